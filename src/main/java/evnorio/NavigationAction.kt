/*
 * Every tap callback defaults to a shared no-op, so callers set only the taps they handle.
 */
package evnorio

data class NavigationAction(
    val onCloseTap: () -> Unit = EmptyCloseAction,
    val onChangeModeTap: () -> Unit = EmptyChangeModeAction,
    val onChangeSideTap: () -> Unit = EmptyChangeSideAction
)
