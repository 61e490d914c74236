package listeners;

import android.view.View;

import com.selnolix.yimultiscreen.person.about.AboutActivity;

import confirm.ConfirmDialog;

/** Runs the click action chosen by {@code kind} on {@code target}. */
public final class ClickListener4 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickListener4(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // kind 5: asks before clearing the app's data; only the dialog's confirm button clears it.
        final AboutActivity activity = (AboutActivity) target;
        ConfirmDialog dialog = new ConfirmDialog(activity);
        AboutActivity.ClearDataAction action = new AboutActivity.ClearDataAction(activity);
        dialog.binding.confirmButton.setOnClickListener(new androidx.navigation.c(action, 10));
        dialog.show();
    }
}
