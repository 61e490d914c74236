/*
 * View-model-level component for SmartControlViewModel. getHiltViewModelMap exposes one entry,
 * keyed by the view model's class name. That entry's provider builds a fresh SmartControlViewModel
 * and fills connProvider and searchRepo from the singleton component's cached providers. The
 * assisted map is empty.
 */
package app.control;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.selnolix.yimultiscreen.SmartControlViewModel;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.LazyClassKeyMap;
import javax.inject.Provider;

import java.util.Map;

public final class SmartControlViewModelFactory extends ViewModelFactoryBase {
    public final SmartControlViewModelFactory self = this;
    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;
    public Provider<SmartControlViewModel> smartControlProvider;

    /**
     * The saved-state handle and the view-model lifecycle are accepted but not kept.
     */
    public SmartControlViewModelFactory(SingletonComponentImpl singleton, ActivityRetainedComponentImpl retained, SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
        this.singleton = singleton;
        this.retained = retained;
        // Not wrapped in DoubleCheck, so each get() builds a new view model.
        this.smartControlProvider = new SwitchingProvider<>(singleton, retained, self, 0);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // The key is the fully qualified class name and must match the set in
        // ActivityComponentImpl.getHiltInternalFactoryFactory().
        return LazyClassKeyMap.of(ImmutableMap.<String, Provider<ViewModel>>of("com.selnolix.yimultiscreen.SmartControlViewModel", ((Provider)smartControlProvider)));
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Empty, so there are no assisted view-model factories.
        return ImmutableMap.of();
    }

    public static final class SwitchingProvider<T> implements Provider<T> {
        public final SmartControlViewModelFactory viewModelComponent;


        /**
         * Only the factory is kept; the singleton, retained and callId arguments are ignored.
         */
        public SwitchingProvider(
                SingletonComponentImpl singleton,
                ActivityRetainedComponentImpl retained,
                SmartControlViewModelFactory viewModelComponent,
                int callId) {
            this.viewModelComponent = viewModelComponent;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            SmartControlViewModel viewModel = new SmartControlViewModel();
            // Both dependencies are cached singletons, so every SmartControlViewModel shares them
            // with MainApplication.
            viewModel.connProvider = viewModelComponent.singleton.connectionProvider.get();
            viewModel.searchRepo = viewModelComponent.singleton.deviceInfoProvider.get();
            return (T) viewModel;

        }
    }
}
