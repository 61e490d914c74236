package platform;

import io.netty.channel.epoll.Epoll;

/**
 * Whether the TCP client can use Netty's native epoll transport instead of NIO.
 */
public final class PlatformFlags {
    private PlatformFlags() {}

    public static final boolean useEpoll = Epoll.isAvailable();
}
