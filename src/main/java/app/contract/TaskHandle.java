/*
 * A Handle that can also be cancelled through cancel().
 */
package app.contract;

import app.core.Handle;

public interface TaskHandle extends Handle {
    void cancel();
}
