/*
 * Gson type token giving the generic list type for parsing stored devices.
 */
package app.ui2

import com.google.gson.reflect.TypeToken
import ui.tabbar.TvDeviceSp

class DeviceListToken: TypeToken<MutableList<TvDeviceSp>?>()
