/*
 * Lists the interfaces SingletonComponentImpl implements: application injection, the
 * fragment-context-fix flag and the retained-builder entry point.
 */
package app.control;

public abstract class ApplicationComponentBase implements
        ApplicationInjector,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent  {
}
