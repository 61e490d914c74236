package androidx.navigation;

import android.view.View;

import com.selnolix.yimultiscreen.person.about.AboutActivity;

import kotlin.jvm.functions.Function0;

/**
 * Click actions merged into one class (R8 placed it under androidx.navigation). kind picks the
 * action and the type target is cast to.
 */
public final class c implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public c(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 9: {
                // The about screen's update row; the binding makes it clickable only while no
                // check is running.
                ((AboutActivity) target).checkUpdate();
                return;
            }
            default: {
                // kind 10: a confirm button that runs the action it was given.
                ((Function0<?>) target).invoke();
                return;
            }
        }
    }
}
