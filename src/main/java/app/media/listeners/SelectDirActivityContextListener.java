/*
 * Performs member injection for the directory-picker activity on the first context-available
 * callback only. It guards with the Hilt base's injected flag and casts the generated component to
 * SelectDirActivityInjector. The activity instance must also be a SelectDirActivity, or the cast
 * throws.
 */
package app.media.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.selnolix.tool.media.ui.Hilt_SelectDirActivity;
import com.selnolix.tool.media.ui.SelectDirActivity;

public class SelectDirActivityContextListener implements OnContextAvailableListener {
    public final Hilt_SelectDirActivity activity;

    public SelectDirActivityContextListener(Hilt_SelectDirActivity hiltActivity){
        this.activity=hiltActivity;
    }

    @Override
    public void onContextAvailable(Context context) {
        if (!activity.injected){
            // The flag is set before injecting, so a repeated callback does nothing even if
            // injection throws.
            activity.injected=true;
            ((SelectDirActivityInjector) activity.generatedComponent()).injectSelectDirActivity((SelectDirActivity)activity);
        }
    }
}
