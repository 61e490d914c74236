package request;

import protocol.Commands;

/**
 * Asks for the TV's features (answered by 0x4205).
 */
public class BusinessInfoRequest {
    public final RequestHeader header = new RequestHeader(0, Commands.BUSINESS_INFO);
}
