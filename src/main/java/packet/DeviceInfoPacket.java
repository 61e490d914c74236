package packet;

import protocol.Commands;
import protocol.MessageHeader;

/**
 * The TV's device info (0x5000, sub-command 0x500F, then XML); the header length is the body
 * length, and info keeps the fields the phone uses.
 */
public class DeviceInfoPacket {
    public final MessageHeader header;
    public final DeviceInfo info = new DeviceInfo();

    public DeviceInfoPacket(int length) {
        header = new MessageHeader((short) length, Commands.DEVICE_INFO);
    }

    public static class DeviceInfo {
        public int httpPort;
        public String tvPath;
        public int functionalKey;
    }
}
