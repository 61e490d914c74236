package protocol;

/**
 * A remote-control key: the header (body length 2, command KEY) and the key code as u16.
 */
public class KeyPacket {
    public final MessageHeader header = new MessageHeader((short) 2, Commands.KEY);
    public short key;
}
