/*
 * Marks the guide as seen by storing 1 under the version key, then runs the callback.
 */
package app.ui2

import android.content.SharedPreferences
import androidx.core.content.edit

class GuideDismissAction(private val sp: SharedPreferences,private val callback: () -> Unit,private val versionKey: String): () -> Unit {
    override operator fun invoke(){ sp.edit { putInt(versionKey, 1) }; callback() }
}
