package app.media.ui;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import playerutil.AudioConstants;

/**
 * Builds small CSS fragments from Android values: a class selector covering descendants, and an
 * rgba() color string.
 */
public final class CssUtils {

  /**
   * For "note" returns ".note,.note *".
   */
  public static String buildSelector(String className) {
    StringBuilder cssBuilder = new StringBuilder();
    cssBuilder.append('.').append(className).append(',');
    cssBuilder.append('.').append(className).append(' ').append('*');
    return cssBuilder.toString();
  }

  /**
   * Alpha is scaled to a fraction, so 128 becomes 128 / 255.0 ≈ 0.502.
   */
  public static String rgbaColor(@ColorInt int color) {
    String css = "rgba(%d,%d,%d,%.3f)";
    return AudioConstants.format(
        css,
        Color.red(color),
        Color.green(color),
        Color.blue(color),
        Color.alpha(color) / 255.0);
  }

}
