package app.ui.control

import com.selnolix.yimultiscreen.ControlState

/**
 * Predicate returning true when the control state is a HomeState.
 */
val classPredicate: (ControlState) -> Boolean = { (it is ControlState.HomeState) }
