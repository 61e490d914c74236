package request;

import protocol.Commands;

/**
 * Asks for the TV's system text (answered by 0x4204).
 */
public class SystemInfoRequest {
    public final RequestHeader header = new RequestHeader(0, Commands.SYSTEM_INFO);
}
