/*
 * Exposes the photo cast page's cover, list, previous and next image views as final fields set by
 * the constructor. It also holds a nullable DlnaCastViewModel that only the subclass's
 * setViewModel stores.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import com.selnolix.tool.media.dlna.DlnaCastViewModel;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the photo cast page: the casting picture and its list, previous and next buttons.
 */
public abstract class FragmentImageCastBinding extends ViewDataBinding {
  @NonNull
  public final ImageView castingCover;

  @NonNull
  public final ImageView listButton;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final ImageView nextButton;

  /**
   * Null until setViewModel runs; getViewModel returns the last stored value.
   */
  @Nullable
  protected DlnaCastViewModel mViewModel;

  /**
   * Views are passed in field order: cover, list, previous, next.
   */
  public FragmentImageCastBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView castingCover, ImageView listButton, ImageView previousButton, ImageView nextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.castingCover = castingCover;
    this.listButton = listButton;
    this.previousButton = previousButton;
    this.nextButton = nextButton;
  }

  public abstract void setViewModel(@Nullable DlnaCastViewModel viewModel);

  @Nullable
  public DlnaCastViewModel getViewModel() {
    return mViewModel;
  }
}
