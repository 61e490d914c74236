package app.control;

import app.compose.GlUtils;

/**
 * Activity-retained component. Keeps one lifecycle instance for its lifetime and
 * builds activity components.
 */
public final class ActivityRetainedComponentImpl
        extends ActivityRetainedBase
 {
    public final ActivityRetainedComponentImpl self = this;
    public final SingletonComponentImpl singleton;
    public a6.a_2<e5.a_2> viewModelProvider;

    public ActivityRetainedComponentImpl(SingletonComponentImpl singleton, GlUtils util) {
        this.singleton = singleton;
        // LifecycleProvider.get() builds a new i5.c on every call; a() returns whatever the
        // wrapped provider gives.
        a6.a_2 provider = new LifecycleProvider<>(singleton, this, 0);
        Object uninitialized = m5.a_2.p;
        // wrap in m5.a_2 unless the provider already is one
        this.viewModelProvider = !(provider instanceof m5.a_2) ? new m5.a_2<>(provider) : provider;
    }

    @Override
    public e5.a_2 a() {
        return viewModelProvider.get();
    }

    @Override
    public h5.a_2 b() {
        // Each call builds a new activity component that shares this retained component.
        return new ActivityComponentImpl(singleton, self, null);
    }

    /**
     * Holds no state, and every get() returns a new i5.c.
     */
    public static final class LifecycleProvider<T> implements a6.a_2<T> {
        public LifecycleProvider(SingletonComponentImpl singleton, ActivityRetainedComponentImpl retained,
                int providerId) {
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            return (T) new i5.c();
        }
    }
}
