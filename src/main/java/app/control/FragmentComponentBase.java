package app.control;

// import app.media.listeners.ScreenImageFragmentInjector; (waits for issue 14)
// import app.media.listeners.ScreenVideoFragmentInjector; (waits for issue 14)

/**
 * Implemented by FragmentComponentImpl, which supplies both fragment inject methods.
 */
public abstract class FragmentComponentBase implements
        // ScreenImageFragmentInjector, ScreenVideoFragmentInjector, (wait for issue 14)
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
