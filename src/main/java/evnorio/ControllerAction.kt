package evnorio

/**
 * What the controller's keys do: a direction pad key and a functional button each have their own
 * callback.
 */
data class ControllerAction(
    val onDirectionPadTap: (DpadKey) -> Unit,
    val onFunctionTap: (RemoteKey) -> Unit,
)
