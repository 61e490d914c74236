/*
 * Immutable video dimensions: width, height, rotation in degrees and pixel width-to-height ratio.
 * Instances compare by value and can be written to a Bundle whose keys come from keyForField. ZERO
 * is the shared zero-by-zero instance.
 */
package media.events;

import android.os.Bundle;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Bundleable;

public final class VideoSize implements Bundleable {
    public static final VideoSize ZERO = new VideoSize(0, 0);
    @IntRange(from = 0)
    public final int width;
    @IntRange(from = 0)
    public final int height;
    @IntRange(from = 0, to = 359)
    public final int rotationDegrees;
    @FloatRange(from = 0.0, fromInclusive = false)
    public final float pixelWidthHeightRatio;

    /**
     * Uses no rotation and square pixels, a ratio of 1.0.
     */
    public VideoSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        this(width, height, 0, 1.0F);
    }

    /**
     * The range annotations are lint hints only. Nothing here checks the values at run time.
     */
    public VideoSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height, @IntRange(from = 0, to = 359) int rotationDegrees, @FloatRange(from = 0.0, fromInclusive = false) float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }

    /**
     * Writes the field number in base 36, so fields 0 to 3 become the keys "0" to "3" and field 10
     * would become "a".
     */
    public static String keyForField(int field) {
        return Integer.toString(field, 36);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof VideoSize)) {
            return false;
        } else {
            VideoSize other = (VideoSize) obj;
            return this.width == other.width && this.height == other.height && this.rotationDegrees == other.rotationDegrees && this.pixelWidthHeightRatio == other.pixelWidthHeightRatio;
        }
    }

    @Override
    public int hashCode() {
        // Uses seed 7 and multiplier 31. The ratio enters by its raw float bits, so a ratio of 1.0
        // adds 0x3F800000.
        int result = 7;
        result = 31 * result + this.width;
        result = 31 * result + this.height;
        result = 31 * result + this.rotationDegrees;
        result = 31 * result + Float.floatToRawIntBits(this.pixelWidthHeightRatio);
        return result;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Keys 0 to 3 hold width, height, rotation and ratio, in constructor order.
        bundle.putInt(keyForField(0), this.width);
        bundle.putInt(keyForField(1), this.height);
        bundle.putInt(keyForField(2), this.rotationDegrees);
        bundle.putFloat(keyForField(3), this.pixelWidthHeightRatio);
        return bundle;
    }
}
