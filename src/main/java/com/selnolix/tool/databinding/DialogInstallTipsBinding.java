/*
 * Holds the install-tips dialog's title text and its cancel and confirm buttons as final fields
 * set once at construction. A subclass finds the views and passes them in.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the dialog that asks before an APK is sent to the TV.
 */
public abstract class DialogInstallTipsBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView titleText;

  /**
   * The three views arrive in cancel, confirm, title order, which need not match the order of
   * their binding slots.
   */
  public DialogInstallTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, Button confirmButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
  }
}
