package evnorio

import androidx.compose.runtime.MutableState

/**
 * The direction pad key held now, or null when no press is in progress.
 */
internal fun readKey(keyDelegate: MutableState<DpadKey?>): DpadKey? = keyDelegate.value
