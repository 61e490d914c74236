/*
 * Semantics block that assigns the given Measurer as the receiver's designInfoProvider, so that
 * layout design information is exposed through semantics.
 */
package evnorio

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class DesignInfoSemantics(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(sem: SemanticsPropertyReceiver) {
        sem.designInfoProvider = measurer
    }
}
