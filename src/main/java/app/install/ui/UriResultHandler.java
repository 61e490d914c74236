/*
 * Handles the Uri returned by a document picker. A null result, meaning nothing was chosen,
 * finishes the activity. Otherwise it stores the app context and Uri in AppContextHolder's static
 * fields, then opens the device's own address on port 8087 with the Uri passed as the android_uri
 * query value.
 */
package app.install.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import app.compose.ComposeUtils;
import app.fileserver.AppContextHolder;
import app.ui.NetworkMonitor;

import com.selnolix.tool.app.generality.AppInstallActivity;

import java.io.File;

public final class UriResultHandler implements ActivityResultCallback<Uri> {
    public final AppInstallActivity activity;

    public UriResultHandler(AppInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Uri it) {
        AppInstallActivity activity = this.activity;
        Log.d(activity.tag, "onActivityResult: " + it);
        if (it != null) {
            Context applicationContext = activity.getApplicationContext();
            // File.pathSeparator is ":" on Android and separates host and port here
            String address = "http://" + NetworkMonitor.getIpAddress() + File.pathSeparator + "8087/";
            AppContextHolder.context = applicationContext.getApplicationContext();
            // These static fields are overwritten on each result, so only the latest Uri is kept.
            AppContextHolder.uri = it;
            activity.openUrl(ComposeUtils.concat(address, "?android_uri=").append(Uri.encode(it.toString())).toString());
        } else {
            activity.finish();
        }
    }
}
