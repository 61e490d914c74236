package com.selnolix.media.library;

/**
 * Kind 0 dispatches first-frame-rendered on a PlayerListener target. Any other kind runs
 * ScreenSink.runEventControl. A target of the wrong type throws ClassCastException.
 */
public final class TaskRunnable
        implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                ScreenSink.runEventControl((ScreenSink) this.target);
                return;
            }
            case 0: 
        }
        ((PlayerListener) this.target).onFirstFrameRendered();
    }
}
