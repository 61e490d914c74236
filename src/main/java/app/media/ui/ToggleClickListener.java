package app.media.ui;

import android.view.View;

import com.selnolix.tool.media.ui.SelectDirActivity;

/**
 * The picker's toolbar back icon: leaves the picker as the back key does (the bucket list opens
 * from the title, {@link app.media.listeners.BucketToggleListener}).
 */
public final class ToggleClickListener implements View.OnClickListener {

    public final SelectDirActivity activity;

    public ToggleClickListener(SelectDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
