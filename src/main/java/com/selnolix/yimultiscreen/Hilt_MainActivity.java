package com.selnolix.yimultiscreen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Activity base that injects once a context is available and creates its component manager lazily.
 */
public abstract class Hilt_MainActivity extends FragmentActivity
    implements
        l5.b {
  /**
   * This is volatile because a() reads it outside the lock. Without that, a thread could see the
   * reference before construction finishes.
   */
  public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MainActivity() {
    // Injection runs once a context becomes available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // This flag makes only the first context-available callback call a().
        if (!injected) {
          injected = true;
          a();
        }
      }
    });
  }

  @Override
  public final Object a() {
    // Double-checked locking: the manager is created at most once under componentLock. Later calls
    // skip the lock.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new dagger.hilt.android.internal.managers.a_2(this);
        }
      }
    }
    return componentManager.a();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return i5.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
