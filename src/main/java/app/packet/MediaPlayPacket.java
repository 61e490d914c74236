package app.packet;

import protocol.Commands;
import protocol.MessageHeader;

/**
 * Play a URL on the TV: path length u32, position u32, the phone's IP in 32 bytes, then the path.
 * buffer is sized for the path.
 */
public class MediaPlayPacket {
    public final MessageHeader header;
    public final byte[] buffer;
    public int pathLength;
    public int position;
    public String path;
    public byte[] localIp;

    public MediaPlayPacket(int pathLength) {
        buffer = new byte[pathLength];
        header = new MessageHeader((short) (40 + pathLength), Commands.MEDIA_PLAY);
    }
}
