package app.media.model;

import protocol.Commands;
import protocol.MessageHeader;

/**
 * Play a video on the TV from a position: type i32, status i32, position i32, the phone's IP in 32
 * bytes, then the URL. urlData is sized for the URL.
 */
public class PlayResumePacket {
    public final MessageHeader header;
    public final byte[] urlData;
    public int type;
    public int status;
    public int position;
    public String url;
    public byte[] ipBytes;

    public PlayResumePacket(int urlLength) {
        urlData = new byte[urlLength];
        header = new MessageHeader((short) (44 + urlLength), Commands.PLAY_RESUME_DATA);
    }
}
