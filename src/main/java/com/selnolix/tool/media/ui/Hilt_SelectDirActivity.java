/*
 * Hooks the directory-selection activity into Hilt. Its component is created on first request and
 * view models are built through Hilt's factory. A context-available listener registered in the
 * constructor runs once the activity has a context.
 */
package com.selnolix.tool.media.ui;

import androidx.lifecycle.ViewModelProvider;

import com.selnolix.common.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.media.listeners.SelectDirActivityContextListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_SelectDirActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public Hilt_SelectDirActivity() {
        addOnContextAvailableListener(new SelectDirActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile read skips the lock once a manager exists, and the
        // lock stops two threads from creating two managers.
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
        // Wraps the default factory so view models provided by Hilt can be created for this
        // activity.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }
}
