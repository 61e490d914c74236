/*
 * Last inbound handler of the pipeline. It copies each framed packet, decodes its 4-byte header,
 * logs the body as UTF-8 and passes the command and body to an Android Handler.Callback, calling
 * it directly on the event-loop thread.
 */
package app.net.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import protocol.MessageHeader;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ClientMessageHandler extends SimpleChannelInboundHandler {
    public Handler.Callback callback;

    public ClientMessageHandler(Handler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Object msg) {
        ByteBuf buf = (ByteBuf) msg;
        int readableBytes = buf.readableBytes();
        // Frames shorter than the 4-byte header are dropped silently.
        if (readableBytes >= 4) {
            byte[] body = new byte[readableBytes];
            // getBytes leaves the reader index in place; SimpleChannelInboundHandler releases the
            // buffer after this method returns, so the data must be copied out here.
            buf.getBytes(buf.readerIndex(), body);
            MessageHeader header = new MessageHeader();
            header.readFrom(body, 0);
            header.decode();
            Log.d("ClientHandler", "channelRead0: data="+ new String(body, 4, readableBytes - 4, StandardCharsets.UTF_8));
            if (callback != null) {
                Message message = Message.obtain();
                // Keeps only the low 16 bits of command, as a non-negative value.
                message.what = header.command & 0xffff;
                // Only the bytes after the header are passed on, e.g. a 10-byte frame yields a
                // 6-byte body.
                message.obj = Arrays.copyOfRange(body, 4, readableBytes);
                callback.handleMessage(message);
            }

        }
    }
}
