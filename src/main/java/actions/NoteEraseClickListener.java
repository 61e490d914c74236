package actions;

import android.view.View;

import com.selnolix.tool.screen.share.FloatingView;
import com.selnolix.tool.screen.share.NoteOverlay;

/**
 * The note panel's clear button: erases every stroke drawn on the note overlays.
 */
public class NoteEraseClickListener implements View.OnClickListener {
    public final FloatingView view;
    public final int kind;

    public NoteEraseClickListener(FloatingView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        for (NoteOverlay overlay : view.edgeWindows) {
            overlay.noteView.path.reset();
            overlay.noteView.invalidate();
        }
    }
}
