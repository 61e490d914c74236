/*
 * Encodes one mouse event into an 11-byte frame. initHeader() must run before writeTo(), which
 * writes the header at offset 0, then the button byte and the three shorts; dst needs at least 11
 * bytes.
 */
package app.packet;

import protocol.ByteUtils;
import protocol.Commands;
import protocol.MessageHeader;

/**
 * Mouse event, 11 bytes: header, button u8, x, y and wheel as i16.
 */
public class MousePacket {
    public MessageHeader header;
    public byte button;
    public short x;
    public short y;
    public short wheel;

    public void initHeader() {
        // Body length 7: one button byte plus three two-byte values.
        header = new MessageHeader((short) 7, Commands.MOUSE);
    }

    public void setValues(byte button, short x, short y, short wheel) {
        this.button = button;
        this.x = x;
        this.y = y;
        this.wheel = wheel;
    }

    public void writeTo(byte[] dst) {
        header.writeTo(dst, 0);
        dst[4] = button;
        ByteUtils.putShort(x, dst, 5);
        ByteUtils.putShort(y, dst, 7);
        ByteUtils.putShort(wheel, dst, 9);
    }
}
