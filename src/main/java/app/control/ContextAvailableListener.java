/*
 * Runs MainActivity's injection once the activity's context is available. It uses the component
 * from activity.a() as a MainActivityInjector, and the activity's injected flag makes any later
 * callback do nothing.
 */
package app.control;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.dravenor.projectorcontrol.Hilt_MainActivity;
import com.dravenor.projectorcontrol.MainActivity;

public class ContextAvailableListener implements OnContextAvailableListener {
    public final Hilt_MainActivity activity;

    public ContextAvailableListener(Hilt_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        Hilt_MainActivity activity = this.activity;
        // inject only once
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.a()).injectMain((MainActivity) activity);
        }
    }
}
