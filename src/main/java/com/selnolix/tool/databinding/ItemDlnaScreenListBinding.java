/*
 * Holds one cast list item's thumbnail image and the mask view over it, both final and set once by
 * the constructor.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one thumbnail of the cast media list.
 */
public abstract class ItemDlnaScreenListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivThumbnail;

  /**
   * Typed as View, so only View methods are available without a cast.
   */
  @NonNull
  public final View maskLayer;

  public ItemDlnaScreenListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivThumbnail, View maskLayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivThumbnail = ivThumbnail;
    this.maskLayer = maskLayer;
  }
}
