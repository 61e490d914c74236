/*
 * Application base that owns the app-wide dependency component. The component manager gets a
 * supplier that builds a SingletonComponentImpl around this application. onCreate casts the
 * manager's component to ApplicationInjector and injects this instance as MainApplication, so any
 * other subclass would fail that cast.
 */
package app.control;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.dravenor.projectorcontrol.MainApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    public boolean injected = false;
    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    return new SingletonComponentImpl(new ApplicationContextModule(BaseApplication.this));
                }
            });

    @Override
    public final Object generatedComponent() {
        // Callers cast the result to the injector interfaces that SingletonComponentImpl
        // implements.
        return componentManager.generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so a subclass that calls super first sees
        // connRepo and searchRepo set. The flag keeps a repeated onCreate from injecting
        // again.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) componentManager.generatedComponent())
                    .injectApplication((MainApplication) this);
        }
        super.onCreate();
    }
}
