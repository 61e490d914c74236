/*
 * Holds references to the TV screenshot screen's views and its bindable ScreenShotViewModel. The
 * constructor renames several arguments as it stores them: button becomes reloadButton and
 * imageView becomes screenshotImage. ActivityTvscreenshotBindingImpl supplies the views and
 * implements setViewModel, which writes mViewModel so that getViewModel can return it.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnolix.common.view.TitleToolbar;
import com.selnolix.tool.image.capture.ScreenShotViewModel;

public abstract class ActivityTvscreenshotBinding extends ViewDataBinding {

  @Bindable public ScreenShotViewModel mViewModel;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final Button reloadButton;

  @NonNull
  public final Button shotButton;

  @NonNull
  public final ImageView screenshotImage;

  @NonNull
  public final ConstraintLayout screenLayout;

  /**
   * Argument order must match the casts in ActivityTvscreenshotBindingImpl, which fills each
   * argument from a fixed slot of the mapped array.
   */
  public ActivityTvscreenshotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout buttonLayout, Button button, Button shotButton, ImageView imageView,
      ConstraintLayout constraintLayout, ProgressBar progressbar, ConstraintLayout screenLayout,
      TitleToolbar shotScreenTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    this.reloadButton = button;
    this.shotButton = shotButton;
    this.screenshotImage = imageView;
    this.screenLayout = screenLayout;
  }

  @Nullable
  public ScreenShotViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable ScreenShotViewModel viewModel);

}
