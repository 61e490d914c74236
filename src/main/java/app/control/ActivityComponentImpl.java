package app.control;

import android.app.Activity;

import com.google.common.collect.ImmutableMap;
// import com.selnolix.tool.media.ui.ScreenActivity; (waits for issue 14)
// import com.selnolix.tool.media.ui.SelectDirActivity; (waits for issue 14)
import com.selnolix.yimultiscreen.remote.RemoteActivity;
import com.selnolix.yimultiscreen.MainActivity;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;

/**
 * Activity-level component: injects the activities and builds fragment components.
 */
public final class ActivityComponentImpl extends ActivityComponentBase {
    public final ActivityComponentImpl self = this;
    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;

    public ActivityComponentImpl(SingletonComponentImpl singleton, ActivityRetainedComponentImpl retained,
Activity activity) {
        this.singleton = singleton;
        this.retained = retained;
    }

    /**
     * Each call builds a new fragment component that shares this component's singleton and
     * retained components.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return new app.control.FragmentComponentBuilder(singleton, retained, self);
    }

    @Override
    public void injectMain(MainActivity arg0) {

    }

    // waits for issue 8: @Override public void inject(com.dravenor.projectorcontrol.page.SelectDirActivity arg0) {}

    // waits for issue 14: @Override public void inject(SelectDirActivity arg0) {}

    // waits for issue 14:
    // /**
    //  * Takes the view model from the same singleton provider that the screen fragments use.
    //  */
    // @Override
    // public void inject(ScreenActivity arg0) {
    //     arg0.viewModel = singleton.screenViewModelProvider.get();
    // }

    @Override
    public void inject(RemoteActivity arg0) {

    }

    /**
     * The key set must match the key in SmartControlViewModelFactory.getHiltViewModelMap(). Each
     * call builds a new ViewModelComponentBuilder.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                LazyClassKeyMap.of(ImmutableMap.<String, Boolean>of(
                    "com.selnolix.yimultiscreen.SmartControlViewModel", true
                    )), new ViewModelComponentBuilder(singleton, retained));
    }
}
