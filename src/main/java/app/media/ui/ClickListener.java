package app.media.ui;

import android.view.View;

import app.command.CommandSender;
import app.device.model.KeyCode;

import com.dravenor.projectorcontrol.page.ScreenControlActivity;

/** Runs the click action chosen by {@code kind} on {@code target}. */
public final class ClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            // kind 2: the document casting page's previous button turns the page back (left key).
            CommandSender.SingletonHolder.instance.sendIrKey(KeyCode.Left.INSTANCE);
            return;
        }
        // kind 5: the back button of the screen-control loading page closes the screen.
        ((ScreenControlActivity) target).finish();
    }
}
