package app.screenshot;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.selnolix.tool.image.capture.ScreenShotActivity;

/**
 * The screenshot screen's save button (kind 3). The same action stands as case 3 of
 * {@link app.media.ui.ClickActionListener}, which builds with the projection and cast screens.
 */
public final class SaveClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public SaveClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        final ScreenShotActivity activity = (ScreenShotActivity) target;
        // Clicks within 1000 ms of the last accepted one are ignored. The stamp is set before the
        // permission check, so a click that only requests permissions also starts the window.
        if (System.currentTimeMillis() - activity.getSaveClickInterval() < 1000) {
            return;
        }
        activity.setSaveClickInterval(System.currentTimeMillis());
        // API 33 and later need both media image and video read access; older versions need
        // storage read and write.
        boolean hasPermission =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO)
                        == PackageManager.PERMISSION_GRANTED
                        : ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
        // When access is missing, this click only requests it and does not save.
        if (!hasPermission) {
            ActivityResultLauncher<String[]> launcher = activity.getPermissionLauncher();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                launcher.launch(new String[] {
                        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
            } else {
                launcher.launch(new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        } else {
            activity.saveToMobilePhone();
        }
    }
}
