/*
 * Holds the device model name, taken from Build.MODEL and reassignable.
 */
package app.device.model

import android.os.Build

object DeviceInfo2 {
    var model: String = Build.MODEL
}
