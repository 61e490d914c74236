/*
 * Performs member injection for the screen activity once, when its context becomes available. The
 * Hilt base's injected flag is set before inject runs, so later context callbacks skip it. The
 * generated component must implement ScreenActivityInjector, or the cast throws.
 */
package app.media.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.selnolix.tool.media.ui.Hilt_ScreenActivity;
import com.selnolix.tool.media.ui.ScreenActivity;

public class ScreenActivityContextListener implements OnContextAvailableListener {
    public final Hilt_ScreenActivity activity;
    public ScreenActivityContextListener(Hilt_ScreenActivity activity){
        this.activity=activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if(!activity.injected){
            activity.injected=true;
            ((ScreenActivityInjector) activity.generatedComponent()).inject((ScreenActivity)activity);
        }
    }
}
