package com.selnolix.yimultiscreen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Activity base that injects once a context is available and creates its component manager lazily.
 */
public abstract class Hilt_MainActivity extends FragmentActivity
    implements
        GeneratedComponentManager<Object> {
  /**
   * This is volatile because generatedComponent() reads it outside the lock. Without that, a thread could see the
   * reference before construction finishes.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MainActivity() {
    // Injection runs once a context becomes available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // This flag makes only the first context-available callback call generatedComponent().
        if (!injected) {
          injected = true;
          generatedComponent();
        }
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking: the manager is created at most once under componentLock. Later calls
    // skip the lock.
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
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
