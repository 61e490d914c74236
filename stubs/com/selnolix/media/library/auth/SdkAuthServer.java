package com.selnolix.media.library.auth;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the media library's activation server (SdkAuth), which cannot be had. It listens on
 * loopback and refuses every request with HTTP 403 and no body; it grants nothing. Point SdkAuth at
 * it with the system property "sdkauth.api" set to {@link #url()}.
 */
public final class SdkAuthServer implements AutoCloseable {
    private final HttpServer server;
    private volatile int requests = 0;

    public SdkAuthServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many requests were refused. */
    public int requests() {
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
