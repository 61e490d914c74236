/*
 * Fragment-level component. It gives ScreenImageFragment and ScreenVideoFragment the shared
 * ScreenViewModel from the singleton component, and passes view-model factory lookups to its
 * activity component.
 */
package app.control;

import androidx.fragment.app.Fragment;

import com.selnolix.tool.media.ui.ScreenImageFragment;
import com.selnolix.tool.media.ui.ScreenVideoFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Fragment-level component: injects the screen fragments.
 */
public final class FragmentComponentImpl extends FragmentComponentBase {
    public final SingletonComponentImpl singleton;
    public final ActivityComponentImpl activityComponent;

    /**
     * The retained component and the fragment are accepted but not kept.
     */
    public FragmentComponentImpl(SingletonComponentImpl singleton, ActivityRetainedComponentImpl retained, ActivityComponentImpl activityComponent, Fragment fragment) {
        this.singleton = singleton;
        this.activityComponent = activityComponent;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Fragments therefore see the same single view-model key as their activity.
        return activityComponent.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(ScreenImageFragment screenImageFragment) {
        // The same DoubleCheck-cached instance that ScreenActivity gets, so the activity and both
        // fragments hold one shared view model.
        screenImageFragment.viewModel = singleton.screenViewModelProvider.get();
    }

    @Override
    public void inject(ScreenVideoFragment screenVideoFragment) {
        screenVideoFragment.viewModel = singleton.screenViewModelProvider.get();
    }
}
