/*
 * Exposes the strip thumbnail's image and mask views as final fields, set once by
 * ItemScreenListBindingImpl in image-then-mask order.
 */
package com.selnolix.tool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one thumbnail of the projection screen's media strip.
 */
public abstract class ItemScreenListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView screenImage;

  @NonNull
  public final android.view.View maskLayer;

  public ItemScreenListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView screenImage, android.view.View maskLayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.screenImage = screenImage;
    this.maskLayer = maskLayer;
  }
}
