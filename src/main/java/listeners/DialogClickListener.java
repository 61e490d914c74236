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
        // kind 1: the disconnected dialog's confirm closes it and the screen under it, as the
        // landscape failure dialog's confirm does (ClickActionListener, action 1).
        final ConnectFailDialog dialog = (ConnectFailDialog) target;
        dialog.dismissAllowingStateLoss();
        dialog.requireActivity().finish();
    }
}
