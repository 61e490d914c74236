/*
 * Re-declares RetainedLifecycle's cleared-listener methods with main-thread and non-null
 * annotations, adding no behaviour of its own.
 */
package app.viewmodel;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import dagger.hilt.android.lifecycle.RetainedLifecycle;

public interface ClearedListenerSource extends RetainedLifecycle {
    @Override
    @MainThread
    void addOnClearedListener(@NonNull RetainedLifecycle.OnClearedListener listener);

    @Override
    @MainThread
    void removeOnClearedListener(@NonNull RetainedLifecycle.OnClearedListener listener);
}
