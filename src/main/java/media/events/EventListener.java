package media.events;

import android.os.Handler;

import androidx.annotation.Nullable;

import e0.p0_2;
import h0.e_2;
import h0.i_2;

import java.util.Objects;

/**
 * Every callback has an empty default, so an implementation overrides only the events it needs.
 */
public interface EventListener {
    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    default void onDroppedFrames(long j, int i) {
    }

    default void onError(Exception e) {
    }

    default void onUnderrun(int i, long j) {
    }

    default void onInputFormatChanged(p0_2 format, @Nullable i_2 decoderReuseEvaluation) {
    }

    default void onDecoderReleased(String str) {
    }

    default void onDecoderInitialized(String str, long j, long j1) {
    }

    default void onFirstFrameRendered(Object obj, long j) {
    }

    default void onDecoderDisabled(e_2 decoderCounters) {
    }

    default void onDecoderEnabled(e_2 decoderCounters) {
    }

    @Deprecated
    default void onVideoInputFormatChanged(p0_2 format) {
    }

    final class ListenerHolder {
        @Nullable
        public final Handler handler;
        @Nullable
        public final EventListener listener;

        /**
         * A listener without a handler is rejected with NullPointerException. With no listener,
         * any handler given is dropped and stored as null, so handler is non-null exactly when
         * listener is.
         */
        public ListenerHolder(@Nullable Handler handler, @Nullable EventListener listener) {
            // a handler is only required when there is a listener to call
            if (listener != null) {
                Handler handlerCheckNotNull = Objects.requireNonNull(handler);
                this.handler = handlerCheckNotNull;
            } else {
                this.handler = null;
            }
            this.listener = listener;
        }
    }
}
