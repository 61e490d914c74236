/*
 * Holds typed references to the about screen's views and to the view model they display, so
 * callers reach views through fields instead of id lookups. A subclass implements
 * setAboutViewModel to store the model in mAboutViewModel, which getAboutViewModel reads back.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnolix.common.view.TitleToolbar;
import com.selnolix.yimultiscreen.person.about.AboutViewModel;

public abstract class ActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final TextView licenseText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView updateText;

  @NonNull
  public final ConstraintLayout updateLayout;

  @NonNull
  public final ConstraintLayout feedbackLayout;

  @NonNull
  public final TextView versionText;

  @Bindable
  public AboutViewModel mAboutViewModel;

  public ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView vSpace, TextView licenseText, TextView privacyText,
      TitleToolbar titleToolbar, TextView updateText, ConstraintLayout updateLayout,
      ConstraintLayout feedbackLayout, TextView versionText, ConstraintLayout rootLayout,
      TextView copyrightText, TextView hSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyrightText = copyrightText;
    this.licenseText = licenseText;
    this.privacyText = privacyText;
    this.updateText = updateText;
    this.updateLayout = updateLayout;
    this.feedbackLayout = feedbackLayout;
    this.versionText = versionText;
    this.rootLayout = rootLayout;
  }

  /**
   * Null is accepted; the shown subclass then falls back to the not-loading and no-update view
   * state.
   */
  public abstract void setAboutViewModel(@Nullable AboutViewModel aboutViewModel);

  @Nullable
  public AboutViewModel getAboutViewModel() {
    return mAboutViewModel;
  }
}
