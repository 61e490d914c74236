package app.compose;

import android.net.Uri;
import android.util.Log;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.RememberManager;
import androidx.compose.runtime.SlotWriter;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntOffsetKt;

import util.IndexUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class GraphicsHelpers {

    public static int[] getThreeCodes() {
        return IndexUtil.values(3);
    }

    public static int[] getNineCodes() {
        return IndexUtil.values(9);
    }
    /**
     * Example: value 2, scale 3, offset 1 and multiplier 2 give 14.
     */
    public static float scaleMultiplyAdd(float value, float scale, float offset, float multiplier) {
        return (value * scale + offset) * multiplier;
    }

    public static int hashColor(long color, int seed, int multiplier) {
        return (Long.hashCode(color) + seed) * multiplier; // Color.hashCode is its value's Long.hashCode
    }

    /**
     * X is replaced, not shifted; only Y is offset. For example, offset (3,5) with addY 2 and newX
     * 7 gives (7,7).
     */
    public static long intOffsetWithY(long offset, int addY, int newX) {
        return IntOffsetKt.IntOffset(newX, (int) offset + addY); // IntOffset's y is the low 32 bits
    }

    /**
     * The canceller becomes the current remembered slot value, so the composer holds it from here
     * on. Call this only where a remembered value is being written.
     */
    public static CompositionScopedCoroutineScopeCanceller rememberCanceller(CoroutineScope scope, Composer composer) {
        CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(scope);
        composer.updateRememberedValue(canceller);
        return canceller;
    }

    public static PathBuilder newPathStart(float x, float y) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        return builder;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String appendIntString(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    /**
     * append(boolean) writes "true" or "false" before the suffix.
     */
    public static String appendBoolChar(StringBuilder builder, boolean value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderChar(char initial) {
        return new StringBuilder().append(initial);
    }

    public static StringBuilder newBuilderStringInt(String prefix, int mid, String suffix) {
        return new StringBuilder().append(prefix).append(mid).append(suffix);
    }

   
    /**
     * Any failure while building the factory is rethrown as ServiceConfigurationError, the error
     * type ServiceLoader itself uses. The iterator yields exactly one factory and does not support
     * remove.
     */
    public static Iterator createServiceIterator() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable error) {
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }

    /**
     * The first value a pairs with k1 even though it comes before the map. A repeated key keeps
     * the last value put, and values are boxed to Integer.
     */
    public static void putFourEntries(int a, HashMap map, String k1, int v2, String k2, int v3, String k3, int v4, String k4) {
        map.put(k1, a);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
    }

    /**
     * This closes one group, one node, then two groups. The caller's nesting must match this
     * order.
     */
    public static void invokeAndEndGroup(int changed, Function2 content, Composer composer) {
        content.invoke(composer, changed);
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
    }


    /**
     * The checks run in argument order, so the first null parameter is the one reported.
     */
    public static void checkApplierWriterManager(Applier applier, String applierVar, SlotWriter writer, String writerVar, RememberManager manager, String managerVar) {
        Intrinsics.checkNotNullParameter(applier, applierVar);
        Intrinsics.checkNotNullParameter(writer, writerVar);
        Intrinsics.checkNotNullParameter(manager, managerVar);
    }

    /**
     * lineTo is absolute, while the vertical segment is relative to its end. close then returns to
     * the subpath start.
     */
    public static void drawLineAndClose(PathBuilder builder, float x, float y, float length) {
        builder.lineTo(x, y);
        builder.verticalLineToRelative(length);
        builder.close();
    }

    public static void logStringInt(String prefix, int code, String tag) {
        Log.d(tag, prefix + code);
    }

    /**
     * Codes outside 1 to 3 give the text "null", not a null reference.
     */
    public static String commandName(int code) {
        if (code == 1) {
            return "INITIALIZE";
        }
        if (code == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (code == 3) {
            return "DECODE_DATA";
        }
        return "null";
    }

   
}
