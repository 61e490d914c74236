package network

import android.content.Context
import update.NetworkCheckUtils

/** The mirror card's name for [NetworkCheckUtils.shouldOpenHome]: true sends the share to the home screen. */
fun Context.networkAvailable(): Boolean = NetworkCheckUtils.shouldOpenHome(this)
