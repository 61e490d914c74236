/*
 * Integer negation. Int.MIN_VALUE overflows and negates to itself.
 */
package evnorio

internal object Negate : Function1<Int, Int> {
    override fun invoke(value: Int): Int = -value
}
