package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one cell of the picker's grid: the picture, the selection mask, mark and number, and
 * a video's duration.
 */
public abstract class ItemPhotoListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final View maskLayer;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvVideoDuration;

  public ItemPhotoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, View maskLayer, ImageView selectIcon, TextView tvNumber,
      TextView tvVideoDuration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.maskLayer = maskLayer;
    this.selectIcon = selectIcon;
    this.tvNumber = tvNumber;
    this.tvVideoDuration = tvVideoDuration;
  }
}
