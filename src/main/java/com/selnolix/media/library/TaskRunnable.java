package com.selnolix.media.library;

/**
 * Kind 0 dispatches first-frame-rendered on a BasePlayerFlow$2 target. Any other kind runs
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
        BasePlayerFlow$2.dispatchFirstFrameRendered((BasePlayerFlow$2) this.target);
    }
}
