/*
 * Keeps one process-wide DLNA connection. It builds a remote device from a descriptor URL on the
 * given device's IP address, publishes it on a StateFlow and wraps it in a MediaRenderer bound to
 * the shared service's control point. First access to DlnaRepository creates castService, which
 * starts the UPnP service. Building runs on Dispatchers.IO and, while failures are allowed,
 * retries itself after a one-second pause.
 */
package dlna.cast

import android.annotation.SuppressLint
import android.util.Log
import app.device.model.Device2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.jupnp.model.meta.RemoteDevice
import org.jupnp.model.meta.RemoteDeviceIdentity
import org.jupnp.model.types.UDN
import java.net.URL

object DlnaRepository {
  /**
   * Holds the last successfully built device; a later failure clears device but leaves this value
   * unchanged.
   */
  private val deviceFlow =  MutableStateFlow<RemoteDevice?>(null)
  val devices: StateFlow<RemoteDevice?> = deviceFlow.asStateFlow()
  @SuppressLint("StaticFieldLeak")
  var device: MediaRenderer? = null
  val castService = DlnaCastUpnpService()

  suspend fun connectAndBuildDevice(connectDevice: Device2, allowBuildFailureCount: Int) {
    withContext(Dispatchers.IO) {
      val udn = UDN("")
      val idMaxAgeSeconds = 120
      val descriptorURL = URL("http://${connectDevice.ipAddress}:25826/description.xml")
      val identity = RemoteDeviceIdentity(udn, idMaxAgeSeconds, descriptorURL, null, null)
      val dlnaDevice = RemoteDevice(identity)
      val rrd = RetrieveRemoteDescriptors(castService.upnpService, dlnaDevice)
      Log.d("DlnaRepository", "buildDlnaDevice: start build device")
      val startTime = System.currentTimeMillis()
      try {
        // 解析设备数据
        val device = rrd.parseDeviceInfo()
        if (device != null) {
          Log.d("DlnaRepository", "buildDlnaDevice is : $device")
          val buildDuration = System.currentTimeMillis() - startTime
          Log.d("DlnaRepository", "buildDlnaDevice time : $buildDuration")
          deviceFlow.emit(device)
          DlnaRepository.device = MediaRenderer(device, castService.upnpService.controlPoint)
          return@withContext
        }
        Log.d("DlnaRepository", "buildDlnaDevice is null, build count : $allowBuildFailureCount")
        DlnaRepository.device = null
        // allowBuildFailureCount counts retries, not attempts: with 2, a failing device is tried
        // at counts 2, 1 and 0, three attempts about a second apart, and then given up.
        if (allowBuildFailureCount <= 0) {
          Log.d("DlnaRepository", "buildDlnaDevice reached maximum recursion count")
          return@withContext
        }
        delay(1000)
        connectAndBuildDevice(connectDevice, allowBuildFailureCount - 1)
      } catch (ex: Exception) {
        Log.d("DlnaRepository", "buildDlnaDevice: exception")
      }
    }
  }
}
