package protocol;

/**
 * The 4-byte header of every frame on the control link: body length, then command, both u16
 * big-endian. The length counts the body only.
 */
public class MessageHeader {
    public static final int SIZE = 4;

    public short length;
    public short command;
    private final byte[] raw = new byte[SIZE];

    public MessageHeader() {}

    public MessageHeader(short length, short command) {
        this.length = length;
        this.command = command;
    }

    /**
     * Copies the 4 header bytes at offset; decode then reads the fields from them.
     */
    public void readFrom(byte[] src, int offset) {
        System.arraycopy(src, offset, raw, 0, SIZE);
    }

    public void decode() {
        length = ByteUtils.getShort(raw, 0);
        command = ByteUtils.getShort(raw, 2);
    }

    public void writeTo(byte[] dst, int offset) {
        ByteUtils.putShort(length, dst, offset);
        ByteUtils.putShort(command, dst, offset + 2);
    }
}
