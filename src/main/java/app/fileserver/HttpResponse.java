package app.fileserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A NanoHTTPD response whose headers the server sets through the headers map.
 */
public class HttpResponse extends NanoHTTPD.Response {
    public final Map<String, String> headers = new LinkedHashMap<>();

    public HttpResponse(IStatus status, String mimeType, InputStream data, long length) {
        super(status, mimeType, data, length);
    }

    @Override
    protected void send(OutputStream outputStream) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            addHeader(header.getKey(), header.getValue());
        }
        super.send(outputStream);
    }
}
