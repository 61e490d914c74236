package app.control;

import app.media.listeners.ScreenImageFragmentInjector;
import app.media.listeners.ScreenVideoFragmentInjector;

/**
 * Implemented by FragmentComponentImpl, which supplies both fragment inject methods.
 */
public abstract class FragmentComponentBase implements
        ScreenImageFragmentInjector, ScreenVideoFragmentInjector,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
