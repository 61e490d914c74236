/*
 * Pointer-input block that moves to the next guide page on every tap. Once the index reaches the
 * page count, it stores 1 under the version key.
 */
package app.ui2

import android.content.SharedPreferences
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.core.content.edit

class GuideTapCoroutine(private val index: MutableState<Int>,private val guidePages: List<Int>,private val sp: SharedPreferences,private val versionKey: String): suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) = scope.detectTapGestures(onTap = {
        index.value += 1
        if (index.value >= guidePages.size) {
            // Taps past the last page keep raising the index and write the same flag again.
            sp.edit {
                putInt(versionKey, 1)
            }
        }
    })
}
