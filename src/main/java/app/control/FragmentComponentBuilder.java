/*
 * Collects a fragment and the enclosing singleton, retained and activity components, then builds a
 * FragmentComponentImpl from them. build() passes on whatever fragment was last set, or null if
 * fragment() was never called.
 */
package app.control;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;

/**
 * Holds the enclosing components from which a fragment component is built.
 */
public final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    public Fragment fragment;
    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;
    public final ActivityComponentImpl activityComponent;

    /**
     * Built by ActivityComponentImpl.fragmentComponentBuilder(), which passes itself as
     * activityComponent.
     */
    public FragmentComponentBuilder(
            SingletonComponentImpl singleton,
            ActivityRetainedComponentImpl retained,
            ActivityComponentImpl activityComponent) {
        this.singleton = singleton;
        this.retained = retained;
        this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    @Override
    public FragmentComponent build() {
        // Each call creates a new component.
        return new FragmentComponentImpl(singleton, retained, activityComponent, fragment);
    }
}
