/*
 * Bundles the cast screen's four action callbacks, each of which does nothing by default.
 */
package app.ui.cast

data class CastScreenAction(
    val onMirrorToDevice: () -> Unit = { },
    val onMirrorToPhone: () -> Unit = { },
    val onRemoteDesk: () -> Unit = { },
    val onController: () -> Unit = { },
)
