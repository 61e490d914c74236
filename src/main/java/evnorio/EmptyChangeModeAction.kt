/*
 * A shared no-op callback, the default change-mode tap in NavigationAction.
 */
package evnorio

object EmptyChangeModeAction : ()->Unit {
    override fun invoke() {
    }
}
