package com.selnolix.media.library;

public final class IntTaskRunnable
        implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    /**
     * The argument order is target, arg, kind. Kind 0 sends arg to BasePlayerFlow$2.dispatchError,
     * and any other kind sends it to BaseSourceFlow$1.dispatchOnError.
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
                BaseSourceFlow$1.dispatchOnError((BaseSourceFlow$1) this.target, this.arg);
                return;
            }
            case 0: 
        }
        BasePlayerFlow$2.dispatchError((BasePlayerFlow$2) this.target, this.arg);
    }
}
