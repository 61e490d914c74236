/*
 * Declares the screen-control button binding, with the image and container views as final fields.
 * It also holds a bindable mDrawable that the implementation's setDrawable stores and its
 * executeBindings pushes into the image.
 */
package com.selnolix.tool.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ScreenControlButtonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * Read only during a rebind, so writing this public field directly sets no dirty bit and is not
   * applied until something else triggers a pass. setDrawable does both.
   */
  @Bindable
  public Drawable mDrawable;

  @NonNull
  public final ConstraintLayout container;

  public ScreenControlButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.container = container;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind.
   */
  public abstract void setDrawable(@Nullable Drawable drawable);
}
