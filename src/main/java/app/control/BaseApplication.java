package app.control;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.dravenor.projectorcontrol.MainApplication;

public abstract class BaseApplication extends Application implements l5.b {
    public boolean injected = false;
    public final dagger.hilt.android.internal.managers.d_2 componentManager =
            new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {});

    /**
     * onCreate casts this result to ApplicationInjector, so it must implement that interface.
     */
    @Override
    public final Object a() {
        return componentManager.a();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so a subclass that calls super first sees
        // connectionRepo and searchRepo set. The flag keeps a repeated onCreate from injecting
        // again.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) componentManager.a())
                    .injectApplication((MainApplication) this);
        }
        super.onCreate();
    }
}
