package evnorio

import android.os.Looper
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DirectionPadGestureTest {
    private val key = mutableStateOf<DpadKey?>(null)
    private val longPressJob = mutableStateOf<Job?>(null)
    private val sent = mutableListOf<DpadKey>()
    private val action = ControllerAction(onDirectionPadTap = { sent.add(it) }, onFunctionTap = {})

    /**
     * The key writes go to Compose's global snapshot, whose apply notification is posted to the
     * main looper; run it before Robolectric resets the looper, or the dropped post leaves the
     * sandbox's Compose dispatcher stuck and a later Compose test never idles.
     */
    @After
    fun sendSnapshotNotifications() = shadowOf(Looper.getMainLooper()).idle()

    /** A press on the 283 px pad (ring 238, centre 90) that is released at once, then tapped. */
    private fun pressAndTap(x: Float, y: Float): DpadKey? = runBlocking {
        val scope = object : PressGestureScope {
            override val density = 1f
            override val fontScale = 1f
            override suspend fun awaitRelease() {}
            override suspend fun tryAwaitRelease(): Boolean {
                TapHandler(action, key).invoke(Offset(x, y))
                return true
            }
        }
        PressGestureCoroutine(283, 283, 238f, 90f, key, longPressJob).invoke(scope, Offset(x, y))
        sent.removeLastOrNull()
    }

    @Test
    fun thePressPositionPicksTheKeyAndTheTapSendsIt() {
        assertEquals(DpadKey.Center, pressAndTap(141f, 141f))
        assertEquals(DpadKey.Up, pressAndTap(141f, 40f))
        assertEquals(DpadKey.Down, pressAndTap(141f, 240f))
        assertEquals(DpadKey.Left, pressAndTap(40f, 141f))
        assertEquals(DpadKey.Right, pressAndTap(240f, 141f))
        // An exact diagonal counts as Up; outside the ring nothing is sent
        assertEquals(DpadKey.Up, pressAndTap(91f, 91f))
        assertEquals(null, pressAndTap(0f, 0f))
        assertEquals(null, key.value)
    }

    @Test
    fun aLongPressRepeatsTheHeldKeyEvery200MsUntilRelease() = runBlocking {
        key.value = DpadKey.Left
        LongPressHandler(this, action, key, longPressJob).invoke(Offset.Zero)
        delay(500)
        key.value = null
        longPressJob.value!!.join()
        assertEquals(listOf(DpadKey.Left, DpadKey.Left, DpadKey.Left), sent)
    }
}
