/*
 * Integer function that returns its argument unchanged for every input.
 */
package evnorio

internal object IdentityInt : Function1<Int, Int> {
    override fun invoke(value: Int): Int = value
}
