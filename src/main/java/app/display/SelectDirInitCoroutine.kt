package app.display

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dravenor.projectorcontrol.page.SelectDirActivity

class SelectDirInitCoroutine(private val activity: SelectDirActivity) {
    suspend fun start() {
        // Collection starts once the activity reaches CREATED and is cancelled when it is
        // destroyed.
        activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
            SelectDirCollectCoroutine(activity).apply { collect() }
        }
    }
}
