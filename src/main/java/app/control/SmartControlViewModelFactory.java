package app.control;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.compose.GlUtils;
import com.google.common.collect.ImmutableMap;
import com.selnolix.yimultiscreen.SmartControlViewModel;

import java.util.Map;

/**
 * Maps the view model class name to its provider, so SmartControlViewModel is created with both
 * repositories set.
 */
public final class SmartControlViewModelFactory extends ViewModelFactoryBase {
    public final SmartControlViewModelFactory self = this;
    public final SingletonComponentImpl singleton;
    public final ActivityRetainedComponentImpl retained;
    public a6.a_2<SmartControlViewModel> smartControlProvider;

    public SmartControlViewModelFactory(SingletonComponentImpl singleton, ActivityRetainedComponentImpl retained, SavedStateHandle savedStateHandle, e5.b viewModelLifecycle, GlUtils util) {
        this.singleton = singleton;
        this.retained = retained;
        // The provider is not wrapped, so every get() creates a new view model.
        this.smartControlProvider = new SwitchingProvider<>(singleton, retained, self, 0);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, a6.a_2<ViewModel>> a() {
        // The key is the fully qualified class name and must match the set in
        // ActivityComponentBuilder.a().
        return ImmutableMap.<String, a6.a_2<ViewModel>>of("com.selnolix.yimultiscreen.SmartControlViewModel", ((a6.a_2)smartControlProvider));
    }

    public static final class SwitchingProvider<T> implements a6.a_2<T> {
        public final SmartControlViewModelFactory viewModelComponent;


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
            // Both repositories come from the singleton providers, the same ones MainApplication
            // is injected from.
            SmartControlViewModel viewModel = new SmartControlViewModel();
            viewModel.connectionState = viewModelComponent.singleton.connectionProvider.get();
            viewModel.searchRepo = viewModelComponent.singleton.deviceInfoProvider.get();
            return (T) viewModel;

        }
    }
}
