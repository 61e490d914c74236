package app.control;

import com.dravenor.projectorcontrol.MainActivity;

/**
 * Implemented by ActivityComponentBase and called from ContextAvailableListener.
 */
public interface MainActivityInjector {
    void injectMain(MainActivity instance);
}
