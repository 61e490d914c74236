package app.control;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Activity-retained component. Keeps one lifecycle instance for its lifetime and
 * builds activity components.
 */
public final class ActivityRetainedComponentImpl
        extends ActivityRetainedBase
 {
    public final ActivityRetainedComponentImpl self = this;
    public final SingletonComponentImpl singleton;
    public Provider<ActivityRetainedLifecycle> viewModelProvider;

    public ActivityRetainedComponentImpl(SingletonComponentImpl singleton) {
        this.singleton = singleton;
        // LifecycleProvider.get() builds a new RetainedLifecycleImpl on every call;
        // getActivityRetainedLifecycle() returns whatever the wrapped provider gives.
        Provider<ActivityRetainedLifecycle> provider = new LifecycleProvider<>(singleton, this, 0);
        // wrap in DoubleCheck unless the provider already is one
        this.viewModelProvider = DoubleCheck.provider(provider);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return viewModelProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Each call builds a new activity component that shares this retained component.
        return new app.control.ActivityComponentBuilder(singleton, self);
    }

    /**
     * Holds no state, and every get() returns a new RetainedLifecycleImpl.
     */
    public static final class LifecycleProvider<T> implements Provider<T> {
        public LifecycleProvider(SingletonComponentImpl singleton, ActivityRetainedComponentImpl retained,
                int providerId) {
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            return (T) new RetainedLifecycleImpl();
        }
    }
}
