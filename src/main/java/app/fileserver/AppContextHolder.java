package app.fileserver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

/**
 * The one content URI that StaticFileHttpServer may serve through {@code ?android_uri=}, with the
 * context whose resolver opens it. Set by the share-intent callers before they hand the URL to
 * the TV.
 */
public class AppContextHolder {

  @SuppressLint("StaticFieldLeak")
  public static Context context;

  public static Uri uri;
}
