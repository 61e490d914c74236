package ui.tabbar

class TvDeviceSP(
    @h3.b("name") private var name: String = "",
    @h3.b("ipAddress") private var ipAddress: String = "",
    @h3.b("macAddress") private var macAddress: String = "",
) {

    /**
     * Only macAddress has a getter; name and ipAddress appear only in toString.
     */
    fun getMacAddress() = macAddress

    override fun toString(): String {
        return "TvDeviceSP(name='$name', ipAddress='$ipAddress', macAddress='$macAddress')"
    }
}
