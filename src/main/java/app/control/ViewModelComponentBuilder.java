/*
 * Gathers the inputs of a Hilt view-model component and builds it. The singleton and
 * activity-retained components are fixed at construction. The saved-state handle and view-model
 * lifecycle arrive through chained setters, which must run before build(). build() passes whatever
 * the four fields hold at that moment, null included, to a new SmartControlViewModelFactory.
 */
package app.control;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;

/**
 * Holds the state from which a view model component is built.
 */
public final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    public SavedStateHandle savedStateHandle;
    public ViewModelLifecycle viewModelLifecycle;
    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;

    /**
     * Stores only the singleton and retained components; savedStateHandle and viewModelLifecycle
     * stay null here.
     */
    public ViewModelComponentBuilder(SingletonComponentImpl singleton, ActivityRetainedComponentImpl retained) {
        this.singleton = singleton;
        this.retained = retained;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = handle;
        // Returning this lets both setters and build() be chained in one expression.
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        this.viewModelLifecycle = viewModelLifecycle;
        return this;
    }

    @Override
    public ViewModelComponent build() {
        return new SmartControlViewModelFactory(singleton, retained, savedStateHandle, viewModelLifecycle);
    }
}
