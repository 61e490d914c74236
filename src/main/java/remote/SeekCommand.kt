package remote

import protocol.Commands
import protocol.MessageHeader

/**
 * Seek of the TV's playback: the 4-byte header, then the position (i32).
 */
class SeekCommand {
    val header = MessageHeader(4, Commands.PLAY_SEEK)
    var position = 0
}
