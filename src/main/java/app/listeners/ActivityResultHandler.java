package app.listeners;

import android.os.Build;
import android.os.Environment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import app.compose.GlUtils;
import app.files.DocumentItem;
import app.files.FileUtil;

import com.selnolix.common.BaseActivity;
import com.selnolix.tool.R;
import com.selnolix.tool.file.DocumentActivity;
import com.selnolix.tool.file.DocumentAdapter;
import com.selnolix.tool.file.SelectDocActivity;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 expects a DocumentActivity target and a Boolean permission result. Any other kind expects
 * a SelectDocActivity target and an ActivityResult.
 */
public final class ActivityResultHandler implements ActivityResultCallback {
   public final int kind;
   public final Object target;

   public ActivityResultHandler(BaseActivity callback, int i) {
      this.kind = i;
      this.target = callback;
   }

   @Override
   public final void onActivityResult(Object value) {
      switch (this.kind) {
         case 0: {
            DocumentActivity activity = (DocumentActivity) this.target;
            Boolean granted = (Boolean) value;
            int defaultIndex = DocumentActivity.defaultIndex;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullExpressionValue(granted, "it");
            // If granted, handle the launching intent now that access exists. If denied, show a
            // toast and finish the activity.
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
         default: {
            SelectDocActivity activity = (SelectDocActivity) this.target;
            ActivityResult result = (ActivityResult) value;
            int initialFlag = SelectDocActivity.INITIAL_FLAG;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            int resultCode = result.getResultCode();
            boolean hasAccess = false;
            // -1 is RESULT_OK, which is taken as access without any check. For any other code,
            // access is checked directly before the folder is listed.
            if (resultCode != -1) {
               // On API 30 and up, all-files access is required. Older versions need both read and
               // write storage permissions, where 0 is PERMISSION_GRANTED.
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
                  return;
               }
            }
            // Reloads the current folder without hidden files and keeps only document entries.
            List<DocumentItem> list = FileUtil.filterDocuments(FileUtil.listFileInfos(new File(activity.currentPath).listFiles(new FileUtil.NonHiddenFileFilter())));
            DocumentAdapter adapter = activity.documentAdapter;
            // documentAdapter is lateinit. If it is not yet set, this throws instead of updating
            // the list.
            if (adapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
            } else {
               adapter.setDocuments(list, true);
            }
            return;
         }
      }
   }
}
