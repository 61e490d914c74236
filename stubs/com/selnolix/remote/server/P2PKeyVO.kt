// Stand-in for the maker's relay SDK (com.selnolix.remote.server), which cannot be had: the P2P
// keys the relay hands out for a cast session (what RemoteServerManager.getP2PKey returns).
package com.selnolix.remote.server

class P2PKeyVO(
    val did: String,
    val initAppString: String,
    val apiLicense: String,
    val p2pKey: String,
    val crcKey: String
)
