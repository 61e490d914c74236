/*
 * Wraps a ConstraintLayout Measurer as a semantics block, so applying it to a semantics receiver
 * registers that measurer as the design info provider.
 */
package app.ui.control

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

class DesignInfoSemantics2(private val measurer: Measurer) : (SemanticsPropertyReceiver)->Unit{
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        setDesignInfoProvider(semantics, measurer)
    }
}
