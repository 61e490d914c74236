/*
 * Receives the result of the picker's multi-permission request. If no entry is FALSE, it runs the
 * userGranted callback. Otherwise it shows the storage-denied toast and finishes the activity.
 * When the system would no longer show a rationale, it also opens the app's details settings
 * screen first.
 */
package app.media.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.compose.GlUtils;

import com.selnolix.tool.R;
import com.selnolix.tool.media.ui.SelectDirActivity;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final SelectDirActivity activity;
    public final Function0 userGranted;

    public PermissionResultCallback(SelectDirActivity activity1, Function0 grantedCallback){
        this.activity=activity1;
        this.userGranted=grantedCallback;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> result){
        SelectDirActivity selectDirActivity = this.activity;
        Function0 function0 = this.userGranted;
        Map map = (Map)result;
        int i = SelectDirActivity.DEFAULT_SHARE_TYPE;
        Intrinsics.checkNotNullParameter(selectDirActivity, "this$0");
        Intrinsics.checkNotNullParameter(function0, "$userGranted");
        Log.d("permission", "granted="+map);
        // A single denial is enough to take this branch. An empty result map holds no FALSE value,
        // so it counts as granted.
        if(map.containsValue(Boolean.FALSE)){
            Log.d("permission", "未授权");
            int flag=1;
            // From API 33 the media-image and media-video permissions are checked; below that,
            // external-storage read and write.
            if(Build.VERSION.SDK_INT>=33){
                // The non-short-circuit & evaluates both calls. flag is 1 only when both
                // permissions still allow a rationale. For example, images true and video false
                // gives 0, which takes the settings path.
                flag = (ActivityCompat.shouldShowRequestPermissionRationale(selectDirActivity, "android.permission.READ_MEDIA_IMAGES") &
                        ActivityCompat.shouldShowRequestPermissionRationale(selectDirActivity, "android.permission.READ_MEDIA_VIDEO")) ? 1 : 0;
            }else{
                flag = (ActivityCompat.shouldShowRequestPermissionRationale(selectDirActivity, "android.permission.READ_EXTERNAL_STORAGE") &
                        ActivityCompat.shouldShowRequestPermissionRationale(selectDirActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) ? 1 : 0;
            }
            if(flag != 0){
                String tips = selectDirActivity.getString(R.string.permission_storage_disagree_tips);
                Intrinsics.checkNotNullExpressionValue(tips, "getString(R.string.permi\u2026on_storage_disagree_tips)");
                GlUtils.showLongToastText(selectDirActivity, tips);
            }else{
                // Rationale can no longer be shown, so send the user to the app settings
                String tips = selectDirActivity.getString(R.string.permission_storage_disagree_tips);
                Intrinsics.checkNotNullExpressionValue(tips, "getString(R.string.permi\u2026on_storage_disagree_tips)");
                GlUtils.showLongToastText(selectDirActivity, tips);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package scheme with this app's package name points the settings screen at
                // this app.
                Uri uri = Uri.fromParts("package", selectDirActivity.getPackageName(), (String)null);
                intent.setData(uri);
                selectDirActivity.startActivity(intent);
            }
            // Runs for both denial paths; in the settings path it comes after startActivity.
            selectDirActivity.finish();
        }else{
            Log.d("permission", "已授权");
            // Called only when nothing was denied; the activity stays open.
            function0.invoke();
        }
    }
}
