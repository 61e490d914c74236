/*
 * Checks ScreenSink's lifecycle of init, start, stop and release, and the PlayerListener events
 * start produces once the main looper runs. The first test publishes a loopback ServerSocket's
 * port through a system property and starts the sink on a Surface with back control on. It then
 * reads back the ints the sink sends for one touch and one key, checking that touch points are
 * scaled from the view's size to the video's. The second test starts the sink on a SurfaceHolder
 * and shows that nothing is prepared until the holder's callbacks report a created surface.
 */
package com.selnolix.media.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class ScreenSinkTest {

    @Test
    public void startedSinkReportsToItsListenerAndSendsScaledTouchesAndKeysBack() throws Exception {
        // the TV's back-control port, which the stand-in RTSP client reports in its DESCRIBE data
        try (ServerSocket tv = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Set before the sink is built and cleared in finally so no later test picks it up.
            System.setProperty("medialibrary.stub.backControlPort", String.valueOf(tv.getLocalPort()));
            ScreenSink sink = new ScreenSink(RuntimeEnvironment.getApplication());
            List<String> events = new ArrayList<>();
            sink.setPlayerListener(new PlayerListener() {
                @Override
                public void onPrepared() {
                    events.add("prepared");
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    events.add(width + "x" + height);
                }
            });
            // x 320.7 is expected back as 480, not 320.7 * 1.5 = 481.05 cut to 481, so the
            // fraction is dropped before scaling by 1920 / 1280 = 1.5.
            MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 320.7f, 180f, 0);
            // nothing is sent before the sink has started
            assertFalse(sink.sendTouchEvent(tap, 1280, 720));

            assertTrue(sink.init("127.0.0.1"));
            assertEquals(List.of(ScreenSink.ProtocolType.SRT, ScreenSink.ProtocolType.UDP), sink.getProtocolList());
            sink.enableBackControl(true);
            sink.start(new Surface(new SurfaceTexture(0)));
            // Runs the listener callbacks posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("prepared", "1920x1080"), events);
            assertEquals(ScreenSink.SinkState.START, sink.getState());

            // a 1280x720 view over 1920x1080 video: (320, 180) becomes (480, 270)
            assertTrue(sink.sendTouchEvent(tap, 1280, 720));
            sink.sendKeyEvent(4);
            try (Socket back = tv.accept()) {
                // readInt throws after five seconds of silence instead of blocking the test
                // forever.
                back.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(back.getInputStream());
                int[] received = new int[5];
                for (int i = 0; i < received.length; i++) {
                    received[i] = in.readInt();
                }
                // DataInputStream reads big-endian ints; expected in order are ACTION_DOWN, 0,
                // 480, 270 and key code 4.
                assertArrayEquals(new int[] {MotionEvent.ACTION_DOWN, 0, 480, 270, 4}, received);
                sink.stop();
                // stopping wakes the back-control loop, which then ends and closes its connection
                assertEquals(-1, back.getInputStream().read());
                sink.release();
                // After release the sink refuses touches again, as before start.
                assertFalse(sink.sendTouchEvent(tap, 1280, 720));
            }
        } finally {
            System.clearProperty("medialibrary.stub.backControlPort");
        }
    }

    @Test
    public void sinkStartedOnAHolderWaitsUntilItsSurfaceIsCreated() {
        // A one-element array lets the anonymous holder see the surface assigned later, as Java
        // captures only effectively final locals.
        Surface[] surface = {null};
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface[0];
            }
        };
        ScreenSink sink = new ScreenSink(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        sink.setPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }
        });
        assertTrue(sink.init("127.0.0.1"));
        sink.start(holder);
        shadowOf(Looper.getMainLooper()).idle();
        // With the holder's surface still null, start prepares nothing and leaves the sink in
        // INIT.
        assertEquals(List.of(), events);
        assertEquals(ScreenSink.SinkState.INIT, sink.getState());

        surface[0] = new Surface(new SurfaceTexture(0));
        // Calls the callbacks the sink registered on the holder, as a SurfaceView would once its
        // surface exists.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("prepared"), events);
        assertEquals(ScreenSink.SinkState.START, sink.getState());
        sink.stop();
        sink.release();
    }
}
