/*
 * Receives an activity result for a document screen and acts on it according to kind, which is
 * fixed at construction together with the screen it acts on. A permission outcome either lets the
 * screen handle its launching intent or ends the screen with a toast. The picker path refreshes
 * its adapter from the files in its current directory. Each branch casts target and value to the
 * types it expects, so a mismatch between kind and arguments fails with ClassCastException.
 */
package app.listeners;

import android.os.Build;
import android.os.Environment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import app.compose.GlUtils;
import app.files.DocumentItem;
import app.files.FileUtil;
import app.files.NonHiddenFileFilter;
import app.ui.StoragePermissions;

import com.selnolix.common.BaseActivity;
import com.selnolix.tool.R;
import com.selnolix.tool.file.DocumentActivity;
import com.selnolix.tool.file.DocumentAdapter;
import com.selnolix.tool.file.SelectDocActivity;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 expects a DocumentActivity target and a Boolean permission result, kind 2 a
 * DocumentActivity target and an ActivityResult. Any other kind expects a SelectDocActivity target
 * and an ActivityResult.
 */
public final class ActivityResultHandler<O> implements ActivityResultCallback<O> {
   public final int kind;
   public final Object target;

   /**
    * The target is stored as Object, so the constructor accepts any BaseActivity, and its concrete
    * type is only checked when onActivityResult casts it.
    */
   public ActivityResultHandler(BaseActivity callback, int i) {
      this.kind = i;
      this.target = callback;
   }

   @Override
   public final void onActivityResult(O value) {
      switch (this.kind) {
         case 0: {
            DocumentActivity activity = (DocumentActivity) this.target;
            Boolean granted = (Boolean) value;
            int defaultIndex = DocumentActivity.defaultIndex;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // A null result throws here rather than failing later when it is unboxed in the check
            // below.
            Intrinsics.checkNotNullExpressionValue(granted, "it");
            if (granted) {
               activity.handleIntent(activity.getIntent());
            } else {
               String message = activity.getResources().getString(R.string.permission_storage_disagree_tips);
               Intrinsics.checkNotNullExpressionValue(message, "this.resources.getString…on_storage_disagree_tips)");
               GlUtils.showLongToastText(activity, message);
               activity.finish();
            }
            return;
         }
         case 2: {
            // Back from the all-files access settings: with access the launching intent is handled
            // now; without it a toast is shown and the activity finishes.
            DocumentActivity activity = (DocumentActivity) this.target;
            if (StoragePermissions.hasStorageAccess(activity)) {
               activity.handleIntent(activity.getIntent());
            } else {
               GlUtils.showLongToastText(activity, activity.getResources().getString(R.string.permission_file_disagree_tips));
               activity.finish();
            }
            return;
         }
         // Any other kind is the document picker's return from the access settings.
         default: {
            SelectDocActivity activity = (SelectDocActivity) this.target;
            ActivityResult result = (ActivityResult) value;
            int initialFlag = SelectDocActivity.INITIAL_FLAG;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            int resultCode = result.getResultCode();
            boolean hasAccess = false;
            // -1 is Activity.RESULT_OK, so an OK result skips the access check and goes straight
            // to listing, while any other code, such as 0 for a cancel, needs access confirmed
            // first.
            if (resultCode != -1) {
               // From API 30 all-files access is what counts; below it both the read and write
               // storage permissions must be granted (0 is PackageManager.PERMISSION_GRANTED).
               if (Build.VERSION.SDK_INT >= 30) {
                  hasAccess = Environment.isExternalStorageManager();
               } else {
                  int readPermission = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
                  int writePermission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                  if (readPermission == 0 && writePermission == 0) {
                     hasAccess = true;
                  }
               }
               if (!hasAccess) {
                  String message = activity.getResources().getString(R.string.permission_file_disagree_tips);
                  Intrinsics.checkNotNullExpressionValue(message, "this.resources.getString…ssion_file_disagree_tips)");
                  GlUtils.showLongToastText(activity, message);
                  activity.finish();
                  // Returning here keeps a finishing activity from reloading its list.
                  return;
               }
            }
            // Lists the non-hidden entries of currentPath and passes them through FileUtil's
            // conversion and document filter.
            List<DocumentItem> list = FileUtil.filterDocuments(FileUtil.listFileInfos(new File(activity.currentPath).listFiles(new NonHiddenFileFilter())));
            DocumentAdapter adapter = activity.documentAdapter;
            // An uninitialized adapter throws, so this callback must only fire after
            // documentAdapter is set.
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
            } else {
               adapter.setItems(list, true);
            }
            return;
         }
      }
   }
}
