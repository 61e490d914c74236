/*
 * Hides the document screen's mask once a popup window is dismissed, tying the mask's visibility
 * to the popup's lifetime.
 */
package app.listeners;

import android.widget.PopupWindow;

import com.selnolix.tool.databinding.ActivityDocumentBinding;
import com.selnolix.tool.file.DocumentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentDismissListener implements PopupWindow.OnDismissListener {
   public final DocumentActivity activity;

   @Override
   public final void onDismiss() {
      DocumentActivity activity = this.activity;
      int defaultIndex = DocumentActivity.defaultIndex;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      ActivityDocumentBinding binding = activity.binding;
      // Throws if binding was never set, so the assignment after it is never reached.
      if (binding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         binding = null;
      }

      // 8 is View.GONE.
      binding.mask.setVisibility(8);
   }

   public DocumentDismissListener(DocumentActivity activity) {
      this.activity = activity;
   }
}
