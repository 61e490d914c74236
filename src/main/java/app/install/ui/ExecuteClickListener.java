package app.install.ui;

import android.view.View;

import com.selnolix.tool.app.InstallLoadingDialog;

/**
 * The install result dialog's execute button (kind 0: "run in background" while loading, "got it"
 * after a failure). The same action stands as case 0 of {@link app.files.ActionClickListener},
 * which builds with the document and cast screens.
 */
public final class ExecuteClickListener implements View.OnClickListener {
    public final InstallLoadingDialog dialog;
    public final int kind;

    public ExecuteClickListener(InstallLoadingDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Exactly one callback runs, chosen by the install state, and the dialog is dismissed only
        // after it returns.
        if (dialog.getState() == InstallLoadingDialog.InstallState.FAILED) {
            dialog.getFailedCallback().invoke();
        } else {
            dialog.getSuccessCallback().invoke();
        }
        dialog.dismiss();
    }
}
