/*
 * Gson-mapped record of a device's name, IP address and nullable MAC address; only the MAC has a
 * getter, and toString prints all three.
 */
package ui.tabbar

import com.google.gson.annotations.SerializedName

class TvDeviceSp(
    @SerializedName("name") private var name: String = "",
    @SerializedName("ipAddress") private var ipAddress: String = "",
    @SerializedName("macAddress") private var macAddress: String? = "",
) {

    fun getMacAddress() = macAddress

    override fun toString(): String {
        return "TvDeviceSP(name='$name', ipAddress='$ipAddress', macAddress='$macAddress')"
    }
}
