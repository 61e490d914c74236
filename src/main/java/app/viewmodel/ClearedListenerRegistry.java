/*
 * Narrows Hilt's RetainedLifecycle by marking listener registration and removal as main-thread
 * only and their listener arguments as non-null.
 */
package app.viewmodel;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import dagger.hilt.android.lifecycle.RetainedLifecycle;

public interface ClearedListenerRegistry extends RetainedLifecycle {
    @Override
    @MainThread
    void addOnClearedListener(@NonNull RetainedLifecycle.OnClearedListener listener);

    @Override
    @MainThread
    void removeOnClearedListener(@NonNull RetainedLifecycle.OnClearedListener listener);
}
