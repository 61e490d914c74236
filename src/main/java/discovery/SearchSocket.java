package discovery;

import datagram.ReceivedPacket;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;

import java.lang.ref.WeakReference;

/**
 * The UDP socket of one discovery run: its bootstrap, event loop and bound future, and the
 * callback that gets each reply.
 */
public class SearchSocket {
    public final Bootstrap bootstrap = new Bootstrap();
    public final EventLoopGroup group = new NioEventLoopGroup(1);
    public ChannelFuture future;
    public WeakReference<Callback> callbackRef;

    public interface Callback {
        void onReceiveMessage(ReceivedPacket packet);
    }
}
