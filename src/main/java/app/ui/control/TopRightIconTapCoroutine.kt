/*
 * Listens for taps in a pointer input scope and starts MyPageActivity from the constructor's
 * context on each tap.
 */
package app.ui.control

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.selnolix.yimultiscreen.person.page.MyPageActivity

class TopRightIconTapCoroutine(private val context: Context) {
    suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = {
            context.startActivity(Intent(context, MyPageActivity::class.java))
        })
    }
}
