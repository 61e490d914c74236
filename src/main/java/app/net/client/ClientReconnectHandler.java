/*
 * Reconnect handler that also builds the handler chain for client channels.
 * ClientChannelInitializer uses it for the first connection and ReconnectHandler.run uses it for
 * each reconnect, so every channel gets the same pipeline.
 */
package app.net.client;

import android.os.Handler;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelHandler;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.Timer;

import java.util.concurrent.TimeUnit;

public class ClientReconnectHandler extends ReconnectHandler {

    public final TcpClient client;
    public final Handler.Callback callback;

    public ClientReconnectHandler(TcpClient client, Bootstrap bootstrap, Timer timer, int port,
                                  String host, GuardedDispatcher stateListener, Handler.Callback callback) {
        super(bootstrap, timer, port, host, stateListener);
        this.client = client;
        this.callback = callback;
    }

    /**
     * Order matters. This handler sees activity changes first. Idle events come after 15 s without
     * reads and 5 s without writes. The frame decoder reads a 2-byte length with adjustment 2, so
     * a length of 6 gives a 10-byte frame that keeps its header. The decoders are new per channel
     * because they hold state.
     */
    public ChannelHandler[] createHandlers() {
        return new ChannelHandler[]{
                this,
                new IdleStateHandler(15, 5, 0, TimeUnit.SECONDS),
                client.aliveHandler,
                new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 2, 2, 0),
                new PacketFilterDecoder(),
                new ClientMessageHandler(callback)
        };
    }

}
