/*
 * Holds the client's shared Netty objects: a hashed-wheel timer for delayed reconnects, an event
 * loop group, a Bootstrap with socket options, the current channel and the single keep-alive
 * handler used by every pipeline. The constructor opens no connection. The LoggingHandler it
 * installs stays in place until another handler is set, as ReconnectHandler.run does before each
 * reconnect, which also stores the new channel here.
 */
package app.net.client;

import platform.PlatformFlags;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.DefaultMessageSizeEstimator;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.epoll.EpollEventLoopGroup;
import io.netty.channel.epoll.EpollSocketChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;
import io.netty.util.HashedWheelTimer;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TcpClient {
    public static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();
    public final HashedWheelTimer timer;
    public EventLoopGroup group;
    public Bootstrap bootstrap;
    /**
     * Twice the processor count, e.g. 16 threads on 8 cores. Field initializers run before the
     * constructor body, so the group uses this value, and changing it later has no effect.
     */
    public int threadCount = PROCESSOR_COUNT << 1;
    public ReconnectHandler reconnectHandler;
    public Channel channel;
    public final AlivePacketHandler aliveHandler = new AlivePacketHandler();

    public TcpClient() {
        // Timer threads get a counter suffix starting at 1 so they can be told apart.
        timer = new HashedWheelTimer(new ThreadFactory() {
            public AtomicInteger threadCounter = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "TcpClientConnectorExecutor_" + threadCounter.incrementAndGet());
            }
        });
        DefaultThreadFactory threadFactory = new DefaultThreadFactory("client.connector");

        // The same flag also picks the channel class at the end, because Netty needs the channel
        // type to match its event loop type.
        group = PlatformFlags.useEpoll ? new EpollEventLoopGroup(threadCount, threadFactory) : new NioEventLoopGroup(threadCount, threadFactory);
        bootstrap = new Bootstrap().group(group);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.option(ChannelOption.ALLOW_HALF_CLOSURE, false);
        // A null value removes the option, so the channel keeps its default allocator.
        bootstrap.option(ChannelOption.ALLOCATOR, null);
        bootstrap.option(ChannelOption.MESSAGE_SIZE_ESTIMATOR,
                DefaultMessageSizeEstimator.DEFAULT);
        bootstrap.option(ChannelOption.SO_REUSEADDR, true);
        // A connect that has not finished within 5000 ms fails, which sends ReconnectHandler.run
        // into its failure branch.
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS,
                (int) TimeUnit.SECONDS.toMillis(5));
        bootstrap.option(ChannelOption.SO_TIMEOUT, (int) TimeUnit.SECONDS.toMillis(5));
        bootstrap.handler(new LoggingHandler(LogLevel.INFO));

        bootstrap.channel(PlatformFlags.useEpoll ? EpollSocketChannel.class : NioSocketChannel.class);
    }
}
