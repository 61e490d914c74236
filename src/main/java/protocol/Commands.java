package protocol;

/**
 * Command codes of the control link that no file of the tree spells out; the codes the tree
 * names (0x4001 dropped on receipt, 0x4203/0x4204/0x4205 and 0x5000 replies, 0x62xx requests)
 * are used as written there. Each request asks under the code of the reply it expects, as the
 * device-info request does (0x5000 with sub-command 0x500E, answered by 0x5000/0x500F). The
 * input and play codes are this build's own numbering; the stand-in TV in stubs/ reads the same.
 */
public final class Commands {
    private Commands() {}

    public static final short ALIVE = 0x4001;
    public static final short PLAY_EXIT = 0x4003;
    public static final short MEDIA_PLAY = 0x4004;
    public static final short PLAY_PAUSE = 0x4006;
    public static final short PLAY_RESUME = 0x4007;
    public static final short PLAY_RESUME_DATA = 0x4008;
    public static final short PLAY_SEEK = 0x4009;
    public static final short KEY = 0x4101;
    public static final short MOUSE = 0x4102;
    public static final short TOUCH = 0x4103;
    public static final short PLATFORM_INFO = 0x4203;
    public static final short SYSTEM_INFO = 0x4204;
    public static final short BUSINESS_INFO = 0x4205;
    public static final short DEVICE_INFO = 0x5000;
    public static final short ENTER_PLAY = 0x4010;
    public static final short EXIT_PLAY = 0x4011;
    public static final short LASER_PEN_START = 0x4012;
    public static final short LASER_PEN_STOP = 0x4013;
}
