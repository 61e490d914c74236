package app.control;

import android.app.Activity;

import app.compose.GlUtils;

/**
 * Holds the singleton and retained components from which an activity component is built.
 */
public final class ActivityComponentImpl  implements h5.a_2{
    public Activity activity;
    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;

    /**
     * Built by ActivityRetainedComponentImpl.b(), which passes itself as retained.
     */
    public ActivityComponentImpl(
            SingletonComponentImpl singleton,
            ActivityRetainedComponentImpl retained,
            GlUtils util) {
        this.singleton = singleton;
        this.retained = retained;
    }
}
