/*
 * Gives a bucket row's four views to its holder as final fields, filled once by
 * ItemPhotoBucketBindingImpl and never reassigned.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one row of the picker's bucket list: cover, name, count and the selected mark.
 */
public abstract class ItemPhotoBucketBinding extends ViewDataBinding {
  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView selectIcon;

  /**
   * The parameter order must match the casts in ItemPhotoBucketBindingImpl: thumb, name, count,
   * then the mark.
   */
  public ItemPhotoBucketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbImage, TextView nameText, TextView countText, ImageView selectIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbImage = thumbImage;
    this.nameText = nameText;
    this.countText = countText;
    this.selectIcon = selectIcon;
  }
}
