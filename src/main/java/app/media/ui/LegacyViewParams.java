/*
 * No fields are kept, so creating an instance has no effect on the passed view or values.
 */
package app.media.ui;

import android.view.View;

import androidx.annotation.Nullable;

/** Its deprecated constructors do nothing. */
public final class LegacyViewParams {

  @Deprecated
  public LegacyViewParams(View view, int value) {}

  @Deprecated
  public LegacyViewParams(View view, int value, @Nullable String text) {}
}
