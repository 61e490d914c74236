package app.control;

import app.compose.GlUtils;

/**
 * Holds the singleton component from which an activity-retained component is built.
 */
public final class ServiceComponentBuilder implements h5.b {
    public final SingletonComponentImpl singleton;

    /**
     * Built by SingletonComponentImpl.c(), one per call.
     */
    public ServiceComponentBuilder(SingletonComponentImpl singleton, GlUtils util) {
        this.singleton = singleton;
    }
}
