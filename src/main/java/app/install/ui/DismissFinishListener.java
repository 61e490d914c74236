/*
 * Finishes the install activity when the dialog it is attached to is dismissed, whether by a
 * button, a back press or in code.
 */
package app.install.ui;

import android.content.DialogInterface;

import com.selnolix.tool.app.AppInstallActivity;

public final class DismissFinishListener implements DialogInterface.OnDismissListener {
    public final AppInstallActivity activity;

    public DismissFinishListener(AppInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
