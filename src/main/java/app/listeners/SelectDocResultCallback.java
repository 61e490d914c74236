/*
 * Handles the document picker's storage permission result. On a grant it fills the picker's
 * adapter with the documents in its current directory; on a denial it shows a toast and finishes
 * the activity.
 */
package app.listeners;

import androidx.activity.result.ActivityResultCallback;

import app.compose.GlUtils;
import app.files.DocumentItem;
import app.files.FileUtil;
import app.files.NonHiddenFileFilter;

import com.selnolix.tool.R;
import com.selnolix.tool.file.DocumentAdapter;
import com.selnolix.tool.file.SelectDocActivity;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SelectDocResultCallback implements ActivityResultCallback<Boolean> {
   public final SelectDocActivity activity;

   @Override
   public final void onActivityResult(Boolean value) {
      SelectDocActivity activity = this.activity;
      Boolean granted = (Boolean) value;
      int initialFlag = SelectDocActivity.INITIAL_FLAG;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      // A null result throws here before the unboxing in the check below.
      Intrinsics.checkNotNullExpressionValue(granted, "it");
      if (granted) {
         // Same listing as the picker's settings-return path: the non-hidden entries of
         // currentPath, converted and filtered by FileUtil.
         List<DocumentItem> list = FileUtil.filterDocuments(FileUtil.listFileInfos(new File(activity.currentPath).listFiles(new NonHiddenFileFilter())));
         DocumentAdapter adapter = activity.documentAdapter;
         // Throws if documentAdapter was never set, so the permission request must come after the
         // adapter is created.
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("documentAdapter");
         } else {
            adapter.setItems(list, true);
         }
      } else {
         String message = activity.getResources().getString(R.string.permission_storage_disagree_tips);
         Intrinsics.checkNotNullExpressionValue(message, "this.resources.getString…on_storage_disagree_tips)");
         GlUtils.showLongToastText(activity, message);
         activity.finish();
      }
   }

   public SelectDocResultCallback(SelectDocActivity activity) {
      this.activity = activity;
   }
}
