/*
 * File-private integer function that returns each argument unchanged.
 */
package evnorio

private object IdentityIntAlt : Function1<Int, Int> {
    override fun invoke(value: Int): Int = value
}
