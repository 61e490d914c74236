package com.selnolix.media.library;

public final class IntTaskRunnable
        implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    /**
     * The argument order is target, arg, kind. Kind 0 sends arg to PlayerListener.onError, and
     * any other kind sends it to SourceListener.onError.
     */
    public IntTaskRunnable(Object object, int n, int n2) {
        this.kind = n2;
        this.target = object;
        this.arg = n;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                ((SourceListener) this.target).onError(this.arg);
                return;
            }
            case 0: 
        }
        ((PlayerListener) this.target).onError(this.arg);
    }
}
