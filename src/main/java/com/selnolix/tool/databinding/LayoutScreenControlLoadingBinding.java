/*
 * Exposes only the back ImageView of the screen-control loading layout as a field. The loading
 * image and text are accepted by the constructor but not stored.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutScreenControlLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView screenControlBack;

  /**
   * Argument order is image, back and text, and the implementation passes slots 2, 1 and 3 in that
   * order.
   */
  public LayoutScreenControlLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivLoading, ImageView screenControlBack,
      TextView tvLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.screenControlBack = screenControlBack;
  }
}
