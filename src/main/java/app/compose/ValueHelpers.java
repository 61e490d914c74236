package app.compose;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Dp;

import util.IndexUtil;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ValueHelpers {

    public static int[] getTenCodes() {
        return IndexUtil.values(10);
    }

    /**
     * Float.hashCode uses the bit pattern, so 0.0 and -0.0 hash differently. Overflow wraps.
     */
    public static int hashFloat(float value, int seed, int multiplier) {
        return (Float.hashCode(value) + seed) * multiplier;
    }

    /**
     * This uses the same truncating division as the vertical case: width 100, child 30 and divisor
     * 2 give 35.
     */
    public static int centerHorizontally(Placeable placeable, int containerWidth, int divisor) {
        return (containerWidth - placeable.getWidth()) / divisor;
    }
    public static int hashString(String s, int seed, int multiplier) {
        return (s.hashCode() + seed) * multiplier;
    }

    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    /**
     * endDelta is added to the length, so it is zero or negative to trim the end. For example,
     * "abcdef" with endDelta -1 and start 2 gives "cde". This throws if start exceeds the computed
     * end.
     */
    public static String substringRange(String str, int endDelta, int startIndex) {
        return str.substring(startIndex, str.length() + endDelta);
    }

    public static String concatLong(String left, long value) {
        return left + value;
    }

    public static String concatStrings(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    /**
     * content runs before the two groups open. The caller must close both, key2's group first.
     */
    public static void invokeUpdaterContent(int changed, Function3 content, SkippableUpdater updater, Composer composer, int key1, int key2) {
        content.invoke(updater, composer, changed);
        composer.startReplaceableGroup(key1);
        composer.startReplaceableGroup(key2);
    }

    /**
     * The path ends at (startX + horizontalLength, startY + verticalLength). For example, start
     * (1,1) with lengths 4 and 2 ends at (5,3).
     */
    public static void drawCorner(PathBuilder builder, float startX, float startY, float horizontalLength, float verticalLength) {
        builder.moveTo(startX, startY);
        builder.horizontalLineToRelative(horizontalLength);
        builder.verticalLineToRelative(verticalLength);
    }

    /**
     * This closes three groups, one node, then two more groups, in that order. The caller's open
     * groups and node must nest exactly this way.
     */
    public static boolean invokeAndEndGroups(int changed, Function2 content, Composer composer) {
        content.invoke(composer, changed);
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        return ComposerKt.isTraceInProgress();
    }

    public static boolean checkInsetsTrace(WindowInsets.Companion companion, String param, Composer composer, int key) {
        Intrinsics.checkNotNullParameter(companion, param);
        composer.startReplaceableGroup(key);
        return ComposerKt.isTraceInProgress();
    }

    public static boolean checkModifierTrace(Modifier modifier, String param, Composer composer, int key) {
        Intrinsics.checkNotNullParameter(modifier, param);
        composer.startReplaceableGroup(key);
        return ComposerKt.isTraceInProgress();
    }

    public static int hashDp(float value, int seed, int multiplier) {
        return (Float.hashCode(value) + seed) * multiplier; // Dp.hashCode is its value's Float.hashCode
    }

    /**
     * Token codes start at 1. Any other value, including 0, yields the text "null" rather than a
     * null reference.
     */
    public static String jsonTokenName(int token) {
        if (token == 1) return "BEGIN_ARRAY";
        if (token == 2) return "END_ARRAY";
        if (token == 3) return "BEGIN_OBJECT";
        if (token == 4) return "END_OBJECT";
        if (token == 5) return "NAME";
        if (token == 6) return "STRING";
        if (token == 7) return "NUMBER";
        if (token == 8) return "BOOLEAN";
        if (token == 9) return "NULL";
        if (token == 10) return "END_DOCUMENT";
        return "null";
    }

    /**
     * The same fallback applies: codes other than 1 and 2 give the text "null".
     */
    public static String insideOutsideName(int commandId) {
        if (commandId == 1) {
            return "Outside";
        }
        if (commandId == 2) {
            return "Inside";
        }
        return "null";
    }

}
