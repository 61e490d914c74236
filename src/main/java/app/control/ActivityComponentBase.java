package app.control;

import app.display.SelectDirBinder;
import app.media.listeners.ScreenActivityInjector;
import app.media.listeners.SelectDirActivityInjector;
import app.remote.RemoteInjector;
import app.ui2.RemoteActivityInjector;

/**
 * Gathers the injector interfaces so one activity component can be cast to each; subclasses must
 * implement all of them.
 */
public abstract class ActivityComponentBase implements
        ScreenActivityInjector,
        SelectDirActivityInjector,
        RemoteActivityInjector,
        RemoteInjector,
        MainActivityInjector,
        SelectDirBinder,
        i5.a_2.a_3,
        dagger.hilt.android.internal.managers.f_2.a_2,
        l5.a_2
{
}
