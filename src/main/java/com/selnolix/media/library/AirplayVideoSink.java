/*
 * Video sink whose setDataSource records the socket and byte context. prepareAsync hands off to
 * the shared start sequence, which calls createFlow to build the native video flow from the render
 * surface, those values and the GL flag.
 */
package com.selnolix.media.library;

import android.content.Context;
import android.view.Surface;

public class AirplayVideoSink extends BasePlayerFlow {
    private static final String TAG = "AirplayVideoSink";
    private byte[] mAESCtx = null;
    private int mSocket = 0;

    private native long createVideoSinkFlow(Surface surface, byte[] aesctx, int socket, boolean enableGL);

    public AirplayVideoSink(Context context) {
        super(context, TAG);
        if (context == null) {
            Log.e(TAG, "context is null, please check your code!", new Throwable());
            return;
        }
        mContext = context;
    }

    @Override
    public long createFlow() {
        // Reads the fields only when called, so setDataSource and a surface must be set before
        // prepareAsync.
        return createVideoSinkFlow(mRenderSurface, mAESCtx, mSocket, mEnableGL);
    }

    public void prepareAsync() {
        Log.d(TAG, "prepareAsync");
        start();
    }

    public void setDataSource(int deviceID, int socket, byte[] aesctx) {
        Log.d(TAG, "setDataSource: deviceID: " + deviceID +
                ", socket:" + socket +
                ", key len:" + aesctx.length);

        mSocket = socket;
        mAESCtx = aesctx;
    }
}
