/*
 * A shared no-op callback, the default change-side tap in NavigationAction.
 */
package evnorio

object EmptyChangeSideAction : ()->Unit {
    override fun invoke() {
    }
}
