/*
 * Runs the sending side of screen casting. start() requests device activation, and a successful
 * result opens an event-control server socket and starts a native RTSP server with a
 * RtspServerListener and mConnectInfo. That listener turns per-sink start, pause, resume and stop
 * events into calls on one shared native flow. The first started sink creates the flow and starts
 * capture, and later sinks only add a stream. mSinkIpSet and mFlowPtr are guarded by
 * mScreenSenderLock, and the flow is released when the last sink stops or stop() runs.
 */
package com.selnolix.media.library;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import appcontroller.AppControllerClient;

import com.selnolix.media.library.auth.ActivateDeviceUtils;
import com.selnolix.media.library.event.DroidConnection;
import com.selnolix.media.library.event.EventController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class ScreenSource extends BaseSourceFlow {

    private static final String TAG = "ScreenSource";
    /**
     * Guards mSinkIpSet, mFlowPtr and the native flow calls made from the RTSP listener, the
     * event-control thread and stop().
     */
    private final Object mScreenSenderLock;
    /**
     * IP strings of sinks whose stream was started on the shared flow; emptying it through
     * stopPeer releases the flow.
     */
    private final Set<String> mSinkIpSet;
    private final RtspServerListener mRtspServerListener;
    private final SinkInfo mConnectInfo;
    /**
     * Set only after startRtspServer succeeds in handleActivateResult, and cleared by stop().
     */
    private boolean mStarted = false;
    /**
     * Set by start() and cleared by stop() and release(), so an activation result arriving after
     * either is ignored.
     */
    private boolean mStartRequested = false;
    private boolean mEnableDynamicLatency = false;
    /**
     * mHevcFirst is the caller's preference. mUseHevc is decided at activation, for example
     * preference true with no hardware HEVC encoder gives false.
     */
    private boolean mHevcFirst = false;
    private boolean mUseHevc = false;
    /**
     * Listening socket for event control; null before startEventController and after release.
     */
    private ServerSocket mServerSocketForBackControl = null;

    public ScreenSource(Context context) {
        super(context);
        Log.d(TAG, "ScreenSource construct : context = " + context);
        mScreenSenderLock = new Object();
        mSinkIpSet = new HashSet<>();
        mRtspServerListener = new RtspServerListener();
        mConnectInfo = new SinkInfo();
    }

    /**
     * The returned handle is stored in mFlowPtr, where 0 is used throughout as the marker for no
     * flow.
     */
    private native long createScreenSourceFlow(int width, int height, int fps, boolean supportAudio, boolean useHighAvcLevel, String protocolName,
                                               boolean useHevc);

    private native boolean startRtspServer(
        RtspServerListener rtspServerListener, SinkInfo connectInfo, int eventControlPort, int audioSampleRate, boolean useHevc);

    private native void buildSourceFlow(long flow, String sourceDeviceIp);

    private native void startSourceFlow(long flow, String sinkIp, int videoPort, int audioPort);

    private native void pauseSourceFlow(long pointer, String sinkIp);

    private native void resumeSourceFlow(long pointer, String sinkIp);

    private native void stopSourceFlow(long flow, String sinkIp);

    private native void stopRtspServer();

    /**
     * The result is passed to startRtspServer: 48000 on API levels above P, otherwise 0.
     */
    private int getAudioSampleRate() {
        int sampleRate = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            sampleRate = 48000;
        }
        return sampleRate;
    }

    /**
     * The result is passed to startRtspServer, so startEventController must run first; 0 means the
     * socket could not be created.
     */
    private int getEventControllerPort() {
        int eventControlPort;
        if (mServerSocketForBackControl != null) {
            eventControlPort = mServerSocketForBackControl.getLocalPort();
        } else {
            Log.e(TAG, "mServerSocketForBackControl is null! check whether Event controller start");
            eventControlPort = 0;
        }
        return eventControlPort;
    }

    /**
     * Reached only from startScreenSender under the lock while no flow exists. Configures the
     * encode format for the sink's band and codec, creates the flow from device video info,
     * applies latency and frame-rate settings, then builds it for the sink IP and attaches
     * mInnerSourceListener.
     */
    private void initScreenSourceFlow(SinkInfo connectInfo, boolean enableDynamicLatency) {
        DeviceInfo.configEncodeFormat(mContext, connectInfo.wifiFrequencyBand, mUseHevc);
        DeviceInfo.VideoInfo videoInfo = DeviceInfo.getVideoInfo(mContext);
        mFlowPtr = createScreenSourceFlow(videoInfo.getWidth(), videoInfo.getHeight(),
            videoInfo.getFps(), supportAudioCapture, videoInfo.getSupportHighProfile(mUseHevc), connectInfo.protocol.toLowerCase(), mUseHevc);
        enableDynamicLatency(mFlowPtr, enableDynamicLatency);
        enableFrameRateControlIfNecessary();
        // 创建source端的对象
        buildSourceFlow(mFlowPtr, connectInfo.sinkIp);
        // 设置监听器
        setSourceListener(mFlowPtr, mInnerSourceListener);
    }

    /**
     * Activation callback. The result is dropped when stop() or release() already cleared
     * mStartRequested. A failed activation and a failed RTSP server start report two different
     * error codes to mInnerSourceListener.
     */
    private void handleActivateResult(boolean isSuccessFul, String verifyMessage) {
        Log.d(TAG, "activateResult: isSuccessFul " + isSuccessFul);
        Log.d(TAG, "activateResult: verifyMessage " + verifyMessage);
        if (!mStartRequested) {
            return;
        }
        if (isSuccessFul) {
            DeviceInfo.getHwEncoderInfoAndCapabilities();
            // HEVC is chosen only when both requested and supported by a hardware encoder.
            mUseHevc = mHevcFirst && DeviceInfo.isSupportHevcHardwareEncoder();
            Log.d(TAG, "mUseHevc: " + mUseHevc);
            // Must precede startRtspServer, which receives the port this opens.
            startEventController();
            boolean result = startRtspServer(mRtspServerListener, mConnectInfo,
                getEventControllerPort(), getAudioSampleRate(), mUseHevc);
            if (!result) {
                Log.e(TAG, "startRtspServer failed");
                // The server socket is closed because no RTSP server will use it; mStarted stays
                // false, so stop() will not run later.
                if (mServerSocketForBackControl != null) {
                    try {
                        mServerSocketForBackControl.close();
                    } catch (IOException e) {
                        Log.e(TAG, " close server socket error");
                    }
                }
                SourceListener instance = mInnerSourceListener;
                if (instance != null) {
                    instance.onError(69893);
                }
                return;
            }
            Objects.requireNonNull(AppControllerClient.getInstance(mContext));
            new Bundle().putBoolean("keepAlive", true);
            android.util.Log.d("appcontroller", "AppControllerService has not registered");
            mStarted = true;
            Log.d(TAG, "ScreenSource start finish");
        } else {
            SourceListener instance = mInnerSourceListener;
            if (instance != null) {
                instance.onError(69894);
            }
        }
    }

    /**
     * Accepts only an IP that is a started sink or the sinkIp in mConnectInfo; a null address or
     * IP gives false.
     */
    private boolean isConnectedSink(InetAddress address) {
        if (address == null) {
            return false;
        }
        String ip = address.getHostAddress();
        if (ip == null) {
            return false;
        }
        synchronized (mScreenSenderLock) {
            return mSinkIpSet.contains(ip) || ip.equals(mConnectInfo.sinkIp);
        }
    }

    /**
     * Runs on the sourceEventCtrl thread. It blocks on accept and keeps closing connections from
     * unknown hosts until a connected sink arrives, then runs that connection's control loop on
     * this thread. Closing the server socket elsewhere makes accept throw, which ends the thread
     * with a log line.
     */
    private void acceptEventControl() {
        try {
            // Local copy, so later reassignment of the field by stop() or releaseScreenSender does
            // not affect this thread.
            ServerSocket serverSocket = mServerSocketForBackControl;
            if (serverSocket == null) {
                return;
            }
            Socket accept = serverSocket.accept();
            while (!isConnectedSink(accept.getInetAddress())) {
                Log.e(TAG, "event control reject: " + accept.getInetAddress());
                try {
                    accept.close();
                } catch (IOException e) {
                    Log.e(TAG, " close event control socket error");
                }
                accept = serverSocket.accept();
            }
            Log.d(TAG, "event control accept: " + accept.getInetAddress());
            DroidConnection droidConnection = new DroidConnection(accept);
            mEventController = new EventController(mContext, droidConnection);
            mEventController.controlLoop();
        } catch (IOException e) {
            Log.e(TAG, "Event controller stopped");
        }
    }

    /**
     * A sink not in mSinkIpSet is only logged, and with no flow nothing happens.
     */
    private void pauseScreenSender(String sinkIp) {
        synchronized (mScreenSenderLock) {
            if (sinkIp == null || !mSinkIpSet.contains(sinkIp)) {
                Log.e(TAG, "pauseScreenSender sinkIp is null or mSinkIpSet doesn't contains sinkIp");
            } else {
                Log.d(TAG, "pauseScreenSender sinkIp: " + sinkIp);
                if (mFlowPtr == 0) {
                    return;
                }
                pauseSourceFlow(mFlowPtr, sinkIp);
            }
        }
    }

    /**
     * Same checks as pauseScreenSender, resuming instead of pausing.
     */
    private void resumeScreenSender(String sinkIp) {
        synchronized (mScreenSenderLock) {
            if (sinkIp == null || !mSinkIpSet.contains(sinkIp)) {
                Log.e(TAG, "resumeScreenSender sinkIp is null or mSinkIpSet doesn't contains sinkIp");
            } else {
                Log.d(TAG, "resumeScreenSender sinkIp: " + sinkIp);
                if (mFlowPtr == 0) {
                    return;
                }
                resumeSourceFlow(mFlowPtr, sinkIp);
            }
        }
    }

    /**
     * Port 0 binds an ephemeral port. If the socket cannot be created, no accept thread starts.
     */
    private void startEventController() {
        try {
            mServerSocketForBackControl = new ServerSocket(0);
            Log.d(TAG, "serverSocketForBackControl port: " + mServerSocketForBackControl.getLocalPort());
        } catch (IOException e) {
            Log.e(TAG, " startEventControl create ServerSocket error");
            return;
        }

        new Thread(
            this::acceptEventControl,
            "sourceEventCtrl").start();
    }

    /**
     * The first sink creates the flow and starts capture, and every sink then gets its own stream
     * on that flow. For example, sinks A then B create one flow, make two startSourceFlow calls
     * and leave the set as {A, B}.
     */
    private void startScreenSender(SinkInfo connectInfo) {
        Log.d(TAG, connectInfo.toString());
        synchronized (mScreenSenderLock) {
            if (mFlowPtr == 0) {
                initScreenSourceFlow(connectInfo, mEnableDynamicLatency);
                startCapture();
            }
            startSourceFlow(mFlowPtr, connectInfo.sinkIp, connectInfo.sinkVideoPort,
                connectInfo.sinkAudioPort);
            mSinkIpSet.add(connectInfo.sinkIp);
        }
        Log.d(TAG, "startScreenSender success");
    }

    /**
     * Ignored when not started or when the IP is unknown. Any sink's stop also stops the event
     * controller. For example, with {A, B}, stopPeer(A) leaves {B} and keeps the flow, and
     * stopPeer(B) then releases it.
     */
    private void stopPeer(String sinkIp) {
        Log.d(TAG, "stopPeer start");
        if (!mStarted) {
            Log.d(TAG, "already stop");
            return;
        }
        synchronized (mScreenSenderLock) {
            if (mFlowPtr == 0) {
                Log.d(TAG, "screen sender not start yet!");
            } else {
                Log.d(TAG, "stopPeer sinkIp: " + sinkIp);

                if (sinkIp == null || !mSinkIpSet.contains(sinkIp)) {
                    Log.e(TAG, "stopPeer sinkIp is null or mSinkIpSet doesn't contain sinkIp");
                    return;
                }
                if (mEventController != null) {
                    mEventController.stop();
                }
                stopSourceFlow(mFlowPtr, sinkIp);
                mSinkIpSet.remove(sinkIp);
                if (mSinkIpSet.isEmpty()) {
                    releaseScreenSender();
                }
            }
        }
        Log.d(TAG, "stopPeer end");
    }

    /**
     * 释放所有资源
     */
    public synchronized void release() {
        // Clears the request first so a pending activation result is dropped, then stops if
        // started.
        Log.d(TAG, "ScreenSource release");
        mStartRequested = false;
        if (mStarted) {
            stop();
        }
        Log.d(TAG, "ScreenSource release finish");
    }

    @Override
    public void releaseScreenSender() {
        Log.d(TAG, "releaseScreenSender start");
        synchronized (mScreenSenderLock) {
            if (mFlowPtr == 0) {
                Log.d(TAG, "screen sender not start yet!");
            } else {
                for (String sinkIp : mSinkIpSet) {
                    pauseSourceFlow(mFlowPtr, sinkIp);
                }
                stopCapture();
                mSurfaceTexture = null;
                for (String sinkIp : mSinkIpSet) {
                    stopSourceFlow(mFlowPtr, sinkIp);
                }
                releaseFlow(mFlowPtr);
                mFlowPtr = 0;
                mSinkIpSet.clear();
                if (mServerSocketForBackControl != null) {
                    try {
                        mServerSocketForBackControl.close();
                    } catch (IOException e) {
                        Log.e(TAG, " close server socket error");
                    }
                    mServerSocketForBackControl = null;
                }
            }
        }

        Log.d(TAG, "releaseScreenSender end");
    }

    /**
     * 是否开启动态延迟
     *
     * @param enableDynamicLatency true 开启，false 不开启
     */
    public void setDynamicLatencyEnabled(boolean enableDynamicLatency) {
        // Read only when a flow is created, so a change takes effect on the next flow.
        mEnableDynamicLatency = enableDynamicLatency;
    }

    public void setUseHevcFirst(boolean hevcFirst) {
        // Read in handleActivateResult, so a change takes effect on the next start.
        mHevcFirst = hevcFirst;
    }

    /**
     * 开启投屏服务
     */
    public synchronized void start() {
        // mStarted becomes true only inside the activation callback, so calling start() again
        // before that result requests activation again.
        Log.d(TAG, "ScreenSource start");
        if (mStarted) {
            Log.e(TAG, "ScreenSource already start", new Throwable());
        } else {
            mStartRequested = true;
            ActivateDeviceUtils.activateDevice(mContext, this::handleActivateResult);
        }
    }

    /**
     * 停止投屏服务，关闭RTSP服务端
     */
    public synchronized void stop() {
        // Releases the flow, stops the native RTSP server, then closes the event socket. That
        // close also covers the case with no flow, where releaseScreenSender leaves the socket
        // open.
        Log.d(TAG, "ScreenSource stop");
        mStartRequested = false;
        if (!mStarted) {
            Log.e(TAG, "ScreenSource not start yet", new Throwable());
        } else {
            mStarted = false;
            synchronized (mScreenSenderLock) {
                releaseScreenSender();
                stopRtspServer();
                if (mServerSocketForBackControl != null) {
                    try {
                        mServerSocketForBackControl.close();
                    } catch (IOException e) {
                        Log.e(TAG, " close server socket error");
                    }
                    mServerSocketForBackControl = null;
                }
            }
            Objects.requireNonNull(AppControllerClient.getInstance(mContext));
            new Bundle().putBoolean("keepAlive", false);
            android.util.Log.d("appcontroller", "AppControllerService has not registered");
            Log.d(TAG, "ScreenSource stop finish");
        }
    }

    /**
     * Passed to startRtspServer, and forwards per-sink events into the outer ScreenSource methods;
     * errors are only logged.
     */
    public final class RtspServerListener {

        private RtspServerListener() {
        }

        public void onStart(SinkInfo sinkInfo) {
            startScreenSender(sinkInfo);
        }

        public void onStop(String sinkIp) {
            stopPeer(sinkIp);
        }

        public void onPause(String sinkIp) {
            pauseScreenSender(sinkIp);
        }

        public void onResume(String sinkIp) {
            resumeScreenSender(sinkIp);
        }

        public void onError(int errorNo) {
            Log.e(TAG, "onError:" + errorNo);
        }
    }

    /**
     * Passed as mConnectInfo to startRtspServer and read by isConnectedSink; the private
     * constructor limits Java-side creation to this class.
     */
    public static final class SinkInfo {
        public String protocol;
        public String sinkIp;
        public int sinkVideoPort;
        public int sinkAudioPort;
        public int wifiFrequencyBand;

        private SinkInfo() {
        }

        @NonNull
        @Override
        public String toString() {
            return "SinkInfo:" +
                "\nprotocol: " + protocol +
                ",sinkIp: " + sinkIp +
                ", sinkVideoPort: " + sinkVideoPort +
                ", sinkAudioPort: " + sinkAudioPort +
                ", wifiFrequencyBand: " + wifiFrequencyBand;
        }
    }
}
