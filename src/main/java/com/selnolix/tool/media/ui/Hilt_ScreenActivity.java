/*
 * Hooks the screen activity into Hilt dependency injection. It builds the activity's component on
 * first request and routes view-model creation through Hilt's factory. The constructor registers a
 * listener that runs once a context is available, while the component itself is created lazily by
 * generatedComponent.
 */
package com.selnolix.tool.media.ui;

import androidx.lifecycle.ViewModelProvider;

import com.selnolix.common.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import app.media.listeners.ScreenActivityContextListener;

public abstract class Hilt_ScreenActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public Hilt_ScreenActivity() {
        addOnContextAvailableListener(new ScreenActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field lets the unsynchronized first read see a
        // fully built manager, and the lock keeps two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt-provided view models are created here.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }
}
