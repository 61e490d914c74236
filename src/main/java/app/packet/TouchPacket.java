package app.packet;

import protocol.ByteUtils;
import protocol.Commands;
import protocol.MessageHeader;

/**
 * Touch event, always 18 bytes: header, pointer count u8, action u8 (1 down or move, 4 up; the
 * two- and three-pointer forms move), then x and y as i16 for three pointers, unused ones zero.
 */
public class TouchPacket {
    public MessageHeader header;
    public final byte count;
    public final byte action;
    public final short[] points = new short[6];

    public TouchPacket(short action, short x, short y) {
        this(1, action, new short[]{x, y});
    }

    public TouchPacket(short x0, short y0, short x1, short y1) {
        this(2, (short) 1, new short[]{x0, y0, x1, y1});
    }

    public TouchPacket(short x0, short y0, short x1, short y1, short x2, short y2) {
        this(3, (short) 1, new short[]{x0, y0, x1, y1, x2, y2});
    }

    private TouchPacket(int count, short action, short[] values) {
        this.count = (byte) count;
        this.action = (byte) action;
        System.arraycopy(values, 0, points, 0, values.length);
    }

    public void initHeader() {
        header = new MessageHeader((short) 14, Commands.TOUCH);
    }

    public void writeTo(byte[] dst) {
        header.writeTo(dst, 0);
        dst[4] = count;
        dst[5] = action;
        for (int i = 0; i < points.length; i++) {
            ByteUtils.putShort(points[i], dst, 6 + 2 * i);
        }
    }
}
