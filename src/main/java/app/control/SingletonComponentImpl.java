/*
 * App-wide component that creates and caches three singletons: a WifiStateProvider on the
 * application context, a SearchRepository and a ScreenViewModel. Each one comes from a
 * SingletonProvider chosen by an integer id and is memoised by DoubleCheck, so every get() after
 * the first returns the same object. BaseApplication builds this component. The activity, fragment
 * and view-model components read its provider fields.
 */
package app.control;

import android.content.Context;

import app.device.model.SearchRepository;
import app.wifi.WifiStateProvider;
import com.google.common.collect.ImmutableSet;
import com.selnolix.tool.media.ui.ScreenViewModel;
import com.dravenor.projectorcontrol.MainApplication;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

import java.util.Objects;
import java.util.Set;

/**
 * Application-wide component holding the singleton providers.
 */
public final class SingletonComponentImpl extends ApplicationComponentBase  {
    /**
     * self is this, passed to every retained-component builder.
     */
    public final SingletonComponentImpl self = this;
    public final ApplicationContextModule applicationModule;
    public Provider<WifiStateProvider> connectionProvider;
    public Provider<SearchRepository> deviceInfoProvider;
    public Provider<ScreenViewModel> screenViewModelProvider;

    /**
     * The ids 0, 1 and 2 must match the cases in SingletonProvider.get(); any other id reaches the
     * AssertionError.
     */
    public SingletonComponentImpl(ApplicationContextModule applicationModule) {
        this.applicationModule = applicationModule;
        // each provider is wrapped in DoubleCheck unless it already is one
        Provider<WifiStateProvider> connection = new SingletonProvider<>(this, 0);
        this.connectionProvider = DoubleCheck.provider(connection);
        Provider<SearchRepository> deviceInfo = new SingletonProvider<>(this, 1);
        this.deviceInfoProvider = DoubleCheck.provider(deviceInfo);
        Provider<ScreenViewModel> screenViewModel = new SingletonProvider<>(this, 2);
        this.screenViewModelProvider = DoubleCheck.provider(screenViewModel);
    }

    @Override
    public void injectApplication(MainApplication  mainApplication) {
        // Both values come from the cached providers. MainApplication therefore holds the same
        // WifiStateProvider and SearchRepository that every SmartControlViewModel receives.
        mainApplication.connRepo = connectionProvider.get();
        mainApplication.searchRepo = deviceInfoProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        // An empty set, so no flag is given to turn off the fragment getContext fix.
        return ImmutableSet.of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Returns a new retained-component builder on each call, all sharing this singleton
        // component.
        return new app.control.ActivityRetainedComponentBuilder(self);
    }

    /**
     * One class serves every singleton binding, and providerId picks what get() builds.
     */
    public static final class SingletonProvider<T> implements Provider<T> {
        public final SingletonComponentImpl singleton;

        public final int providerId;

        public SingletonProvider(SingletonComponentImpl singleton, int providerId) {
            this.singleton = singleton;
            this.providerId = providerId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            switch (providerId) {
                case 0:
                    // Case 0 gets the application context from the context module and uses its
                    // getApplicationContext(). It throws a NullPointerException if the module
                    // yields null.
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singleton.applicationModule);
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    Context applicationContext = context.getApplicationContext();
                    return (T) new WifiStateProvider(applicationContext);
                case 1:
                    return (T) new SearchRepository();
                case 2:
                    return (T) new ScreenViewModel();
                default:
                    // Unknown ids fail at once: id 3, for example, throws AssertionError(3).
                    throw new AssertionError(providerId);
            }
        }
    }

}
