/*
 * Holds the privacy sheet's texts, its icon and the included tip's own binding as final fields. It
 * also inflates layout_privacy_dialog with the default binding component.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravenor.projectorcontrol.R;

/** Binding of layout_privacy_dialog, the first-launch privacy sheet; tip is the included tip. */
public abstract class LayoutPrivacyDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreeText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LayoutPrivacyTipBinding tip;

  @NonNull
  public final TextView titleText;

  /**
   * The constructor is protected, so only a subclass supplies the views. The included layout
   * arrives already bound as a LayoutPrivacyTipBinding, not as a View.
   */
  protected LayoutPrivacyDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView bodyText, ImageView icon, TextView cancelText,
      LayoutPrivacyTipBinding tip, TextView agreeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.icon = icon;
    this.cancelText = cancelText;
    this.tip = tip;
    this.agreeText = agreeText;
  }

  @NonNull
  public static LayoutPrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller places the root itself. Layout params
    // on the layout's root are not resolved against a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_privacy_dialog, null, false,
        DataBindingUtil.getDefaultComponent());
  }
}
