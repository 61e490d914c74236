package screen

import android.media.MediaCodec
import android.view.SurfaceHolder
import app.remote.touch.ScreenControlListener
import com.selnolix.media.library.ScreenSink
import java.net.Socket

/**
 * Holds the running mirror player and what its listeners reach: the surface it draws on, the
 * screen's callback and the video size last reported. The screen-control screen clears it when it
 * ends.
 */
object ScreenControlUtils {
    var surfaceHolder: SurfaceHolder? = null
    var playerCallback: ScreenControlListener? = null
    var screenSink: ScreenSink? = null
    var videoWidth = 0
    var videoHeight = 0
    var codec: MediaCodec? = null
    var socket: Socket? = null
}
