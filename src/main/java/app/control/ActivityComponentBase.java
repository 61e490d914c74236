package app.control;

// import app.display.SelectDirBinder; (waits for issue 8)
// import app.media.listeners.ScreenActivityInjector; (waits for issue 14)
// import app.media.listeners.SelectDirActivityInjector; (waits for issue 14)
import app.ui2.RemoteActivityInjector;

/**
 * Gathers the injector interfaces so one activity component can be cast to each; subclasses must
 * implement all of them.
 */
public abstract class ActivityComponentBase implements
        // ScreenActivityInjector, SelectDirActivityInjector, (wait for issue 14)
        RemoteActivityInjector, // also listed as app.remote.RemoteInjector: one injector of RemoteActivity, written once
        MainActivityInjector,
        // SelectDirBinder, (waits for issue 8)
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent
{
}
