/*
 * A shared no-op callback, the default close tap in NavigationAction.
 */
package evnorio

object EmptyCloseAction : ()->Unit {
    override fun invoke() {
    }
}
