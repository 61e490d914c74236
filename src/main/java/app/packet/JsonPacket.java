package app.packet;

import protocol.MessageHeader;

/**
 * A frame whose body is JSON text; the caller fills the header and body.
 */
public class JsonPacket {
    public MessageHeader header;
    public byte[] body;
}
