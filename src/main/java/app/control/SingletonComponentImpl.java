package app.control;

import android.content.Context;

import app.compose.GlUtils;
import app.device.model.SearchRepository;
import app.wifi.WifiStateProvider;
import com.google.common.collect.ImmutableSet;
import com.selnolix.tool.media.ui.ScreenViewModel;
import com.dravenor.projectorcontrol.MainApplication;

import java.util.Objects;
import java.util.Set;

/**
 * Application-wide component holding the singleton providers.
 */
public final class SingletonComponentImpl extends ApplicationComponentBase  {
    public final SingletonComponentImpl self = this;
    public final j5.a_2 applicationModule;
    public a6.a_2<WifiStateProvider> connectionProvider;
    public a6.a_2<SearchRepository> deviceInfoProvider;
    public a6.a_2<ScreenViewModel> screenViewModelProvider;

    /**
     * Provider ids 0, 1 and 2 must match the cases in SingletonProvider.get(); any other id throws
     * AssertionError when get() is called.
     */
    public SingletonComponentImpl(j5.a_2 applicationModule, GlUtils util) {
        this.applicationModule = applicationModule;
        // each provider is wrapped in m5.a_2 unless it already is one
        a6.a_2 connection = new SingletonProvider<>(this, 0);
        Object uninitialized = m5.a_2.p;
        this.connectionProvider = !(connection instanceof m5.a_2) ? new m5.a_2<>(connection) : connection;
        a6.a_2 deviceInfo = new SingletonProvider<>(this, 1);
        this.deviceInfoProvider = !(deviceInfo instanceof m5.a_2) ? new m5.a_2<>(deviceInfo) : deviceInfo;
        a6.a_2 screenViewModel = new SingletonProvider<>(this, 2);
        this.screenViewModelProvider = !(screenViewModel instanceof m5.a_2) ? new m5.a_2<>(screenViewModel) : screenViewModel;
    }

    @Override
    public void injectApplication(MainApplication  mainApplication) {
        mainApplication.connectionRepo = connectionProvider.get();
        mainApplication.searchRepo = deviceInfoProvider.get();
    }

    /**
     * Contributes no entries.
     */
    @Override
    public Set<Boolean> b() {
        return ImmutableSet.of();
    }

    @Override
    public h5.b c() {
        return new ServiceComponentBuilder(self, null);
    }

    /**
     * Builds a new object on every get(); callers reach it only through the wrapping done in the
     * constructor.
     */
    public static final class SingletonProvider<T> implements a6.a_2<T> {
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
                    // Throws NullPointerException with this message if the module holds no
                    // context.
                    Context context = singleton.applicationModule.a;
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    // Keeps the application context, whatever kind of context the module stores.
                    Context applicationContext = context.getApplicationContext();
                    return (T) new WifiStateProvider(applicationContext);
                case 1:
                    return (T) new SearchRepository();
                case 2:
                    return (T) new ScreenViewModel();
                default:
                    throw new AssertionError(providerId);
            }
        }
    }

}
