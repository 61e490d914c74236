/*
 * Declares a member-injection method for the image screen fragment.
 */
package app.media.listeners;

import com.selnolix.tool.media.ui.ScreenImageFragment;

public interface ScreenImageFragmentInjector {
    void inject(ScreenImageFragment screenImageFragment);
}
