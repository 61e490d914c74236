/*
 * Logs whether a connect attempt succeeded or failed, including the failure cause's message. The
 * TcpClient argument is accepted but not stored.
 */
package app.net.client;

import androidx.annotation.NonNull;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.util.concurrent.Future;

public class ConnectResultListener implements ChannelFutureListener {
    public ConnectResultListener(TcpClient tcpClient) {
    }

    @Override
    public void operationComplete(@NonNull ChannelFuture future) {
        ChannelFuture f = (ChannelFuture) future;
        if (!f.isSuccess()) {
            System.out.println("client connect fail,reason is " + f.cause().getMessage());
        } else {
            System.out.println("client connect success");
        }
    }
}
