/*
 * Parses a connect-reply packet as UTF-8 JSON and, when its "result" is 0, starts mirroring from
 * the connected device's IP into the activity's SurfaceView; any other outcome shows a
 * LandscapeFailDialog carrying the reply's "msg". The handler shares state with
 * ScreenControlUtils: it stores the surface holder and the activity's mirror callback there,
 * creates the ScreenSink once and reuses it on later replies. It then calls setPlayerListener,
 * init and start on the sink in that order.
 */
package app.display

import android.content.Context
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.device.model.AlivePacketSender
import app.device.model.DeviceState
import app.device.model.PacketListener
import app.remote.touch.ScreenControlListener
import app.remote.touch.SimplePlayerListener
import com.selnolix.common.view.LandscapeFailDialog
import com.selnolix.media.library.ScreenSink
import com.dravenor.projectorcontrol.page.ScreenControlActivity
import org.json.JSONObject
import screen.ScreenControlUtils
import java.nio.charset.StandardCharsets

class ConnectResponseHandler(private val activity: ScreenControlActivity) :
    PacketListener {

    override fun onPacket(id: Int, packet: ByteArray) {
        Log.d(
            activity.TAG, (("cmd=" + id)
                    + " data=")
                    + String(packet, StandardCharsets.UTF_8)
        )

        var res: JSONObject?

        try {
            // A packet that is not valid JSON leaves res null, which sends control to the failure
            // branch.
            res = JSONObject(String(packet, StandardCharsets.UTF_8))
        } catch (e: Exception) {
            e.printStackTrace()
            res = null
        }
        // Yields -1 when parsing failed or the key is absent; for example {"result":0} starts
        // mirroring, while {"result":3} or plain text shows the dialog.
        val result: Int = res?.optInt("result", -1) ?: -1
        if (result == 0) {
            // Assumes the shared state is still Connected when a success reply arrives; any other
            // state makes this cast throw.
            val connectState = AlivePacketSender.connectionState.value as DeviceState.Connected
            val ipAddress: String? = connectState.device.ipAddress
            Log.d(activity.TAG, "ipAddress=" + ipAddress)
            val appContext: Context? = activity.getApplicationContext()
            val sv: SurfaceView? = activity.mSurfaceView
            val surfaceHolder: SurfaceHolder? = sv!!.getHolder()
            val cb: ScreenControlListener? = activity.mirrorCallback

            // Store the holder before start(), because start() reads it back from ScreenControlUtils.
            ScreenControlUtils.surfaceHolder = surfaceHolder
            ScreenControlUtils.playerCallback = cb

            if (ScreenControlUtils.screenSink == null) {
                // Built with the application context and kept in ScreenControlUtils, so the sink
                // outlives this activity and later successful replies reuse it.
                ScreenControlUtils.screenSink = ScreenSink(appContext!!.getApplicationContext())
            }

            val basePlayerFlow: ScreenSink? = ScreenControlUtils.screenSink
            checkNotNull(basePlayerFlow)
            basePlayerFlow.setPlayerListener(SimplePlayerListener())
            basePlayerFlow.init(ipAddress)
            basePlayerFlow.start(ScreenControlUtils.surfaceHolder)
        } else {
            val dialog: LandscapeFailDialog? = LandscapeFailDialog()
            // When the packet could not be parsed, res is null and the message is set to null.
            dialog!!.message = res?.optString("msg", "")
            dialog.show(activity.getSupportFragmentManager(), "LandscapeFailDialog")
        }
    }
}
