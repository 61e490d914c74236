package discovery;

import datagram.ReceivedPacket;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import protocol.ByteUtils;
import protocol.MessagePacket;

/**
 * Decodes each discovery reply (the 12-byte header of MessagePacket, then the text) into a
 * ReceivedPacket for the callback. Datagrams shorter than the header are ignored.
 */
public class SearchChannelInitializer extends ChannelInitializer<NioDatagramChannel> {
    public final SearchSocket search;
    public final WeakReference<SearchSocket.Callback> callbackRef;

    public SearchChannelInitializer(SearchSocket search, WeakReference<SearchSocket.Callback> callbackRef) {
        this.search = search;
        this.callbackRef = callbackRef;
    }

    @Override
    protected void initChannel(NioDatagramChannel ch) {
        ch.pipeline().addLast(new SimpleChannelInboundHandler<DatagramPacket>() {
            @Override
            protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket msg) {
                ByteBuf buf = msg.content();
                byte[] data = new byte[buf.readableBytes()];
                buf.getBytes(buf.readerIndex(), data);
                if (data.length < MessagePacket.HEADER_SIZE) {
                    return;
                }
                int version = ByteUtils.getShort(data, 2);
                // The text is the body length from the header, or what arrived if that is less.
                int length = Math.min(ByteUtils.getInt(data, 4), data.length - MessagePacket.HEADER_SIZE);
                String text = new String(data, MessagePacket.HEADER_SIZE, Math.max(length, 0), StandardCharsets.UTF_8);
                SearchSocket.Callback callback = callbackRef.get();
                if (callback != null) {
                    callback.onReceiveMessage(new ReceivedPacket(msg.sender(), new ReceivedPacket.Body(version, text)));
                }
            }
        });
    }
}
