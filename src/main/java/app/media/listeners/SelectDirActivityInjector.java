/*
 * Declares the injection method the directory picker's context listener calls.
 */
package app.media.listeners;

import com.selnolix.tool.media.ui.SelectDirActivity;

public interface SelectDirActivityInjector {
    void injectSelectDirActivity(SelectDirActivity selectDirActivity);
}
