package app.ui.control

import com.selnolix.yimultiscreen.SmartControlViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Suspending block that triggers a model refresh.
 */
internal class ModelRefreshCoroutine(private val model: SmartControlViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Refresh runs directly in the calling coroutine; no child coroutine is started.
        model.refresh()
    }
}
