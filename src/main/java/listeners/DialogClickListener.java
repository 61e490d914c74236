package listeners;

import android.view.View;

import com.selnolix.common.view.ConnectFailDialog;

/** Runs the click action chosen by {@code kind} on {@code target}. */
public final class DialogClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // kind 1: the connect-fail dialog's confirm closes the dialog and the screen that needs the
        // link, as the landscape-fail dialog's confirm does (app.media.ui.ClickActionListener case 1).
        final ConnectFailDialog dialog = (ConnectFailDialog) target;
        dialog.dismissAllowingStateLoss();
        dialog.requireActivity().finish();
    }
}
