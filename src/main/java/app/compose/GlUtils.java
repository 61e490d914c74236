package app.compose;

import android.app.AlertDialog;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

import markers.Marker;

import okhttp3.Dns;

import sync.LockState;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

public class GlUtils
        implements ObjectConstructor, Dns {

    public static final Marker UNLOCK_FAIL = new Marker("UNLOCK_FAIL");

    public static final Marker LOCKED = new Marker("LOCKED");

    public static final Marker UNLOCKED = new Marker("UNLOCKED");

    public static final LockState lockedState = new LockState(LOCKED);
    public static final LockState unlockedState = new LockState(UNLOCKED);

    /**
     * Bit 0 of defaultsMask forces an unlocked lock whatever locked says. Other bits are ignored.
     */
    public static Mutex createLock(boolean locked, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            locked = false;
        }
        return MutexKt.Mutex(locked);
    }

    public static Toast lastToast;

  

    /**
     * Each GL call is followed by checkGlError, so any error is logged right after the call that
     * raised it. Errors are logged, never thrown.
     */
    public static void setTextureParams(int textureTarget, int textureId) {
        GLES20.glBindTexture(textureTarget, textureId);
        checkGlError();
        GLES20.glTexParameteri(textureTarget, 10240, 9729);
        checkGlError();
        GLES20.glTexParameteri(textureTarget, 10241, 9729);
        checkGlError();
        GLES20.glTexParameteri(textureTarget, 10242, 33071);
        checkGlError();
        GLES20.glTexParameteri(textureTarget, 10243, 33071);
        checkGlError();
    }

    /**
     * glGetError returns one queued error flag per call, so the loop drains them until it reports
     * zero.
     */
    public static void checkGlError() {
        String str;
        int currentError;
        int lastError = 0;
        while ((currentError = GLES20.glGetError()) != 0) {
            str = "glError: " +
                    GLU.gluErrorString(currentError);
            Log.e("GlUtil", str);
            lastError = currentError;
        }
        if (lastError != 0) {
            str = "glError: " +
                    GLU.gluErrorString(lastError);
            Log.e("GlUtil", str);
        }
    }

    /**
     * Each float takes four bytes, so 3 floats take 12 bytes. GLES needs a direct buffer in native
     * byte order. The position is reset so readers start at the first float.
     */
    public static FloatBuffer toFloatBuffer(float[] data) {
        FloatBuffer floatBuffer;
        Buffer position = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(data).position(0);
        floatBuffer = (FloatBuffer) position;
        return floatBuffer;
    }

   

    public static Object nextOrNull(Iterable iterable, Object obj) {
        return Iterators.getNext(iterable.iterator(), null);
    }
    /**
     * A non-list iterable is walked to its end. An empty one throws NoSuchElementException from
     * its first next() call, as an empty list does explicitly.
     */
    public static Object lastElement(Iterable iterable) {
        Object next;
        if (!(iterable instanceof List)) {
            Iterator it = iterable.iterator();
            do {
                next = it.next();
            } while (it.hasNext());
            return next;
        }
        List list = (List) iterable;
        if (list.isEmpty()) {
            throw new NoSuchElementException();
        }
        return list.get(list.size() - 1);
    }
    /**
     * Both the text lookup and the toast use the application context, not the caller's.
     */
    public static final void showLongToastRes(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "context");
        showToast(context.getApplicationContext(), context.getApplicationContext().getResources().getText(resId), 1);
    }

    public static final void showLongToastText(Context context, CharSequence text) {
        Intrinsics.checkNotNullParameter(context, "context");
        showToast(context.getApplicationContext(), text, 1);
    }


    /**
     * Only exact uppercase "GET" and "HEAD" count as bodiless. Any other string, including
     * lowercase "get", returns true.
     */
    public static final boolean methodHasBody(String method) {
        Intrinsics.checkNotNullParameter(method, "method");
        if (Intrinsics.areEqual(method, "GET") || Intrinsics.areEqual(method, "HEAD")) {
            return false;
        }
        return true;
    }
    /**
     * NaN is rejected explicitly because Math.round would turn it into 0. Values beyond the int
     * range clamp to its bounds.
     */
    public static final int roundFloat(float value) {
        if (!Float.isNaN(value)) {
            return Math.round(value);
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }
    public static final void showShortToastRes(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "context");
        showToast(context.getApplicationContext(), context.getApplicationContext().getResources().getText(resId), 0);
    }
    public static final void showShortToastText(Context context, CharSequence text) {
        Intrinsics.checkNotNullParameter(context, "context");
        showToast(context.getApplicationContext(), text, 0);
    }

    /**
     * The notice shown when the document screen's "only this device casts" switch is turned on:
     * other devices cannot cast until it is off again. onConfirm runs on OK, onCancel on cancel.
     */
    public static final void showExceedTimesDialog(Context context, Function0<Unit> onConfirm, Function0<Unit> onCancel) {
        Intrinsics.checkNotNullParameter(context, "context");
        new AlertDialog.Builder(context)
                .setMessage(com.selnolix.tool.R.string.close_current_only_feature)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.invoke())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel.invoke())
                .show();
    }

    // Removes matching elements above "to", then every element in [from, to).
    public static void removeIfRange(List list, Predicate filter, int from, int to) {
        // Walking from the end keeps lower indices valid after each removal. The element at index
        // to itself is never tested.
        int index = list.size();
        while (--index > to) {
            if (filter.apply(list.get(index))) {
                list.remove(index);
            }
        }
        // Removal runs from to-1 down to from, so each step leaves the remaining targets in place.
        // If from >= to, nothing is removed.
        while (to-- > from) {
            list.remove(to);
        }
    }

    /**
     * Collections convert directly; other iterables are first gathered through their iterator.
     */
    public static Object[] toObjectArray(Iterable iterable) {
        return (iterable instanceof Collection ? (Collection) iterable : Lists.newArrayList(iterable.iterator())).toArray();
    }
    public static Object[] toTypedArray(Iterable iterable, Object[] objArr) {
        return (iterable instanceof Collection ? (Collection) iterable : Lists.newArrayList(iterable.iterator())).toArray(objArr);
    }
    /**
     * The previously shown toast is cancelled so only one stays on screen, and lastToast is shared
     * by all callers. Duration 0 is short and 1 is long.
     */
    public static final void showToast(Context context, CharSequence text, int duration) {
        Toast previous = lastToast;
        if (previous != null) {
            previous.cancel();
        }
        Toast makeText = Toast.makeText(context, text, duration);
        lastToast = makeText;
        Intrinsics.checkNotNull(makeText);
        makeText.show();
    }
    public static final int signum(int value) {
        if (value < 0) {
            return -1;
        }
        return value > 0 ? 1 : 0;
    }

    public GlUtils(ConstructorConstructor constructors) {
    }

    public GlUtils() {
    }

    /**
     * getAllByName can throw NullPointerException on some systems, which is reported as
     * UnknownHostException with the original as cause. The outer catch lets that checked exception
     * escape without a throws clause.
     */
    @Override
    public List lookup(String hostname) {
        try {
            Intrinsics.checkNotNullParameter(hostname, "hostname");
            try {
                InetAddress[] allByName = InetAddress.getAllByName(hostname);
                Intrinsics.checkNotNullExpressionValue(allByName, "InetAddress.getAllByName(hostname)");
                return ArraysKt.toList(allByName);
            } catch (NullPointerException e) {
                UnknownHostException unknownHost = new UnknownHostException(ValueHelpers.concatStrings("Broken system behaviour for dns lookup of ", hostname));
                unknownHost.initCause(e);
                throw unknownHost;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each call returns a new, empty map.
     */
    @Override
    public Object construct() {
        return new ConcurrentHashMap();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
