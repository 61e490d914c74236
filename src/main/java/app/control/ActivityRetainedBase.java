/*
 * Lists the interfaces the activity-retained component must implement: Hilt's retained component,
 * its activity-builder and lifecycle entry points, and GeneratedComponent.
 */
package app.control;

public abstract class ActivityRetainedBase implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent
{

}
