/*
 * Base for surface-rendering players backed by a native flow handle. start creates the flow
 * through the subclass's createFlow, pushes the stored radius, crop, listener and record settings
 * into it, starts it and then applies the volume. Several setters store the value and forward it
 * only while a handle exists, so earlier values take effect at the next start. A SurfaceHolder
 * callback ties playback to the surface: a start that finds no valid surface is deferred until
 * surfaceCreated, surfaceDestroyed pauses, and a later surfaceCreated resumes on the new surface.
 * Native events reach mPlayerListener on the main thread.
 */
package com.selnolix.media.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

abstract public class BasePlayerFlow extends Flow {
    public Surface mRenderSurface = null;
    public SurfaceHolder mSurfaceHolder = null;
    public boolean mKeepScreenOn = false;
    public PowerManager.WakeLock mWakeLock = null;
    public boolean mEnableGL = false;  // use OpenGL to play video
    public boolean mEnableGLCrop = false;
    public int mRoundedCornersRadius= 0;
    PlayerListener mPlayerListener = null;
    Handler mHandler = null;
    public boolean mStarted = false;
    public boolean mPause = false;
    /**
     * Set when start finds no valid surface. surfaceCreated clears it and retries start, and stop
     * clears it so that a stopped player is not started later.
     */
    public boolean mWaitSurfaceCreatedToStart = false;
    public boolean mEnableRecord = false;
    /**
     * Kept in the 0.0 to 1.0 range by setVolume and applied again on every start.
     */
    public float mVolume = 1.0f;
    public String mRecordPath;

    private final String tag;

    public BasePlayerFlow(Context ctx, String tag) {
        super(ctx);
        this.tag = tag;
        // A main-looper handler, so mInnerPlayerListener delivers callbacks to mPlayerListener on
        // the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Subclasses build and return the native flow handle, and start stores it in mFlowPtr.
     */
    public abstract long createFlow();

    public void doGLCropOnce() {
        if (mFlowPtr != 0) {
            doGLCropOnce(mFlowPtr);
        }
    }

    /**
     * Only records the request. The values reach native code at the next start, so a call made
     * after start does not change the running flow.
     */
    public void dumpInputMedia(boolean enableRecord, String path) {
        mEnableRecord = enableRecord;
        mRecordPath = path;
    }

    public String getAudioFormat() {
        return getAudioFormat(mFlowPtr);
    }

    public int getBitrate() {
        return getBitrate(mFlowPtr);
    }

    public int getFrameRate() {
        return getFrameRate(mFlowPtr);
    }

    public String getVideoFormat() {
        return getVideoFormat(mFlowPtr);
    }

    public int getVideoHeight() {
        return getVideoHeight(mFlowPtr);
    }

    public int getVideoWidth() {
        return getVideoWidth(mFlowPtr);
    }

    /**
     * Called by surfaceDestroyed as well as by users. mPause tells the next surfaceCreated to
     * resume.
     */
    public synchronized void pause() {
        if (mFlowPtr == 0) {
            Log.e(tag, "player not start yet", new Throwable());
            return;
        }

        pauseFlow(mFlowPtr);
        mPause = true;
    }

    /**
     * Detaches the surface callback first, so later surface events cannot call start or resume.
     * Resetting mFlowPtr to 0 turns the handle-checked calls into no-ops.
     */
    public synchronized void release() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(mSurfaceCallback);
            mSurfaceHolder = null;
        }

        if (mFlowPtr != 0) {
            Log.d(tag, "release " + this);
            releaseFlow(mFlowPtr);
            mFlowPtr = 0;
        }
    }

    public void restartDecoder() {
        if (mFlowPtr != 0) {
            restartDecoder(mFlowPtr);
        }
    }

    /**
     * Sets the new surface on the flow before resuming it, which is how surfaceCreated recovers
     * after a pause.
     */
    public synchronized void resume(Surface surface) {
        if (mFlowPtr == 0) {
            Log.e(tag, "player not start yet");
            return;
        }

        setRenderSurface(mFlowPtr, surface);
        resumeFlow(mFlowPtr);
        mPause = false;
    }

    public void setCodecOption(String name, int value) {
        setCodecOption(mFlowPtr, name, value);
    }

    public void setCodecOption(String name, String value) {
        setCodecOption(mFlowPtr, name, value);
    }
    /**
     * A null holder clears the render surface. Otherwise the holder is adopted, its callbacks
     * drive start, pause and resume, and start reads its surface.
     */
    public void setDisplay(SurfaceHolder holder) {
        Log.d(tag, "setDisplay: holder = " + holder);
        if (holder == null) {
            setSurface(null);
        } else {
            updateSurfaceHolder(holder);
        }
    }

    public void setGLBackgroundColor(float r, float g, float b, float a) {
        if (mFlowPtr != 0) {
            setGLBackgroundColor(mFlowPtr, r, g, b, a);
        }
    }

    public void setGLCropEnable(boolean crop) {
        mEnableGLCrop = crop;
        if (mFlowPtr != 0) {
            setGLCropEnable(mFlowPtr, crop);
        }
    }

    /**
     * Always returns true, whatever the native call does.
     */
    public boolean setMute(boolean mute) {
        setMute(mFlowPtr, mute);
        return true;
    }

    /**
     * Read only when a subclass builds its flow, so it applies from the next start.
     */
    public void setOpenGLEnable(boolean enable) {
        mEnableGL = enable;
    }

    public void setPlayerListener(PlayerListener listener) {
        mPlayerListener = listener;
    }

    public void setRoundedCornersRadius(int radius) {
        mRoundedCornersRadius = radius;
        if (mFlowPtr != 0) {
            setRoundedCornersRadius(mFlowPtr, radius);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        Log.d(tag, "setScreenOnWhilePlaying: screenOn = " + screenOn);
        // Releases any earlier lock before replacing it, so a held lock is not left behind when
        // this is called twice.
        if (mWakeLock != null && mWakeLock.isHeld()) mWakeLock.release();
        mKeepScreenOn = screenOn;

        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // With ON_AFTER_RELEASE the screen-off timer restarts on release, so the screen does not
        // go dark the moment playback stops.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, RtpPlayer.class.getName());
        // Not reference counted, so one release undoes any number of acquires.
        mWakeLock.setReferenceCounted(false);
        // Acquires now only if already playing; otherwise start acquires it.
        if (mStarted && mKeepScreenOn) mWakeLock.acquire();
    }

    public void setSurface(Surface surface) {
        Log.d(tag, "setSurface: surface = " + surface);
        this.mRenderSurface = surface;
        if (mFlowPtr != 0) {
            setRenderSurface(mFlowPtr, surface);
        }
    }

    /**
     * Called by surfaceChanged with the holder's new size.
     */
    public void setSurfaceSize(int width, int height) {
        Log.d(tag, "setSurfaceSize: width = " + width + ", height = " + height);
        setRenderSurfaceSize(mFlowPtr, width, height);
    }

    public boolean setVolume(float volume) {
        Log.d(tag, "setVolume: volume = " + volume);
        // Example: 1.5 is rejected and returns false with mVolume unchanged, while 0.5 is stored
        // and forwarded.
        if (volume < 0.0f || volume > 1.0f) {
            Log.e(tag, "setVolume: invaild audio volume: " + volume);
            return false;
        }
        this.mVolume = volume;

        setVolume(mFlowPtr, mVolume);

        return true;
    }

    public synchronized void start() {
        Log.d(tag, "BasePlayerFlow start begin");
        if (mStarted) {
            Log.e(tag, "already started");
            return;
        }

        // Needs either a surface or a holder. This case is not deferred, so start must be called
        // again later.
        if (mRenderSurface == null && mSurfaceHolder == null) {
            Log.e(tag, "surface and surfaceHolder are null, please call setSurface before call start", new Throwable());
            return;
        }

        if (mSurfaceHolder != null) {
            // The holder's current surface wins over one given through setSurface.
            mRenderSurface = mSurfaceHolder.getSurface();
        }

        // A holder whose surface is not yet created yields an invalid Surface. Start is then
        // deferred through mWaitSurfaceCreatedToStart instead of failing.
        if (mRenderSurface != null && mRenderSurface.isValid()) {
            Log.d(tag, "start " + this);

            // Frees a handle left from an earlier stop, so only the new flow is kept in mFlowPtr.
            if (mFlowPtr != 0) {
                releaseFlow(mFlowPtr);
            }
            mFlowPtr = createFlow();
            // Stored settings are pushed before startFlow, so the flow starts with them.
            setRoundedCornersRadius(mFlowPtr, mRoundedCornersRadius);
            setGLCropEnable(mFlowPtr, mEnableGLCrop);
            setPlayerListener(mFlowPtr, mInnerPlayerListener);
            dumpInputMedia(mFlowPtr, mEnableRecord, mRecordPath);

            startFlow(mFlowPtr);
            // Applies the stored volume on each start, so a value set while stopped takes effect
            // here.
            setVolume(mFlowPtr, mVolume);

            mStarted = true;
            // mKeepScreenOn is set only in setScreenOnWhilePlaying, which also creates mWakeLock,
            // so the lock exists whenever this runs.
            if (mKeepScreenOn) mWakeLock.acquire();

            Log.d(tag, "BasePlayerFlow start finish");
        } else {
            mWaitSurfaceCreatedToStart = true;
        }
    }

    /**
     * Keeps the native handle. Only release frees it, and a later start frees it and creates a new
     * one.
     */
    public synchronized void stop() {
        mWaitSurfaceCreatedToStart = false;
        if (!mStarted) {
            Log.e(tag, "player already stop");
            return;
        }

        if (mFlowPtr != 0) {
            Log.d(tag, "stop " + this);
            // Clears the native listener before stopFlow, the reverse of the order start uses.
            setPlayerListener(mFlowPtr, null);
            stopFlow(mFlowPtr);
        }
        // Matches the acquire in start. Because the lock is not counted, one release is enough.
        if (mKeepScreenOn) mWakeLock.release();

        mStarted = false;
    }

    /**
     * Passing the same holder again does nothing, so the callback is never added twice. A
     * different holder first has the callback removed from the old one.
     */
    private void updateSurfaceHolder(SurfaceHolder holder) {
        if (holder != mSurfaceHolder) {
            if (mSurfaceHolder != null) mSurfaceHolder.removeCallback(mSurfaceCallback);

            mSurfaceHolder = holder;
            // Keeps the screen on while the holder's surface is shown, apart from mKeepScreenOn
            // and the wake lock.
            mSurfaceHolder.setKeepScreenOn(true);
            mSurfaceHolder.addCallback(mSurfaceCallback);
        }
    }

    private native void dumpInputMedia(long flow, boolean enableRecord, String path);
    public native void doGLCropOnce(long flow);
    private native String getAudioFormat(long flow);
    private native int getBitrate(long flow);
    private native int getFrameRate(long flow);
    private native String getVideoFormat(long flow);
    private native int getVideoHeight(long flow);
    private native int getVideoWidth(long flow);
    private native void restartDecoder(long flow);
    private native void setCodecOption(long flow, String name, int value);
    private native void setCodecOption(long flow, String name, String value);
    public native void setGLBackgroundColor(long flow, float r, float g, float b, float a);
    public native void setGLCropEnable(long flow, boolean crop);
    private native void setMute(long flow, boolean mute);
    public native void setPlayerListener(long flow, PlayerListener listener);
    public native void setRenderSurface(long flow, Surface surface);
    public native void setRenderSurfaceSize(long flow, int width, int height);
    public native void setRoundedCornersRadius(long flow, int radius);
    private native void setVolume(long flow, float volume);

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            Log.d(tag, "surfaceChanged");

            // Zero or negative sizes, such as 0x1080, are not forwarded.
            if (width <= 0 || height <= 0) {
                return;
            }

            setSurfaceSize(width, height);
        }

        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            Log.d(tag, "surfaceCreated");
            // A deferred start takes priority. Otherwise a player paused by surfaceDestroyed
            // resumes on the new surface.
            if (mWaitSurfaceCreatedToStart) {
                mWaitSurfaceCreatedToStart = false;
                start();
            } else if (mPause) {
                resume(holder.getSurface());
            }
        }

        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            Log.d(tag, "surfaceDestroyed");
            // Pauses rather than stops, so the flow survives until the surface returns. pause only
            // logs if there is no handle.
            pause();
        }
    };

    // forwards native player events to mPlayerListener on the main thread
    public final PlayerListener mInnerPlayerListener = new PlayerListener() {
        @Override
        public void onError(int err) {
            // Posting captures err and delays the null check of mPlayerListener until the task
            // runs on the main thread, so a listener set or cleared in between is honored.
            mHandler.post(() -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onError(err);
                }
            });
        }

        public void onFirstFrameRendered() {
            mHandler.post(() -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onFirstFrameRendered();
                }
            });
        }

        @Override
        public void onInfo(int info) {
            // Same main-thread repost as onError, carrying the info code unchanged.
            mHandler.post(() -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onInfo(info);
                }
            });
        }

        @Override
        public void onPacketLoss(int count) {
            mHandler.post(() -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onPacketLoss(count);
                }
            });
        }

        @Override
        public void onPrepared() {
            mHandler.post(() -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onPrepared();
                }
            });
        }

        @Override
        public void onVideoSizeChanged(int w, int h) {
            // Width and height are captured as given and delivered together in one posted task.
            mHandler.post(() -> {
                if (mPlayerListener != null) {
                    mPlayerListener.onVideoSizeChanged(w, h);
                }
            });
        }
    };
}
