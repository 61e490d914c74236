package app.display

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dravenor.projectorcontrol.page.SelectDirActivity

class SelectDirInitCoroutine(private val activity: SelectDirActivity) {
    suspend fun start() {
        // Collection runs while the activity is at least STARTED and starts again each time it
        // is started.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            SelectDirCollectCoroutine(activity).apply { collect() }
        }
    }
}
