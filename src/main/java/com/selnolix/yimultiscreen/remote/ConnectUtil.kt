package com.selnolix.yimultiscreen.remote

import com.selnolix.remote.server.RemoteServerManager

/**
 * The phone's link through the maker's relay that a casting code opens (CodeCast's
 * connectDisplay). RemoteActivity calls [dissConnect] once a code's attempt is over: after the
 * display has been handed to the LAN link, or after the relay's error.
 */
object ConnectUtil {

    /** Ends the link: a display the relay still holds connected for this phone is dropped. */
    fun dissConnect() {
        RemoteServerManager.getInstance().disconnect()
    }
}
