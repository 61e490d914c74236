package remote

/**
 * One play status from the TV (0x4002): status value, current and total time, and the text that
 * follows them (the URL it plays, decoded).
 */
class PlayStatusMessage {
    var status = 0
    var currentTime = 0
    var totalTime = 0
    var content: String? = null
}
