package app.control;

// import app.display.SelectDirBinder; (the page SelectDirActivity, a duplicate, stays out)
// import app.media.listeners.ScreenActivityInjector; (waits for issue 14)
import app.media.listeners.SelectDirActivityInjector;
// import app.remote.RemoteInjector; (waits for issue 13)
// import app.ui2.RemoteActivityInjector; (waits for issue 13)

/**
 * Gathers the injector interfaces so one activity component can be cast to each; subclasses must
 * implement all of them.
 */
public abstract class ActivityComponentBase implements
        // ScreenActivityInjector, (waits for issue 14)
        SelectDirActivityInjector,
        // RemoteActivityInjector, RemoteInjector, (wait for issue 13)
        MainActivityInjector,
        // SelectDirBinder, (the page SelectDirActivity, a duplicate, stays out)
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent
{
}
