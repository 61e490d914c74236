package app.media.ui;

import android.view.View;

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
        // kind 5: the back button of the screen-control loading page closes the screen.
        ((ScreenControlActivity) target).finish();
    }
}
