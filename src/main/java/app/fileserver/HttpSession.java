package app.fileserver;

import fi.iki.elonen.NanoHTTPD;

import java.util.Map;

/**
 * One request as the server reads it: method, path, headers (lower-case names) and parameters.
 */
public class HttpSession implements HttpSessionInterface {
    public final NanoHTTPD.Method method;
    public final String uri;
    public final Map<String, String> headers;
    public final Map<String, String> params;

    @SuppressWarnings("deprecation")
    public HttpSession(NanoHTTPD.IHTTPSession session) {
        method = session.getMethod();
        uri = session.getUri();
        headers = session.getHeaders();
        params = session.getParms();
    }
}
