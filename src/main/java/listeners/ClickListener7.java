package listeners;

import android.view.View;

import com.selnolix.yimultiscreen.person.about.AboutActivity;

/** Runs the click action chosen by {@code kind} on {@code target}. */
public final class ClickListener7 implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ClickListener7(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // kind 4: the version row checks for an update again.
        ((AboutActivity) target).checkUpdate();
    }
}
