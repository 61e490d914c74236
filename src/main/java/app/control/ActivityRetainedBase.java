package app.control;

/**
 * Implemented by ActivityRetainedComponentImpl.
 */
public abstract class ActivityRetainedBase implements
        f5.a_2,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c.c_2,
        l5.a_2
{

}
