package app.net.client;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.nio.NioSocketChannel;

public class ClientChannelInitializer extends ChannelInitializer {
    public final TcpClient tcpClient;
    public ClientChannelInitializer(TcpClient tcpClient) {
        this.tcpClient = tcpClient;
    }

    @Override
    public void initChannel(Channel channel) {
        // The bootstrap channel class must be NioSocketChannel, or this cast throws.
        NioSocketChannel ch = (NioSocketChannel) channel;
        // reconnectHandler must be a ClientReconnectHandler and set before connecting; otherwise
        // this throws.
        ch.pipeline().addLast(((ClientReconnectHandler) tcpClient.reconnectHandler).createHandlers());
    }

}
