package app.fileserver;

import android.content.Context;
import android.net.Uri;

import app.device.model.Device2;

/**
 * The one content URI the phone's HTTP server may serve (?android_uri=), with the context that
 * opens it, the device it is meant for, and the folder the file pickers start in.
 */
public final class AppContextHolder {
    private AppContextHolder() {}

    public static Context context;
    public static Uri uri;
    public static Device2 targetDevice;
    public static String rootPath;
}
