/*
 * Declares a member-injection method for the video screen fragment.
 */
package app.media.listeners;

import com.selnolix.tool.media.ui.ScreenVideoFragment;

public interface ScreenVideoFragmentInjector {
    void inject(ScreenVideoFragment screenVideoFragment);
}
