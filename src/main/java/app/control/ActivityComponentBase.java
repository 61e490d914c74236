package app.control;

// import app.display.SelectDirBinder; (the page SelectDirActivity, a duplicate, stays out)
import app.media.listeners.ScreenActivityInjector;
import app.media.listeners.SelectDirActivityInjector;
import app.ui2.RemoteActivityInjector;

/**
 * Gathers the injector interfaces so one activity component can be cast to each; subclasses must
 * implement all of them.
 */
public abstract class ActivityComponentBase implements
        ScreenActivityInjector,
        SelectDirActivityInjector,
        RemoteActivityInjector, // also listed as app.remote.RemoteInjector: one injector of RemoteActivity, written once
        MainActivityInjector,
        // SelectDirBinder, (the page SelectDirActivity, a duplicate, stays out)
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent
{
}
