/*
 * Encodes a body-less pause or resume command; initHeader() must run before writeTo().
 */
package app.packet;

import protocol.Commands;
import protocol.MessageHeader;

/**
 * Header-only play control: 0 pauses, 1 resumes.
 */
public class PlayControlPacket {
    public final int action;
    public MessageHeader header;

    public PlayControlPacket(int action) {
        this.action = action;
    }

    public void initHeader() {
        // Any action other than 0 sends PLAY_RESUME; the body length is 0.
        header = new MessageHeader((short) 0, action == 0 ? Commands.PLAY_PAUSE : Commands.PLAY_RESUME);
    }

    public void writeTo(byte[] dst) {
        header.writeTo(dst, 0);
    }
}
