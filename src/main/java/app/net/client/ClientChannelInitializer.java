/*
 * Fills each new client channel with the handler chain built by the client's reconnect handler.
 * That handler must be a ClientReconnectHandler or the cast fails.
 */
package app.net.client;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;

public class ClientChannelInitializer extends ChannelInitializer {
    public final TcpClient tcpClient;
    public ClientChannelInitializer(TcpClient tcpClient) {
        this.tcpClient = tcpClient;
    }

    @Override
    public void initChannel(Channel channel) {
        channel.pipeline().addLast(((ClientReconnectHandler) tcpClient.reconnectHandler).createHandlers());
    }

}
