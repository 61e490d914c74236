/*
 * Exposes the confirm and cancel buttons of a clear-data dialog as final fields set by the
 * constructor. The other view arguments are accepted, and DEFAULT_VALUE is a constant that the
 * static block sets to 0.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DialogClearDataBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * The argument order here is the order the subclass must pass its views in.
   */
  public DialogClearDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button confirmButton, Button cancelButton, TextView messageText, TextView titleText,
      ConstraintLayout buttonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }
}
