/*
 * Declares callbacks for video decoding and rendering events, each with a default no-op body, so
 * an implementer overrides only the events it needs. ListenerHolder pairs a listener with the
 * Handler meant to deliver its calls. The dispatch tasks in this package read the listener from
 * such a holder and invoke one callback each.
 */
package media.events;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

import java.util.Objects;

public interface EventListener {
    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    default void onDroppedFrames(long j, int i) {
    }

    default void onError(Exception e) {
    }

    default void onUnderrun(int i, long j) {
    }

    default void onInputFormatChanged(Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    default void onDecoderReleased(String str) {
    }

    default void onDecoderInitialized(String str, long j, long j1) {
    }

    default void onFirstFrameRendered(Object obj, long j) {
    }

    default void onDecoderDisabled(DecoderCounters decoderCounters) {
    }

    default void onDecoderEnabled(DecoderCounters decoderCounters) {
    }

    @Deprecated
    default void onVideoInputFormatChanged(Format format) {
    }

    /**
     * Both fields are final, so a holder's handler and listener pairing cannot change after
     * construction.
     */
    final class ListenerHolder {
        @Nullable
        public final Handler handler;
        @Nullable
        public final EventListener listener;

        public ListenerHolder(@Nullable Handler handler, @Nullable EventListener listener) {
            // a handler is only required when there is a listener to call
            if (listener != null) {
                // Throws NullPointerException when a listener comes without a handler. With a null
                // listener, any handler passed in is dropped, so the holder carries nothing to
                // deliver.
                Handler handlerCheckNotNull = Objects.requireNonNull(handler);
                this.handler = handlerCheckNotNull;
            } else {
                this.handler = null;
            }
            this.listener = listener;
        }
    }
}
