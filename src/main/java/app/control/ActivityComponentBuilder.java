package app.control;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;

/**
 * Holds the singleton and retained components from which an activity component is built.
 */
public final class ActivityComponentBuilder  implements dagger.hilt.android.internal.builders.ActivityComponentBuilder{
    public Activity activity;
    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;

    /**
     * Built by ActivityRetainedComponentImpl.activityComponentBuilder(), which passes itself as
     * retained.
     */
    public ActivityComponentBuilder(
            SingletonComponentImpl singleton,
            ActivityRetainedComponentImpl retained) {
        this.singleton = singleton;
        this.retained = retained;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public ActivityComponent build() {
        return new ActivityComponentImpl(singleton, retained, activity);
    }
}
