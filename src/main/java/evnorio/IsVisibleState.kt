/*
 * Predicate that is true only when an enter/exit state is Visible.
 */
package evnorio

import androidx.compose.animation.EnterExitState

private object IsVisibleState : Function1<EnterExitState, Boolean> {
    override fun invoke(state: EnterExitState): Boolean = state == EnterExitState.Visible
}
