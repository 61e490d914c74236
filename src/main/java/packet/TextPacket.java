package packet;

import protocol.Commands;
import protocol.MessageHeader;

/**
 * The TV's system info (0x4204): text whose length is the header length.
 */
public class TextPacket {
    public final MessageHeader header;

    public TextPacket(int length) {
        header = new MessageHeader((short) length, Commands.SYSTEM_INFO);
    }
}
