/*
 * Runs one of seven actions on the pair o and p, chosen by f and fixed at construction, and each
 * case casts both to the types it expects. Most cases pass p to a call on o. Case 3 handles one
 * RTSP message already split into lines. A first line matching h_2.b_3 marks a response: its
 * status, its headers up to the first empty line and its joined body are matched by CSeq to a
 * pending request in t, then handled by status and method. Any other first line is a server
 * request, which gets a 405 reply through the client's sender.
 */
package androidx.constraintlayout.motion.widget;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import androidx.activity.result.c;
import androidx.fragment.app.FragmentManager;

import b2.i0_2;
import b2.w_2;

import media.events.o_2;

import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.rtsp.d_2;
import com.google.android.exoplayer2.source.rtsp.f_2;
import com.google.android.exoplayer2.source.rtsp.h_2;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.common.collect.a0_2;
import com.google.common.collect.b0_2;
import com.google.common.collect.c0_2;
import com.selnolix.common.view.LandscapeFailDialog;
import com.selnolix.tool.R$string;
import com.dravenor.projectorcontrol.page.ScreenControlActivity;
import com.selnolix.yimultiscreenserver.sdk.core.mqtt.message.CastSessionMessage;

import control.SessionListener;

import e0.f1_2;

import g0.m_2;

import h0.e_2;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l1.k_2;
import l1.l_2;
import l1.n_2;
import l1.p_2;

public final class a_2 implements Runnable {

    /**
     * Selects the branch in run: 0 to 5 have their own cases, and any other value handles a
     * session ending on a ScreenControlActivity.
     */
    public final int f;

    public final Object o;

    /**
     * Second operand, whose type depends on f: views, decoder counters, message lines, an
     * exception, a surface texture or a destroy reason.
     */
    public final Object p;

    public a_2(Object first, Object second, int i) {
        this.f = i;
        this.o = first;
        this.p = second;
    }

    @Override
    public final void run() {
        switch (this.f) {
            case 0:
                // Case 0 passes the views in p to ViewTransition.a.
                ViewTransition.a((ViewTransition) this.o, (View[]) this.p);
                return;
            case 1:
                // Case 1 hands the counters in p to the dispatcher's listener b through d.
                m_2.a_2 eventDispatcher = (m_2.a_2) this.o;
                e_2 decoderCounters = (e_2) this.p;
                Objects.requireNonNull(eventDispatcher);
                synchronized (decoderCounters) {
                }
                m_2 eventListener = eventDispatcher.b;
                eventListener.d(decoderCounters);
                return;
            case 2:
                c.t(this.o);
                throw null;
            case 3:
                d_2.c messageListener = (d_2.c) this.o;
                List list = (List) this.p;
                // The raw lines go to d_2.d before any parsing, for responses and requests alike.
                d_2.d(messageListener.this$0, list);
                Pattern pattern = h_2.b_3;
                if (pattern.matcher((CharSequence) list.get(0)).matches()) {
                    // Response from the server
                    Matcher matcher = pattern.matcher((CharSequence) list.get(0));
                    w_2.d(matcher.matches());
                    String statusCode = matcher.group(1);
                    Objects.requireNonNull(statusCode);
                    int parseInt = Integer.parseInt(statusCode);
                    // The first empty line ends the headers: the entries after the status line up
                    // to it become headers, and the entries after it form the body. The check
                    // passed to w_2.d requires that empty line to come after the status line.
                    int indexOf = list.indexOf("");
                    w_2.d(indexOf > 0);
                    com.google.android.exoplayer2.source.rtsp.e_2.b headersBuilder = new com.google.android.exoplayer2.source.rtsp.e_2.b();
                    headersBuilder.b(list.subList(1, indexOf));
                    com.google.android.exoplayer2.source.rtsp.e_2 headers = headersBuilder.c();
                    String separator = h_2.h;
                    Objects.requireNonNull(separator);
                    Iterator iterator = list.subList(indexOf + 1, list.size()).iterator();
                    StringBuilder builder = new StringBuilder();
                    // The body lines are joined with h_2.h between them, so lines a and b give a,
                    // then the separator, then b. StringBuilder's append never throws IOException,
                    // so the AssertionError path is not reached.
                    try {
                        if (iterator.hasNext()) {
                            Object line = iterator.next();
                            Objects.requireNonNull(line);
                            ((Appendable) builder).append(line instanceof CharSequence ? (CharSequence) line : line.toString());
                            while (iterator.hasNext()) {
                                ((Appendable) builder).append(separator);
                                Object next = iterator.next();
                                Objects.requireNonNull(next);
                                ((Appendable) builder).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                            }
                        }
                    } catch (IOException e) {
                        throw new AssertionError(e);
                    }
                    String body = builder.toString();
                    String cseq = headers.b("CSeq");
                    Objects.requireNonNull(cseq);
                    int sequence = Integer.parseInt(cseq);
                    // Responses are tied to requests by CSeq. A response with no pending entry in
                    // t is dropped, and a matched entry is removed, so a repeat of the same
                    // response is then dropped too.
                    l_2 request = messageListener.this$0.t.get(sequence);
                    if (request != null) {
                        messageListener.this$0.t.remove(sequence);
                        int method = request.b;
                        try {
                            // Of the non-200 statuses, only 401, 301 and 302 have their own
                            // handling. Every other status, and a 401 that is not retried, reaches
                            // the error report after this block.
                            if (parseInt != 200) {
                                if (parseInt != 401) {
                                    if (parseInt == 301 || parseInt == 302) {
                                        d_2 client = messageListener.this$0;
                                        // A redirect resets B to 0 unless B is -1. It then resends
                                        // request method 2 to the new location, with session y and
                                        // no extra headers.
                                        if (client.B != -1) {
                                            client.B = 0;
                                        }
                                        String location = headers.b("Location");
                                        // Without a Location header, the error goes to listener f
                                        // and the redirect stops.
                                        if (location == null) {
                                            ((f_2.b) messageListener.this$0.f).b("Redirection without new location.", null);
                                            return;
                                        }
                                        Uri uri = Uri.parse(location);
                                        messageListener.this$0.v = h_2.h(uri);
                                        messageListener.this$0.x = h_2.f(uri);
                                        d_2.d_3 sender = client.u;
                                        Objects.requireNonNull(sender);
                                        sender.c(sender.a(2, client.y, c0_2.of(), client.v));
                                        return;
                                    }
                                } else {
                                    d_2 client = messageListener.this$0;
                                    // Authentication is retried only when x is set and D is still
                                    // false. D is set after the retry, so a second 401 falls
                                    // through to the error report.
                                    if (client.x != null && !client.D) {
                                        a0_2<String> authenticateHeaders = headers.a_5.get_2(
                                                com.google.android.exoplayer2.source.rtsp.e_2.a("WWW-Authenticate"));
                                        if (authenticateHeaders.isEmpty()) {
                                            throw f1_2.createForMalformedManifest("Missing WWW-Authenticate header in a 401 response.", null);
                                        }
                                        // Each WWW-Authenticate value is parsed into A in turn,
                                        // stopping at the first whose a equals 2. If none does, A
                                        // holds the last value parsed.
                                        for (int index = 0; index < authenticateHeaders.size(); index++) {
                                            messageListener.this$0.A = h_2.g(authenticateHeaders.get(index));
                                            if (messageListener.this$0.A.a == 2) {
                                                break;
                                            }
                                        }
                                        messageListener.this$0.u.b();
                                        messageListener.this$0.D = true;
                                        return;
                                    }
                                }
                                // The error text is the result of h_2.i for the method, then a
                                // space and the status; for example, status 404 gives that text
                                // followed by 404.
                                d_2.c(messageListener.this$0, new RtspMediaSource.c(h_2.i(method) + " " + parseInt));
                            } else {
                                // On 200, the handling depends on the pending request's method
                                // code, and the listed codes need no action here. An unknown code
                                // throws IllegalStateException, which the f1_2 catch below does
                                // not catch, so it leaves run.
                                switch (method) {
                                    case 1:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 11:
                                    case 12:
                                        break;
                                    case 2:
                                        // For method 2, the body is parsed by p_2.b and passed
                                        // with the status to the listener's a.
                                        messageListener.a(new l1.h_2(parseInt, p_2.b(body)));
                                        break;
                                    case 4:
                                        // Method 4 reads the Public header. If z is already set,
                                        // nothing follows. Otherwise method 2 is sent when the
                                        // parsed list is empty or contains 2, and in every other
                                        // case DESCRIBE not supported is reported.
                                        List publicMethods = a0_2.copyOf(h_2.e(headers.b("Public")));
                                        if (messageListener.this$0.z != null) {
                                            break;
                                        }
                                        boolean describeSupported = true;
                                        if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                            describeSupported = false;
                                        }
                                        if (describeSupported) {
                                            d_2 describingClient = messageListener.this$0;
                                            d_2.d_3 sender = describingClient.u;
                                            Objects.requireNonNull(sender);
                                            sender.c(sender.a(2, describingClient.y, c0_2.of(), describingClient.v));
                                            break;
                                        }
                                        ((f_2.b) messageListener.this$0.f).b("DESCRIBE not supported.", null);
                                        break;
                                    case 5:
                                        // Method 5 expects B to be 2. It sets B to 1, clears E,
                                        // and calls l with i0_2.c0(F) unless F equals
                                        // -9223372036854775807L.
                                        w_2.h(messageListener.this$0.B == 2);
                                        d_2 playingClient = messageListener.this$0;
                                        playingClient.B = 1;
                                        playingClient.E = false;
                                        long j = playingClient.F;
                                        if (j != -9223372036854775807L) {
                                            playingClient.l(i0_2.c0(j));
                                        }
                                        break;
                                    case 6:
                                        String range = headers.b("Range");
                                        // A missing Range header falls back to l1.m_2.c. A missing
                                        // or malformed RTP-Info header gives an empty list, so a
                                        // bad RTP-Info value never fails the response.
                                        l1.m_2 sessionTiming = range == null ? l1.m_2.c : l1.m_2.a(range);
                                        a0_2 trackTimings;
                                        try {
                                            String rtpInfo = headers.b("RTP-Info");
                                            trackTimings = rtpInfo == null ? a0_2.of() : n_2.a(rtpInfo, messageListener.this$0.v);
                                        } catch (f1_2 e) {
                                            trackTimings = a0_2.of();
                                        }
                                        messageListener.b(new k_2(parseInt, sessionTiming, trackTimings));
                                        break;
                                    case 10:
                                        String session = headers.b("Session");
                                        String transport = headers.b("Transport");
                                        // Method 10 needs both Session and Transport headers. The
                                        // Session value must match h_2.d: group 1 is the session
                                        // id, and an optional group 2 must parse as an int. Any
                                        // failure throws an f1_2, which is then reported.
                                        if (session == null || transport == null) {
                                            throw f1_2.createForMalformedManifest("Missing mandatory session or transport header", null);
                                        }
                                        Matcher sessionMatcher = h_2.d.matcher(session);
                                        if (!sessionMatcher.matches()) {
                                            throw f1_2.createForMalformedManifest(session, null);
                                        }
                                        String sessionId = sessionMatcher.group(1);
                                        Objects.requireNonNull(sessionId);
                                        String timeout = sessionMatcher.group(2);
                                        if (timeout != null) {
                                            try {
                                                Integer.parseInt(timeout);
                                            } catch (NumberFormatException e) {
                                                throw f1_2.createForMalformedManifest(session, e);
                                            }
                                        }
                                        // After these checks, B must not be -1. B becomes 1, the
                                        // session id is stored in y, and e() is called.
                                        w_2.h(messageListener.this$0.B != -1);
                                        d_2 setupClient = messageListener.this$0;
                                        setupClient.B = 1;
                                        setupClient.y = sessionId;
                                        setupClient.e();
                                        break;
                                    default:
                                        throw new IllegalStateException();
                                }
                            }
                        } catch (f1_2 e) {
                            // Any f1_2 raised while handling a matched response, such as one for a
                            // missing header, is reported through d_2.c wrapped in an
                            // RtspMediaSource.c.
                            d_2.c(messageListener.this$0, new RtspMediaSource.c(e));
                        }
                    }
                } else {
                    // Request from the server: answered with 405 Method Not Allowed
                    d_2.d_3 sender = messageListener.this$0.u;
                    // The request line must match h_2.a, with group 1 the method name and group 2
                    // the URI. Both are parsed only as checks and are not kept.
                    Matcher matcher = h_2.a.matcher((CharSequence) list.get(0));
                    w_2.d(matcher.matches());
                    String methodName = matcher.group(1);
                    Objects.requireNonNull(methodName);
                    h_2.d(methodName);
                    String uriText = matcher.group(2);
                    Objects.requireNonNull(uriText);
                    Uri.parse(uriText);
                    int indexOf = list.indexOf("");
                    w_2.d(indexOf > 0);
                    com.google.android.exoplayer2.source.rtsp.e_2.b headersBuilder = new com.google.android.exoplayer2.source.rtsp.e_2.b();
                    headersBuilder.b(list.subList(1, indexOf));
                    com.google.android.exoplayer2.source.rtsp.e_2 headers = headersBuilder.c();
                    String separator = h_2.h;
                    Objects.requireNonNull(separator);
                    Iterator iterator = list.subList(indexOf + 1, list.size()).iterator();
                    StringBuilder builder = new StringBuilder();
                    try {
                        if (iterator.hasNext()) {
                            Object line = iterator.next();
                            Objects.requireNonNull(line);
                            ((Appendable) builder).append(line instanceof CharSequence ? (CharSequence) line : line.toString());
                            while (iterator.hasNext()) {
                                ((Appendable) builder).append(separator);
                                Object next = iterator.next();
                                Objects.requireNonNull(next);
                                ((Appendable) builder).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                            }
                        }
                    } catch (IOException e) {
                        throw new AssertionError(e);
                    }
                    // Of the request's headers only CSeq is used, so the reply echoes the
                    // request's sequence number.
                    String cseq = headers.b("CSeq");
                    Objects.requireNonNull(cseq);
                    int sequence = Integer.parseInt(cseq);
                    d_2 client = sender.this$0;
                    // The reply headers are built from client.p, session y and that CSeq, and the
                    // check passed to w_2.d requires a CSeq among them.
                    com.google.android.exoplayer2.source.rtsp.e_2 responseHeaders = new com.google.android.exoplayer2.source.rtsp.e_2.b(client.p,
                            client.y, sequence).c();
                    w_2.d(responseHeaders.b("CSeq") != null);
                    a0_2.a_2 responseLines = new a0_2.a_2<>();
                    // The reply is the status line RTSP/1.0 405 Method Not Allowed, then one name:
                    // value line per header value, so a header with two values gives two lines.
                    // Two empty strings end it.
                    responseLines.b(i0_2.o("%s %s %s", "RTSP/1.0", 405, "Method Not Allowed"));
                    b0_2<String, String> headerValues = responseHeaders.a_5;
                    Iterator names = headerValues.keySet().iterator();
                    while (names.hasNext()) {
                        String name = (String) names.next();
                        a0_2 values = headerValues.get_2(name);
                        for (int i = 0; i < values.size(); i++) {
                            responseLines.b(i0_2.o("%s: %s", name, values.get(i)));
                        }
                    }
                    responseLines.b("");
                    responseLines.b("");
                    a0_2 response = responseLines.f();
                    // The reply goes to d_2.d, the same call that incoming lines get, and then to
                    // w.d.
                    d_2.d(sender.this$0, response);
                    sender.this$0.w.d(response);
                    // Raising a_5 to at least one more than the request's CSeq keeps it past every
                    // sequence number seen. For example, an a_5 of 5 and a CSeq of 7 give 8, while
                    // an a_5 of 9 stays 9.
                    sender.a_5 = Math.max(sender.a_5, sequence + 1);
                }
                return;
            case 4:
                o_2.a_2 videoEventDispatcher = (o_2.a_2) this.o;
                Exception exc = (Exception) this.p;
                // Case 4 forwards the exception in p to listener b's t.
                o_2 videoEventListener = videoEventDispatcher.b;
                videoEventListener.t(exc);
                return;
            case 5:
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) this.o;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.p;
                // The old texture and surface are saved before the fields change, so they can be
                // released after the swap. Either may be null, which skips its release.
                SurfaceTexture oldSurfaceTexture = sphericalGLSurfaceView.t;
                Surface oldSurface = sphericalGLSurfaceView.u;
                Surface newSurface = new Surface(surfaceTexture);
                sphericalGLSurfaceView.t = surfaceTexture;
                sphericalGLSurfaceView.u = newSurface;
                // Each listener in f gets the new surface before the old texture and surface are
                // released, so listeners move to the new surface first.
                Iterator<SphericalGLSurfaceView.b> it = sphericalGLSurfaceView.f.iterator();
                while (it.hasNext()) {
                    it.next().A(newSurface);
                }
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            default:
                ScreenControlActivity screenControlActivity = (ScreenControlActivity) this.o;
                CastSessionMessage.SessionDestroyReason sessionDestroyReason = (CastSessionMessage.SessionDestroyReason) this.p;
                // The session end is reported to the activity first. A null reason maps to -1, and
                // the dialog with the msg_reason_time_over_mirror_to_phone text is shown only for
                // a reason that the enum mapping turns into 1.
                screenControlActivity.onSessionDestroyed();
                if ((sessionDestroyReason == null ? -1 : SessionListener.WhenMappings.$SwitchMap$com$selnolix$yimultiscreenserver$sdk$core$mqtt$message$CastSessionMessage$SessionDestroyReason[sessionDestroyReason.ordinal()]) == 1) {
                    LandscapeFailDialog landscapeFailDialog = new LandscapeFailDialog();
                    landscapeFailDialog.message = screenControlActivity.getString(R$string.msg_reason_time_over_mirror_to_phone);
                    FragmentManager supportFragmentManager = screenControlActivity.getSupportFragmentManager();
                    landscapeFailDialog.show(supportFragmentManager, "LandscapeFailDialog");
                    return;
                }
                return;
        }
    }
}
