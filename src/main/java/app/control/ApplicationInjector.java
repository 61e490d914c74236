/*
 * The contract SingletonComponentImpl uses to fill MainApplication's fields at startup.
 */
package app.control;

import com.dravenor.projectorcontrol.MainApplication;

public interface ApplicationInjector {
    void injectApplication(MainApplication instance);
}
