/*
 * Wraps a native audio sink flow. setDataSource stores the byte context, prepareAsync builds the
 * native flow from it, and start, setVolume and stop act on the flow handle. mStarted and a
 * nonzero handle gate each step, so setDataSource must come before prepareAsync for its bytes to
 * reach the native side.
 */
package com.selnolix.media.library;

import android.content.Context;

public class AirplayAudioSink extends Flow {
    private final static String TAG = "AirplayAudioSink";

    private byte[] mAESCtx = null;
    private boolean mStarted = false;
    /**
     * Kept here so that a volume set before start is applied again once the flow starts.
     */
    private float mVolume = 0;

    private native long createAudioSinkFlow(byte[] aesctx);
    private native void setVolume(long flow, float vol);

    public AirplayAudioSink(Context context) {
        super(context);
    }

    public void prepareAsync() {
        Log.d(TAG, "prepareAsync");
        if (mStarted) {
            Log.e(TAG, "already start, please check your code!", new Throwable());
            return;
        }
        if (mFlowPtr != 0) {
            releaseFlow(mFlowPtr);
        }
        // Passes whatever mAESCtx holds at this moment, which is null if setDataSource was never
        // called.
        mFlowPtr = createAudioSinkFlow(mAESCtx);
    }

    public void release() {
        Log.d(TAG, "release");
        if (mFlowPtr != 0) {
            releaseFlow(mFlowPtr);
            mFlowPtr = 0;
        }
    }

    public void setDataSource(int deviceID, byte[] aesctx) {
        Log.d(TAG, "setDataSource: deviceID: " + deviceID +
                ", ctx len:" + aesctx.length);

        this.mAESCtx = aesctx;
    }

    public void setVolume(float vol) {
        this.mVolume = vol;
        Log.d(TAG, "vol:" + vol);
        if (mFlowPtr != 0) {
            setVolume(mFlowPtr, this.mVolume);
        }
    }

    public void start() {
        Log.d(TAG, "start");
        if (mFlowPtr != 0) {
            startFlow(mFlowPtr);
            setVolume(mFlowPtr, this.mVolume);
            mStarted = true;
        }
    }

    public void stop() {
        Log.d(TAG, "stop");
        if (!mStarted) {
            return;
        }

        if (mFlowPtr != 0) {
            stopFlow(mFlowPtr);
            mStarted = false;
        }
    }
}
