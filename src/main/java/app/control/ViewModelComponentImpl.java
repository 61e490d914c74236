package app.control;

import androidx.lifecycle.SavedStateHandle;

import app.compose.GlUtils;

/**
 * Holds the state from which a view model component is built.
 */
public final class ViewModelComponentImpl implements h5.d_2 {
    public SavedStateHandle savedStateHandle;
    public e5.b viewModelLifecycle;
    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;

    /**
     * Stores only the singleton and retained components; savedStateHandle and viewModelLifecycle
     * stay null here.
     */
    public ViewModelComponentImpl(SingletonComponentImpl singleton, ActivityRetainedComponentImpl retained, GlUtils util) {
        this.singleton = singleton;
        this.retained = retained;
    }
}
