/*
 * Stores a listener holder, a rendered output and a render time so that run can later pass them to
 * onFirstFrameRendered. The holder's listener must be non-null when run executes.
 */
package media.events;

public final class DispatchObjectEventTask implements Runnable {
    public final EventListener.ListenerHolder holder;
    public final Object output;
    public final long renderTime;

    @Override
    public final void run() {
        EventListener.ListenerHolder holderP = this.holder;
        Object output = this.output;
        long renderTime = this.renderTime;
        holderP.listener.onFirstFrameRendered(output, renderTime);
    }

    public DispatchObjectEventTask(EventListener.ListenerHolder holder, Object output, long renderTime) {
        this.holder = holder;
        this.output = output;
        this.renderTime = renderTime;
    }
}
