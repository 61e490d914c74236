/*
 * Repositions the control view's z0 when the view it listens to changes size. When the width or
 * height differs from before and z0 is showing, it calls s() and updates z0 against that view with
 * offsets derived from their sizes and B0.
 */
package app.media.ui;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

/** Moves the shown popup of the control view when the anchor view changes size. */
public final class PlayerLayoutChangeListener implements View.OnLayoutChangeListener {

  public final StyledPlayerControlView playerView;

  @Override
  public final void onLayoutChange(
      View v,
      int left,
      int top,
      int right,
      int bottom,
      int oldLeft,
      int oldTop,
      int oldRight,
      int oldBottom) {
    // Pure moves with the same width and height are ignored.
    boolean widthChanged = right - left != oldRight - oldLeft;
    boolean heightChanged = bottom - top != oldBottom - oldTop;
    if (!(widthChanged || heightChanged)) {
      return;
    }
    StyledPlayerControlView view = playerView;
    if (view.z0.isShowing()) {
      view.s();
      // Example: view width 1080, z0 width 400 and B0 16 give xOff 664; a z0 height of 300 gives
      // yOff −316.
      int xOff = view.getWidth() - view.z0.getWidth() - view.B0;
      int yOff = -view.z0.getHeight() - view.B0;
      view.z0.update(v, xOff, yOff, -1, -1);
    }
  }

  public PlayerLayoutChangeListener(StyledPlayerControlView playerView) {
    this.playerView = playerView;
  }
}
