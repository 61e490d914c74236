package app.tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

import animation.AnimationUtils2;

/**
 * TabIndicatorSineInterpolator
 *
 * Moves the edges of the tab indicator along sine and cosine curves
 * instead of at constant velocity.
 */
public class TabIndicatorSineInterpolator extends com.google.android.material.tabs.a_2 {

  public static float easeInSine(@FloatRange(from = 0f, to = 1f) float fraction) {
    // Ease In Sine
    return (float) (1.0 - Math.cos((fraction * Math.PI) / 2.0));
  }

  // TAB TRANSITION INDICATOR
  @Override
  public void b(TabLayout tabLayout, View startView, View endView, float INPUT, @NonNull Drawable BOX) {
    final RectF startBounds = com.google.android.material.tabs.a_2.a(tabLayout, startView);
    final RectF endBounds = com.google.android.material.tabs.a_2.a(tabLayout, endView);

    float inputStart, inputEnd;
    if (startBounds.left < endBounds.left) { // moving right
      inputStart = easeInSine(INPUT);
      inputEnd = (float) Math.sin((INPUT * Math.PI) / 2.0);

    } else {
      // moving left
      inputStart = (float) Math.sin((INPUT * Math.PI) / 2.0);
      inputEnd = easeInSine(INPUT);
    }

    BOX.setBounds(
        AnimationUtils2.lerp((int) startBounds.left, (int) endBounds.left, inputStart),
        BOX.getBounds().top,

        AnimationUtils2.lerp((int) startBounds.right, (int) endBounds.right, inputEnd),
        BOX.getBounds().bottom);

  }

} // class TabIndicatorSineInterpolator
