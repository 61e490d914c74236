/*
 * Forwards each emitted value to z0_2.J with the stored context, the u_2.b result computed once at
 * construction, and a lambda calling downstream.emit.
 */
package app.flow

import a7.z0_2
import d7.g_2
import f7.u_2
import kotlin.coroutines.CoroutineContext

class UndispatchedCollector<T>(
    downstream: g_2<in T>,
    private val context: CoroutineContext
) : g_2<T> {
    private val threadState = u_2.b(context)
    private val emitRef: suspend (T) -> Unit = { downstream.emit(it) }

    override suspend fun emit(value: T) {
        z0_2.J(context, value, threadState, emitRef)
    }
}
