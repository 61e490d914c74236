/*
 * Declares the injection method the screen activity's context listener calls.
 */
package app.media.listeners;

import com.selnolix.tool.media.ui.ScreenActivity;

public interface ScreenActivityInjector {
    void inject(ScreenActivity screenActivity);
}
