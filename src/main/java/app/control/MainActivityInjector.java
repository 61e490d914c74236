/*
 * The contract ActivityComponentImpl implements to inject MainActivity.
 */
package app.control;

import com.selnolix.yimultiscreen.MainActivity;

public interface MainActivityInjector {
    void injectMain(MainActivity instance);
}
