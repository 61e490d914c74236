/*
 * Exception handler for the search scope that logs the failure, shuts the repository down and then
 * publishes ErrorState.
 */
package app.device.model

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key, private val repository: SearchRepository): CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("SearchRepo", "coroutine error", exception)
        exception.printStackTrace()
        // shutdown sets IdleState, so ErrorState has to be written after it.
        repository.shutdown()
        repository.stateFlow.value = SearchState.ErrorState(exception)
    }
}
