/*
 * Filters framed packets by command. It decodes each frame's 4-byte header, drops frames whose
 * command is 0x4001 and forwards every other frame, so ClientMessageHandler never receives that
 * command.
 */
package app.net.client;

import protocol.MessageHeader;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

public class PacketFilterDecoder extends MessageToMessageDecoder {

    @Override
    public void decode(ChannelHandlerContext ctx, Object msg, List out) {
        ByteBuf buf = (ByteBuf) msg;
        int readableBytes = buf.readableBytes();
        // Frames under 4 bytes produce no output and stop here.
        if (readableBytes >= 4) {
            byte[] body = new byte[readableBytes];
            buf.getBytes(buf.readerIndex(), body);
            MessageHeader header = new MessageHeader();
            header.readFrom(body, 0);
            header.decode();
            switch (header.command) {
                case 0x4001: {
                    // Dismissed.
                    break;
                }
                default: {
                    // A copy is forwarded because MessageToMessageDecoder releases the incoming
                    // buffer after decode returns.
                    out.add(Unpooled.copiedBuffer(body));
                }
            }
        }
    }
}
