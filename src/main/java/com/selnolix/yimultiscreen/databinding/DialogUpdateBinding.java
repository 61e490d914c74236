/*
 * Exposes an update dialog's title, message and three buttons as final fields, plus a bindable
 * Boolean forceUpdate that a subclass turns into button visibility. The constructor keeps five of
 * the views it receives. setForceUpdate is left to the subclass, which stores the flag and
 * schedules a rebind.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogUpdateBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final TextView updateTitle;

  @NonNull
  public final TextView updateMessage;

  /**
   * A boxed Boolean so it can be null; the shown subclass unboxes null as false.
   */
  @Bindable
  public Boolean mForceUpdate;

  static {
    DEFAULT_VALUE = 0;
  }

  public DialogUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, Button cancelButton, TextView updateMessage, Button confirmButton,
      Button laterButton, TextView updateTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.laterButton = laterButton;
    this.updateTitle = updateTitle;
    this.updateMessage = updateMessage;
  }

  /**
   * Null is accepted and is treated as not forced.
   */
  public abstract void setForceUpdate(@Nullable Boolean forceUpdate);
}
