/*
 * Reacts to idle events raised by an IdleStateHandler earlier in the pipeline. When nothing has
 * been written for a while it sends a keep-alive packet, and when nothing has been read it closes
 * the channel. Other user events pass on unchanged.
 */
package app.net.client;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;


/**
 * Sharable so that the single instance held by TcpClient can sit in every pipeline, which also
 * means lastSendTime is shared across channels.
 */
@ChannelHandler.Sharable
public class AlivePacketHandler extends ChannelInboundHandlerAdapter {
    public long lastSendTime = 0;

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleState state = ((IdleStateEvent) evt).state();
            if (state == IdleState.WRITER_IDLE) {
                // A new copy of the template is made on each send because Netty releases a written
                // buffer once it has been flushed.
                ctx.writeAndFlush(Unpooled.copiedBuffer(PacketTemplate.payload));
                System.out.println("AlivePacketSender: send alive packet");
                lastSendTime = System.currentTimeMillis();
                System.out.println("ClientIdleStateTrigger tcp send alive data");
            } else if (state == IdleState.READER_IDLE) {
                // Closing fires channelInactive, which ReconnectHandler uses to schedule a
                // reconnect.
                ctx.close();
            }
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }
}
