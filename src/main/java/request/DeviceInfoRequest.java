package request;

import protocol.Commands;

/**
 * Asks for the TV's device info; the body is the sub-command 0x500E (answered by 0x5000/0x500F).
 */
public class DeviceInfoRequest {
    public final RequestHeader header = new RequestHeader(2, Commands.DEVICE_INFO);
}
