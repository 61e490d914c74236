package app.fileserver;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The phone's HTTP server, on NanoHTTPD: subclasses answer a HttpSession with a HttpResponse.
 */
public abstract class BaseHttpServer extends NanoHTTPD {
    protected static final Map<String, String> MIME_TYPES = mimeTypes();

    public BaseHttpServer(int port) {
        super(port);
    }

    public abstract HttpResponse serve(HttpSessionInterface session);

    @Override
    public Response serve(IHTTPSession session) {
        return serve(new HttpSession(session));
    }

    public HttpResponse createTextResponse(Response.IStatus status, String mimeType, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return new HttpResponse(status, mimeType, new ByteArrayInputStream(bytes), bytes.length);
    }

    public HttpResponse createStreamResponse(Response.IStatus status, String mimeType, InputStream data, long length) {
        return new HttpResponse(status, mimeType, data, length);
    }

    /**
     * URL-encodes each path segment and keeps the slashes; spaces become %20.
     */
    public String encodeUri(String uri) {
        StringBuilder newUri = new StringBuilder();
        StringTokenizer st = new StringTokenizer(uri, "/ ", true);
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            if (tok.equals("/")) {
                newUri.append('/');
            } else if (tok.equals(" ")) {
                newUri.append("%20");
            } else {
                try {
                    newUri.append(URLEncoder.encode(tok, "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
        }
        return newUri.toString();
    }
}
