/*
 * Closed set of singleton UI states that the control screen's view model exposes and is given
 * back.
 */
package com.selnolix.yimultiscreen

sealed interface ControlState {
    object InitialState : ControlState
    object HomeState : ControlState
    object BackPressed : ControlState
    object ConnectedState : ControlState
    object Idle : ControlState
}
