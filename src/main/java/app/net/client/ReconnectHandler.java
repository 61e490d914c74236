/*
 * Follows a channel's life cycle and reconnects after a disconnect. channelActive resets the
 * attempt count and reports state 2. channelInactive reports state 1 and schedules run on the
 * timer after 5 seconds. run rebuilds the pipeline and connects again through the shared
 * Bootstrap, and a failed retry closes the new pipeline and reports state 0. A successful retry
 * activates the new channel, which resets the count.
 */
package app.net.client;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.util.Timeout;
import io.netty.util.Timer;
import io.netty.util.TimerTask;
import io.netty.util.concurrent.Future;

import java.util.concurrent.TimeUnit;

/**
 * Connector with reconnection.
 *
 * @see app.net.client.ClientReconnectHandler
 */
@ChannelHandler.Sharable
public abstract class ReconnectHandler extends ChannelInboundHandlerAdapter implements TimerTask {
    public final Bootstrap bootstrap;
    public final Timer timer;
    public final int port;
    public final String host;
    /**
     * Number of reconnects scheduled since the channel last became active: 0 after channelActive
     * and 1 after a handled disconnect.
     */
    public int attempts;
    /**
     * Clearing this stops channelInactive from scheduling new attempts; it is volatile so that a
     * change made on another thread is seen by the event loop.
     */
    public volatile boolean autoReconnect = true;
    public final GuardedDispatcher stateListener;

    public ReconnectHandler(Bootstrap bootstrap, Timer timer, int port, String host,
                            GuardedDispatcher stateListener) {
        this.bootstrap = bootstrap;
        this.timer = timer;
        this.port = port;
        this.host = host;
        this.stateListener = stateListener;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        ctx.channel();
        attempts = 0;
        stateListener.dispatch(2);
        ctx.fireChannelActive();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // With the limit of 1, a disconnect schedules exactly one retry; further inactive events
        // before the next activation are only passed along.
        if (autoReconnect && attempts < 1) {
            stateListener.dispatch(1);
            attempts++;
            timer.newTimeout(this, 5L, TimeUnit.SECONDS);
            System.out.printf("Disconnects port:%d,host:%s, attempts:%d.%n",
                    port, host, attempts);
        }
        ctx.fireChannelInactive();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        ctx.close();
    }

    @Override
    public void run(Timeout timeout) {
        // The Bootstrap is shared, so the lock keeps the handler swap and the connect together.
        synchronized (bootstrap) {
            bootstrap.handler(new ChannelInitializer<Channel>() {
                @Override
                public void initChannel(Channel ch) {
                    // Reuses the subclass's handler factory, so this class only works through
                    // ClientReconnectHandler.
                    ch.pipeline().addLast(((ClientReconnectHandler) ReconnectHandler.this).createHandlers());
                }
            });
            ChannelFuture future = bootstrap.connect(host, port);
            future.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    boolean succeed = ((ChannelFuture) future).isSuccess();
                    System.out.printf("Reconnects with %s, %s%n",
                            host + ":" + port,
                            succeed ? "succeed" : "failed");
                    if (!succeed) {
                        if (attempts >= 1) {
                            // 重连次数已用完，关闭管道并通知最终状态
                            ((ChannelFuture) future).channel().pipeline().close();
                            ReconnectHandler.this.stateListener.dispatch(0);
                        } else {
                            // 尝试重连
                            ((ChannelFuture) future).channel().pipeline().fireChannelInactive();
                        }
                    }
                }
            });
            // 获取 Channel 对象
            Channel channel = future.channel();
            ((ClientReconnectHandler) this).client.channel = channel;
        }
    }
}
