package app.control;

import app.media.listeners.ScreenImageFragmentInjector;
import app.media.listeners.ScreenVideoFragmentInjector;

/**
 * Implemented by FragmentComponentBuilder, which supplies both fragment inject methods.
 */
public abstract class FragmentComponentBase implements
        ScreenImageFragmentInjector,
ScreenVideoFragmentInjector ,
        i5.a_2.b,
        l5.a_2 {
}
