package app.control;

/**
 * Implemented by SingletonComponentImpl.
 */
public abstract class ApplicationComponentBase implements
        ApplicationInjector,
        g5.a_2.a_3,
        dagger.hilt.android.internal.managers.c.a_2,
        l5.a_2  {
}
