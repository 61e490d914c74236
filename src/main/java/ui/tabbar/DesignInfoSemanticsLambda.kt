/*
 * A reusable semantics block, as a function object, that publishes the given ConstraintLayout
 * Measurer as the node's designInfoProvider.
 */
package ui.tabbar

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSemanticsLambda(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
	override fun invoke(semantics: SemanticsPropertyReceiver) {
		semantics.designInfoProvider = measurer
	}
}
