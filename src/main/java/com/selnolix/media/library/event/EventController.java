package com.selnolix.media.library.event;

import android.app.Instrumentation;
import android.content.Context;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.selnolix.media.library.Log;

import java.io.IOException;

/**
 * Replays the touches a sink sends back on this device's screen. The coordinates are in captured
 * video pixels, which are the screen's own pixels.
 */
public final class EventController {
    private static final String TAG = "EventController";
    private final DroidConnection mConnection;
    private final Instrumentation mInstrumentation = new Instrumentation();
    private volatile boolean mStopped = false;
    private long mDownTime;

    public EventController(Context context, DroidConnection connection) {
        mConnection = connection;
    }

    /**
     * Runs on the caller's thread until stop() or until the connection fails, which throws.
     */
    public void controlLoop() throws IOException {
        while (!mStopped) {
            inject(mConnection.receiveTouchEvent());
        }
    }

    public void stop() {
        mStopped = true;
        try {
            mConnection.close();
        } catch (IOException e) {
            Log.e(TAG, "close connection error");
        }
    }

    private void inject(int[] event) {
        long now = SystemClock.uptimeMillis();
        if (event[0] == MotionEvent.ACTION_DOWN) {
            mDownTime = now;
        }
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        properties[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = event[2];
        coords[0].y = event[3];
        coords[0].pressure = 1f;
        coords[0].size = 1f;
        MotionEvent motionEvent = MotionEvent.obtain(mDownTime, now, event[0], 1, properties, coords,
                0, event[1], 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        try {
            mInstrumentation.sendPointerSync(motionEvent);
        } catch (SecurityException e) {
            // only this app's own windows accept injected events
            Log.e(TAG, "inject event refused: " + e.getMessage());
        } finally {
            motionEvent.recycle();
        }
    }
}
