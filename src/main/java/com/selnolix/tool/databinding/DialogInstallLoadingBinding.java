/*
 * Holds the install-progress dialog's bindable InstallState and final references to its name text,
 * content layout, three buttons and status icon. The constructor stores arguments under different
 * names; for example, appInstallResultTitle becomes executeButton. DialogInstallLoadingBindingImpl
 * passes in the views and implements setInstallState, which writes mInstallState and queues the
 * rebind that turns the state into view changes.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnolix.tool.app.InstallLoadingDialog;

public abstract class DialogInstallLoadingBinding extends ViewDataBinding {

  public static final int DEFAULT_VALUE;

  @Bindable public InstallLoadingDialog.InstallState mInstallState;

  @NonNull
  public final TextView apkNameText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button executeButton;

  @NonNull
  public final Button openButton;

  @NonNull
  public final ImageView statusIcon;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * Argument order must match the casts in the Impl constructor, which takes each view from a
   * fixed slot of the mapped array.
   */
  public DialogInstallLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appInstallApkName, ConstraintLayout appInstallContentLayout, Button appInstallOkBtn,
      Button appInstallResultTitle, Button appInstallOpenBtn, ImageView appInstallStatusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apkNameText = appInstallApkName;
    this.contentLayout = appInstallContentLayout;
    this.okButton = appInstallOkBtn;
    this.executeButton = appInstallResultTitle;
    this.openButton = appInstallOpenBtn;
    this.statusIcon = appInstallStatusIcon;
  }

  public abstract void setInstallState(@Nullable InstallLoadingDialog.InstallState installState);

}
