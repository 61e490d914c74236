package app.control;

import android.app.Activity;

import com.google.common.collect.ImmutableSet;
import com.selnolix.tool.media.ui.ScreenActivity;
import com.selnolix.tool.media.ui.SelectDirActivity;
import com.selnolix.yimultiscreen.remote.RemoteActivity;
import com.dravenor.projectorcontrol.MainActivity;

/**
 * Activity-level component: injects the activities and builds fragment components.
 */
public final class ActivityComponentBuilder extends ActivityComponentBase {
    public final ActivityComponentBuilder self = this;
    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;

    public ActivityComponentBuilder(SingletonComponentImpl singleton, ActivityRetainedComponentImpl retained,
Activity activity) {
        this.singleton = singleton;
        this.retained = retained;
    }

    /**
     * Each call builds a new fragment component that shares this component's singleton and
     * retained components.
     */
    @Override
    public h5.c h() {
        return new FragmentComponentImpl(singleton, retained, self, null);
    }

    @Override
    public void injectSelnolixMain(com.selnolix.yimultiscreen.MainActivity arg0) {

    }

    @Override
    public void injectMain(MainActivity arg0) {

    }

    @Override
    public void inject(com.dravenor.projectorcontrol.page.SelectDirActivity arg0) {

    }

    @Override
    public void inject(SelectDirActivity arg0) {

    }

    /**
     * Takes the view model from the same singleton provider that the screen fragments use.
     */
    @Override
    public void inject(ScreenActivity arg0) {
        arg0.viewModel = singleton.screenViewModelProvider.get();
    }

    @Override
    public void inject(RemoteActivity arg0) {

    }

    /**
     * The key set must match the key in SmartControlViewModelFactory.a(). Each call builds a new
     * ViewModelComponentImpl.
     */
    @Override
    public i5.a_2.c a() {
        return new i5.a_2.c(
                ImmutableSet.<String>of(
                    "com.selnolix.yimultiscreen.SmartControlViewModel"
                    ), new ViewModelComponentImpl(singleton, retained, null));
    }
}
