/*
 * Turns each incoming device packet into an event for the view model: the payload is read as UTF-8
 * JSON, its "result" string picks a DeviceEventType, and that type paired with the "path" string
 * is written to selectedItem.
 */
package app.listeners

import android.util.Log
import app.device.model.PacketListener
import com.selnolix.tool.file.DocShareViewModel
import org.json.JSONObject

class DeviceDataListener(
    val viewModel: DocShareViewModel,
) : PacketListener {
    override fun onPacket(
        id: Int,
        payload: ByteArray,
    ) {
        // Results are matched as string literals ("1000" to "3001"), not through
        // DeviceEventType.code, so changing a code in the enum does not change this mapping.
        val json =
            try {
                JSONObject(payload.toString(Charsets.UTF_8))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        // Unparseable JSON or an unknown or missing result clears selectedItem to null. A missing
        // "path" gives an empty string.
        when (json?.optString("result")) {
            "1000" -> viewModel.selectedItem.value = DeviceEventType.DOWNLOAD_SUCCESS to json?.optString("path")
            "1001" -> viewModel.selectedItem.value = DeviceEventType.DOWNLOAD_FAILURE to json?.optString("path")
            "2000" -> viewModel.selectedItem.value = DeviceEventType.UPLOAD_SUCCESS to json?.optString("path")
            "2001" -> viewModel.selectedItem.value = DeviceEventType.UPLOAD_FAILURE to json?.optString("path")
            "3000" -> viewModel.selectedItem.value = DeviceEventType.EXIT to json?.optString("path")
            "3001" -> viewModel.selectedItem.value = DeviceEventType.EXIT_FAILURE to json?.optString("path")
            else -> viewModel.selectedItem.value = null
        }
        // Logs the parsed object, or null when parsing failed.
        Log.d(viewModel.tag, "DeviceDataListener callback: $json")
    }
}
