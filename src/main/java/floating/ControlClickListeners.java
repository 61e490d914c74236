package floating;

import android.view.View;

import app.milenor.ScreenShareManager;

/**
 * Clicks of the floating panel's buttons.
 */
public final class ControlClickListeners {

    /** The stop button: ends the share, which also takes the panel away. */
    public static final View.OnClickListener COLLAPSE = v -> ScreenShareManager.getInstance().stopSharing();

    private ControlClickListeners() {
    }
}
