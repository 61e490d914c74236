/*
 * Collects what a Hilt activity-retained component needs and builds it. The singleton component
 * comes in through the constructor and the saved-state holder through a chained setter. build()
 * creates a new ActivityRetainedComponentImpl from the singleton.
 */
package app.control;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Holds the singleton component from which an activity-retained component is built.
 */
public final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    public final SingletonComponentImpl singleton;
    public SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Built by SingletonComponentImpl.retainedComponentBuilder(), one per call.
     */
    public ActivityRetainedComponentBuilder(SingletonComponentImpl singleton) {
        this.singleton = singleton;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        this.savedStateHandleHolder = holder;
        // Returning this lets the setter be chained before build().
        return this;
    }

    @Override
    public ActivityRetainedComponent build() {
        // Each call creates a fresh component.
        return new ActivityRetainedComponentImpl(singleton);
    }
}
