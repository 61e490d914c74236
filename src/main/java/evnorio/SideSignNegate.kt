/*
 * Negates a value when the observed side is Start, reading the state on each call. Any other side
 * leaves it unchanged.
 */
package evnorio

import androidx.compose.runtime.MutableState

private class SideSignNegate(private val side: MutableState<SideEdge>) : Function1<Int, Int> {
    override fun invoke(value: Int): Int = if (side.value == SideEdge.Start) -value else value
}
