/*
 * A single shared click handler that does nothing, for tabs that need no action.
 */
package ui.tabbar

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
