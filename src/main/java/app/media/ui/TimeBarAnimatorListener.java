package app.media.ui;

import android.animation.ValueAnimator;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * Stores the animated value in the {@link DefaultTimeBar} and redraws it.
 */
public final class TimeBarAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  public final DefaultTimeBar timeBar;

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // The animated value must be a Float; any other boxed type makes this cast throw.
    timeBar.S = (float) animation.getAnimatedValue();
    // Only the area given by f is redrawn.
    timeBar.invalidate(timeBar.f);
  }

  public TimeBarAnimatorListener(DefaultTimeBar timeBar) {
    this.timeBar = timeBar;
  }
}
