package protocol;

/**
 * A header-only packet (4 bytes, body length 0). The argument picks the command: 0 keep-alive,
 * 1 play exit, 2 platform-info request.
 */
public class PacketBuilder {
    private static final short[] COMMANDS = {Commands.ALIVE, Commands.PLAY_EXIT, Commands.PLATFORM_INFO};

    public final int type;
    public MessageHeader header;

    public PacketBuilder(int type) {
        this.type = type;
    }

    public void initHeader() {
        header = new MessageHeader((short) 0, COMMANDS[type]);
    }

    public void writeTo(byte[] dst) {
        header.writeTo(dst, 0);
    }
}
