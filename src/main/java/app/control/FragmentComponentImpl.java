package app.control;

import androidx.fragment.app.Fragment;

import app.compose.GlUtils;

/**
 * Holds the enclosing components from which a fragment component is built.
 */
public final class FragmentComponentImpl implements h5.c {
    public Fragment fragment;
    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;
    public final ActivityComponentBuilder activityComponent;

    /**
     * Built by ActivityComponentBuilder.h(), which passes itself as activityComponent.
     */
    public FragmentComponentImpl(
            SingletonComponentImpl singleton,
            ActivityRetainedComponentImpl retained,
            ActivityComponentBuilder activityComponent, GlUtils util) {
        this.singleton = singleton;
        this.retained = retained;
        this.activityComponent = activityComponent;
    }
}
