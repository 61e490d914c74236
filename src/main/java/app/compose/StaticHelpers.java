package app.compose;

import android.util.Log;

import androidx.compose.animation.core.Transition;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.selnolix.common.view.LandscapeFailDialog;
import com.dravenor.projectorcontrol.page.ScreenControlActivity;

import util.IndexUtil;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import sun.misc.Unsafe;

public final class StaticHelpers implements ExoMediaDrm.Provider {

    public static final StaticHelpers INSTANCE = new StaticHelpers();

    public static int[] getFourCodes() {
        return IndexUtil.values(4);
    }

    /**
     * Every failure to build the DRM ends in the catch, which logs and returns a fallback
     * instance. Callers always get an ExoMediaDrm back and never an exception.
     */
    @Override
    public final ExoMediaDrm acquireExoMediaDrm(final UUID uuid) {
        try {
            // FrameworkMediaDrm's constructor is private; newInstance tags an unsupported scheme
            // code 1 and any other exception code 2.
            return FrameworkMediaDrm.newInstance(uuid);
        } catch (final UnsupportedDrmException e) {
            Log.e("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".");
            return new DummyExoMediaDrm();
        }
    }
    public static int[] getFiveCodes() {
        return IndexUtil.values(5);
    }

    /**
     * Example: value 5, subtract 1, multiply 2 and add 3 give 11.
     */
    public static float scaleAndOffset(float value, float subtract, float multiply, float add) {
        return (value - subtract) * multiply + add;
    }

    /**
     * Integer.hashCode(a) is a itself, so a 3, b 4 and c 31 give 217. Overflow wraps silently.
     */
    public static int hashCombine(int a, int b, int c) {
        return (Integer.hashCode(a) + b) * c;
    }

    /**
     * Integer division truncates toward zero. For example, height 100, child 40 and divisor 2 give
     * 30. A child taller than the container gives a negative offset.
     */
    public static int centerVertically(Placeable placeable, int containerHeight, int divisor) {
        return (containerHeight - placeable.getHeight()) / divisor;
    }

    public static ValueElementSequence inspectorProperties(InspectorInfo inspectable, String param, String name) {
        Intrinsics.checkNotNullParameter(inspectable, param);
        inspectable.setName(name);
        return inspectable.getProperties();
    }

    /**
     * This opens a replaceable group that the caller must close with a matching
     * endReplaceableGroup.
     */
    public static Object consumeDensity(Composer composer, int key) {
        composer.startReplaceableGroup(key);
        return composer.consume(CompositionLocalsKt.getLocalDensity());
    }

    public static String joinWithChar(String a, char b, String c) {
        return a + b + c;
    }

    public static String concatObject(String a, Object o) {
        return a + o;
    }

    public static String concatType(String a, Type t) {
        return a + t;
    }

    public static String appendStringAndChar(StringBuilder builder, String s, char c) {
        builder.append(s);
        builder.append(c);
        return builder.toString();
    }

    /**
     * Only the first end arguments are formatted. If end exceeds args.length the copy is padded
     * with nulls, and a negative end throws.
     */
    public static String formatLocale(Object[] args, int end, Locale locale, String format, String param) {
        String formatted = String.format(locale, format, Arrays.copyOf(args, end));
        Intrinsics.checkNotNullExpressionValue(formatted, param);
        return formatted;
    }

    public static StringBuilder buildIndexedString(String s1, int i1, String s2, int i2, String s3) {
        return new StringBuilder().append(s1).append(i1).append(s2).append(i2).append(s3);
    }

    /**
     * Both segments are relative, each starting from the end of the previous one. close joins back
     * to the subpath start.
     */
    public static List closedPolyline(PathBuilder builder, float x1, float y1, float x2, float y2) {
        builder.lineToRelative(x1, y1);
        builder.lineToRelative(x2, y2);
        builder.close();
        return builder.getNodes();
    }

    /**
     * The dialog goes to the activity's support fragment manager under tag, and later lookups by
     * that tag find it.
     */
    public static void showDialog(ScreenControlActivity activity, String param, LandscapeFailDialog dialog, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fm, param);
        dialog.show(fm, tag);
    }

    public static void logMessage(String prefix, String message, String tag) {
        Log.d(tag, prefix + message);
    }

    public static void logBuilder(StringBuilder builder, int appended, String tag) {
        builder.append(appended);
        String msg = builder.toString();
        Log.d(tag, msg);
    }

    /**
     * The segment is checked before the group opens, so a null argument throws with no group left
     * open. On success the caller must end the group opened here.
     */
    public static boolean checkSegmentTrace(Transition.Segment segment, String param, Composer composer, int key) {
        Intrinsics.checkNotNullParameter(segment, param);
        composer.startReplaceableGroup(key);
        return ComposerKt.isTraceInProgress();
    }

    /**
     * This has the same contract as checkSegmentTrace: the null check comes first, then a group
     * the caller must close.
     */
    public static boolean checkInteractionTrace(InteractionSource interactionSource, String param, Composer composer, int key) {
        Intrinsics.checkNotNullParameter(interactionSource, param);
        composer.startReplaceableGroup(key);
        return ComposerKt.isTraceInProgress();
    }

    // Retries the compare-and-swap while the field still holds the expected value.
    public static boolean casObjectField(Unsafe unsafe, Object obj, long offset, Object expected, Object newValue) {
        while (true) {
            if (unsafe.compareAndSwapObject(obj, offset, expected, newValue)) {
                return true;
            }
            // A false return means the field now holds something other than expected. The loop
            // repeats only while the field still matches.
            if (unsafe.getObject(obj, offset) != expected) {
                return false;
            }
        }
    }

    /**
     * Example: a 2, b 3, c 10 and d 0.5 give 2.
     */
    public static float scaleProduct(float a, float b, float c, float d) {
        return (c - a * b) * d;
    }

}
