/*
 * Exposes the duration label, position label and SeekBar of the progress layout as final fields.
 * The constructor assigns them once from the views the implementation found, in its parameter
 * order.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutProgressViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView durationView;

  @NonNull
  public final TextView positionView;

  @NonNull
  public final SeekBar progressBar;

  /**
   * Parameter order decides the fields: the implementation passes slot 3, then slot 2, then slot
   * 1.
   */
  public LayoutProgressViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView durationView, TextView positionView, SeekBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.durationView = durationView;
    this.positionView = positionView;
    this.progressBar = progressBar;
  }
}
