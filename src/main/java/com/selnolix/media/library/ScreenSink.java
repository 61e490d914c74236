/*
 * Receives a peer's screen stream over RTSP and can send touch and key input back to it. init
 * creates the native RTSP client and a latch that the listener's onSetup releases once the peer
 * reports its protocols, back-control support and port, video type and sample rate. The getters,
 * setProtocol and createFlow wait up to 200 ms on that latch. start runs the base start, can
 * launch the back-control thread, and starts the native stream. Input events are packed as
 * big-endian ints and queued, and the back-control loop writes them to a socket until stop or
 * release pushes an empty array to wake it.
 */
package com.selnolix.media.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ScreenSink extends BasePlayerFlow {
    private static final String TAG = "ScreenSink";
    private DataOutputStream eventControlStream;
    private String mPeerIp;
    /**
     * Null until init succeeds. sendTouchEvent only queues events while this is START or RESUME.
     */
    private SinkState mState;
    private boolean mInited = false;
    /**
     * Native RTSP client handle, where 0 means there is none; every native call on it checks for 0
     * first, except startStream, which start only reaches while mInited is true.
     */
    private long mRTSPClientPtr = 0;
    /**
     * Events are dropped once 64 are waiting and nothing drains them. Only the back-control loop
     * takes from this queue.
     */
    private final BlockingQueue<byte[]> eventQueue = new ArrayBlockingQueue(64);
    /**
     * Filled by parseProtocol in onSetup. Entries are appended and never cleared, so a second init
     * adds to the first session's list.
     */
    private final List<ProtocolType> mProtocolList = new CopyOnWriteArrayList();
    private ProtocolType mProtocol;
    private boolean mSupportBackControl;
    private boolean mEnableBackControl;
    private int mBackControlPort;
    private int mVideoMediaType;
    private int mAudioSampleRate;
    /**
     * Null until init. It is counted down once, either by onSetup or by a wait that timed out, and
     * after that every wait returns at once.
     */
    private CountDownLatch mSetupLatch;
    private final RtspClientListener mRtspClientListener;

    public interface RtspClientListener {
        void onError(int errorCode);

        public void onSetup(String protocols, boolean supportBackControl, int backControlPort, int videoMediaType, int audioSampleRate);
    }

    public enum ProtocolType {
        SRT, UDP, UNKNOWN;

        /**
         * Matching ignores case: "srt" gives SRT, "Udp" gives UDP, and anything else, such as
         * "tcp", gives UNKNOWN. A null argument throws NullPointerException at toUpperCase.
         */
        public static ProtocolType fromString(String protocol) {
            char c;
            String upperCase = protocol.toUpperCase();
            switch (upperCase.hashCode()) {
                case 82389:
                    if (upperCase.equals("SRT")) {
                        c = 0;
                        break;
                    }
                    c = 65535;
                    break;
                case 83873:
                    if (upperCase.equals("UDP")) {
                        c = 1;
                        break;
                    }
                    c = 65535;
                    break;
                default:
                    c = 65535;
                    break;
            }
            if (c == 0) {
                return SRT;
            }
            if (c != 1) {
                return UNKNOWN;
            }
            return UDP;
        }
    }

    public enum SinkState {
        INIT,
        START,
        STOP,
        PAUSE,
        RESUME,
        RELEASE
    }

    private native long createScreenSinkFlow(Surface surface, String protocol, boolean enableGL, int videoMediaType, int audioSampleRate);

    private native long initRtspClient(String peerIp, RtspClientListener rtspClientListener);

    private native void pauseStream(long rtspClientPtr);

    private native void releaseRtspClient(long rtspClientPtr);

    private native void resumeStream(long rtspClientPtr);

    private native void startStream(long rtspClientPtr, long flowPtr, String protocol, int frequencyBand);

    private native void stopStream(long rtspClientPtr);

    public ScreenSink(Context context) {
        super(context, TAG);
        ProtocolType protocolType = ProtocolType.SRT;
        this.mSupportBackControl = false;
        this.mEnableBackControl = false;
        this.mBackControlPort = 0;
        this.mVideoMediaType = 0;
        this.mAudioSampleRate = 48000;
        this.mSetupLatch = null;
        this.mRtspClientListener = new RtspClientListener() {

            @Override // com.selnolix.media.library.ScreenSink.RtspClientListener
            public void onSetup(String protocols, boolean supportBackControl, int backControlPort, int videoMediaType, int audioSampleRate) {
                parseProtocol(protocols);
                ScreenSink.this.mSupportBackControl = supportBackControl;
                ScreenSink.this.mBackControlPort = backControlPort;
                ScreenSink.this.mVideoMediaType = videoMediaType;
                ScreenSink.this.mAudioSampleRate = audioSampleRate;
                // Counted down last, so a thread released by the latch sees all four values set
                // above.
                ScreenSink.this.mSetupLatch.countDown();
            }

            private void parseProtocol(String protocols) {
                // Splits on '/', so "SRT/UDP" adds SRT and then UDP; a name that is not recognised
                // is still added, as UNKNOWN.
                for (String p : protocols.split("/")) {
                    ScreenSink.this.mProtocolList.add(ProtocolType.fromString(p));
                }
                Log.d(ScreenSink.TAG, "mProtocolList: " + ScreenSink.this.mProtocolList.toString());
            }

            @Override // com.selnolix.media.library.ScreenSink.RtspClientListener
            public void onError(int errorCode) {
                ScreenSink.this.mInnerPlayerListener.onError(errorCode);
            }
        };
        this.mProtocol = protocolType;
    }

    private int getWifiFrequencyBand() {
        return DeviceInfo.getNetworkFrequencyBand(this.mContext);
    }

    public synchronized boolean init(String peerIp) {
        Log.d(TAG, "ScreenSink init : peerIp = " + peerIp);
        // A second init to the same peer is refused while inited. On the first call mInited is
        // false, so the null mPeerIp is never dereferenced.
        if (this.mInited && this.mPeerIp.equals(peerIp)) {
            Log.e(TAG, "ScreenSink already inited", new Throwable());
            return false;
        }
        // A client left from an earlier session, or for another peer, is released before the new
        // handle replaces it.
        if (this.mRTSPClientPtr != 0) {
            releaseRtspClient(this.mRTSPClientPtr);
            this.mRTSPClientPtr = 0;
        }
        // A new latch for each init makes waiters block for this client's onSetup, not an earlier
        // one.
        this.mSetupLatch = new CountDownLatch(1);
        long initRtspClient = initRtspClient(peerIp, this.mRtspClientListener);
        this.mRTSPClientPtr = initRtspClient;
        // A zero handle means native init failed; mInited is cleared and mState keeps its earlier
        // value.
        if (initRtspClient == 0) {
            Log.e(TAG, "ScreenSink init failed!", new Throwable());
            this.mInited = false;
            return false;
        }
        this.mInited = true;
        this.mPeerIp = peerIp;
        this.mState = SinkState.INIT;
        Log.d(TAG, "ScreenSink init finish");
        return true;
    }

    public void enableBackControl(boolean enable) {
        this.mEnableBackControl = enable;
    }

    public boolean getSupportBackControl() {
        waitForDESCRIBEData();
        return this.mSupportBackControl;
    }

    public List<ProtocolType> getProtocolList() {
        waitForDESCRIBEData();
        return this.mProtocolList;
    }

    /**
     * Blocks for up to 200 ms to get the peer's list. With an empty list, or a protocol the peer
     * did not list, mProtocol keeps its value, which is SRT unless it was set before.
     */
    public void setProtocol(ProtocolType protocol) {
        waitForDESCRIBEData();
        if (this.mProtocolList.isEmpty()) {
            Log.d(TAG, "protocol support list empty, use srt as default");
        } else if (!this.mProtocolList.contains(protocol)) {
            Log.d(TAG, "setProto value error,unsupported proto: " + protocol);
        } else {
            this.mProtocol = protocol;
        }
    }

    private void waitForDESCRIBEData() {
        Log.d(TAG, "waitForDESCRIBEData");
        CountDownLatch countDownLatch = this.mSetupLatch;
        if (countDownLatch == null) {
            Log.e(TAG, "ScreenSink not inited yet, please call init first!");
            return;
        }
        try {
            // On timeout the latch is released by hand, so later calls skip the wait and use
            // whatever onSetup set, or the defaults such as a 48000 Hz sample rate and no back
            // control.
            if (!countDownLatch.await(200, TimeUnit.MILLISECONDS)) {
                Log.e(TAG, "waitForDESCRIBEData timeout!Skip waiting for DESCRIBE data");
                this.mSetupLatch.countDown();
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "waitForDESCRIBEData error", e);
            Thread.currentThread().interrupt();
        }
    }

    @Override // com.selnolix.media.library.BasePlayerFlow
    public long createFlow() {
        Surface surface = this.mRenderSurface;
        // An invalid surface is only logged, and the flow is still created with it.
        if (surface == null || !surface.isValid()) {
            Log.e(TAG, "createFlow: mRenderSurface error " + this.mRenderSurface);
        }
        waitForDESCRIBEData();
        // The flow gets the protocol in lower case, "srt", while start passes the enum name,
        // "SRT", to startStream.
        return createScreenSinkFlow(this.mRenderSurface, this.mProtocol.toString().toLowerCase(), this.mEnableGL, this.mVideoMediaType, this.mAudioSampleRate);
    }

    @Override // com.selnolix.media.library.BasePlayerFlow
    public synchronized void start() {
        Log.d(TAG, "ScreenSink start begin");
        if (!this.mInited) {
            Log.e(TAG, "ScreenSink not inited yet");
            return;
        }
        super.start();
        // While the base flow is waiting for a surface, this call starts neither back control nor
        // the native stream.
        if (this.mWaitSurfaceCreatedToStart) {
            Log.d(TAG, "mWaitSurfaceCreatedToStart true");
            return;
        }
        // enableBackControl has to be called before start to have any effect here.
        if (this.mEnableBackControl) {
            startEventControl();
        }
        // Starts the RTSP client feeding mFlowPtr, and passes the network frequency band from
        // DeviceInfo.
        startStream(this.mRTSPClientPtr, this.mFlowPtr, this.mProtocol.toString(), getWifiFrequencyBand());
        this.mState = SinkState.START;
        Log.d(TAG, "ScreenSink start finish");
    }

    public synchronized void start(Surface surface) {
        Log.d(TAG, "ScreenSink start(Surface surface) : surface = " + surface);
        setSurface(surface);
        start();
    }

    public synchronized void start(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "ScreenSink start(SurfaceHolder surfaceHolder) : surfaceHolder = " + surfaceHolder);
        setDisplay(surfaceHolder);
        start();
    }

    @Override // com.selnolix.media.library.BasePlayerFlow
    public synchronized void stop() {
        // A second stop is ignored. A stop before start still runs, because mState is then INIT or
        // null.
        if (this.mState == SinkState.STOP) {
            Log.e(TAG, "ScreenSink already stop, please check your code!");
            return;
        }
        Log.d(TAG, "ScreenSink stop");
        super.stop();
        long j = this.mRTSPClientPtr;
        if (j != 0) {
            stopStream(j);
        }
        // mInited stays true, so start can run again on the same RTSP client; release is what
        // frees that client.
        super.release();
        this.mState = SinkState.STOP;
        // The empty array wakes a back-control loop blocked in take, so it can see STOP and exit.
        this.eventQueue.offer(new byte[0]);
        Log.d(TAG, "ScreenSink stop finish");
    }

    @Override // com.selnolix.media.library.BasePlayerFlow
    public synchronized void pause() {
        Log.d(TAG, "pause");
        if (this.mRTSPClientPtr == 0) {
            Log.e(TAG, "mRTSPClientPtr == null");
            return;
        }
        pauseStream(this.mRTSPClientPtr);
        super.pause();
        // Only START or RESUME becomes PAUSE, so pausing a stopped sink leaves its state as it is,
        // although the native calls still run.
        if (this.mState == SinkState.START || this.mState == SinkState.RESUME) {
            this.mState = SinkState.PAUSE;
        }
    }

    @Override // com.selnolix.media.library.BasePlayerFlow
    public synchronized void resume(Surface surface) {
        Log.d(TAG, "resume");
        if (this.mRTSPClientPtr == 0) {
            Log.e(TAG, "mRTSPClientPtr == null");
            return;
        }
        super.resume(surface);
        resumeStream(this.mRTSPClientPtr);
        if (this.mState == SinkState.PAUSE) {
            this.mState = SinkState.RESUME;
        }
    }

    @Override // com.selnolix.media.library.BasePlayerFlow
    public synchronized void release() {
        Log.d(TAG, "ScreenSink release");
        if (this.mState == SinkState.RELEASE) {
            Log.e(TAG, "ScreenSink already release, please check your code!");
            return;
        }
        long j = this.mRTSPClientPtr;
        if (j != 0) {
            releaseRtspClient(j);
            this.mRTSPClientPtr = 0;
        }
        // Clearing mInited lets init be called again, even with the same peer.
        this.mInited = false;
        this.mState = SinkState.RELEASE;
        this.eventQueue.offer(new byte[0]);
        Log.d(TAG, "ScreenSink release finish");
    }

    public SinkState getState() {
        return this.mState;
    }

    public boolean sendTouchEvent(MotionEvent event, int viewWidth, int viewHeight) {
        int i = 4;
        if (this.mState == SinkState.START || this.mState == SinkState.RESUME) {
            Log.d(TAG, "MotionEvent " + event.toString());
            int[] event_ar = new int[i];
            event_ar[0] = event.getAction();
            event_ar[1] = event.getButtonState();
            // scale view coordinates to the video resolution
            event_ar[2] = ((int) event.getX()) * getVideoWidth() / viewWidth;
            event_ar[3] = ((int) event.getY()) * getVideoHeight() / viewHeight;
            byte[] res = new byte[(i * 4)];
            int i2 = 0;
            // Each int is written big-endian in 4 bytes, 16 bytes in all, so an action of 1
            // becomes 00 00 00 01 and -1 becomes FF FF FF FF.
            while (i2 < event_ar.length) {
                res[i2 * 4] = (byte) ((event_ar[i2] & -16777216) >> 24);
                res[(i2 * 4) + 1] = (byte) ((event_ar[i2] & 16711680) >> 16);
                res[(i2 * 4) + 2] = (byte) ((event_ar[i2] & 65280) >> 8);
                res[(i2 * 4) + 3] = (byte) (event_ar[i2] & 255);
                i2++;
            }
            try {
                // A zero timeout never blocks: false means 64 events were already waiting and this
                // one was dropped.
                return this.eventQueue.offer(res, 0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.d(TAG, "put event error");
                Thread.currentThread().interrupt();
                // An interrupted offer drops the event but still reports true.
                return true;
            }
        } else {
            Log.e(TAG, "ScreenSink's state is " + this.mState + ", can't send touch event");
            return false;
        }
    }

    /**
     * Sends one int key code as 4 big-endian bytes with no state check, so it is queued even
     * before start; if the queue is full, it is dropped without notice.
     */
    public void sendKeyEvent(int key) {
        int[] event_ar = {key};
        byte[] res = new byte[(event_ar.length * 4)];
        for (int i = 0; i < event_ar.length; i++) {
            res[i * 4] = (byte) ((event_ar[i] & -16777216) >> 24);
            res[(i * 4) + 1] = (byte) ((event_ar[i] & 16711680) >> 16);
            res[(i * 4) + 2] = (byte) ((event_ar[i] & 65280) >> 8);
            res[(i * 4) + 3] = (byte) (event_ar[i] & 255);
        }
        try {
            this.eventQueue.offer(res, 0, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Log.d(TAG, "queue event error");
            Thread.currentThread().interrupt();
        }
    }

    private void startEventControl() {
        new Thread(new TaskRunnable(this, 1), "sinkEventCtrl").start();
    }

    private void runEventControlLoop() {
        Socket socket = null;
        try {
            Log.d(TAG, "event control connect to server socket: " + this.mBackControlPort);
            // Connects to the peer at the port reported in onSetup, or 0 if that report never
            // arrived.
            socket = new Socket(this.mPeerIp, this.mBackControlPort);
            this.eventControlStream = new DataOutputStream(socket.getOutputStream());
            while (true) {
                // STOP and RELEASE end the loop only once take returns, and the empty arrays
                // pushed by stop and release make sure it does.
                if (this.mState == SinkState.STOP || this.mState == SinkState.RELEASE) {
                    break;
                } else if (Thread.currentThread().isInterrupted()) {
                    break;
                } else {
                    byte[] event = this.eventQueue.take();
                    // Events taken while paused are thrown away, not kept for resume.
                    if (this.mState != SinkState.PAUSE) {
                        Log.d(TAG, "write control event");
                        this.eventControlStream.write(event, 0, event.length);
                    }
                }
            }
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, " close socket error");
            }
        } catch (Exception e2) {
            Log.e(TAG, " Event controller stopped");
            Thread.currentThread().interrupt();
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e3) {
                    Log.e(TAG, " close socket error");
                }
            }
        } catch (Throwable th) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e4) {
                    Log.e(TAG, " close socket error");
                }
            }
            throw th;
        }
    }

    /**
     * Static entry point that runs the loop on the calling thread until the loop ends.
     */
    public static void runEventControl(ScreenSink sink) {
        sink.runEventControlLoop();
    }
}
