package request;

/**
 * The frame header of an info request as the requests name its two u16 fields: command holds
 * the body length, subCommand the command code.
 */
public class RequestHeader {
    public final short command;
    public final short subCommand;

    public RequestHeader(int command, int subCommand) {
        this.command = (short) command;
        this.subCommand = (short) subCommand;
    }
}
