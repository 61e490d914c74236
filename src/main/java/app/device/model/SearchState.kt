/*
 * Device search states; only SearchingState and CompleteState carry found devices, and ErrorState
 * carries the thrown error.
 */
package app.device.model

sealed interface SearchState {
    data class CompleteState(val devices: List<Device2>) : SearchState

    data class ErrorState(val e: Throwable) : SearchState

    object IdleState : SearchState

    object ConnectingState : SearchState

    object ConnectedState : SearchState

    data class SearchingState(val devices: List<Device2>) : SearchState
}
