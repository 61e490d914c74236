/*
 * Stores a listener holder, a decoder name, an initialization time and a duration so that run can
 * later pass them, in that order, to onDecoderInitialized. Being a Runnable, it can be posted to
 * the holder's handler. The holder's listener must be non-null when run executes.
 */
package media.events;

public final class DispatchStringEventTask implements Runnable {
    public final EventListener.ListenerHolder holder;
    public final String decoderName;
    public final long initializedTime;
    public final long initializationDuration;

    @Override
    public final void run() {
        EventListener.ListenerHolder holderP = this.holder;
        String decoderName = this.decoderName;
        long initializedTime = this.initializedTime;
        long initializationDuration = this.initializationDuration;
        holderP.listener.onDecoderInitialized(decoderName, initializedTime, initializationDuration);
    }

    public DispatchStringEventTask(EventListener.ListenerHolder holder, String decoderName, long initializedTime,
            long initializationDuration) {
        this.holder = holder;
        this.decoderName = decoderName;
        this.initializedTime = initializedTime;
        this.initializationDuration = initializationDuration;
    }
}
