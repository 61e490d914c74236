/*
 * Exposes the document casting page's six image views and a nullable DocShareViewModel slot. The
 * view fields are final and set once by the constructor. The model is stored only through the
 * subclass's setViewModel.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.selnolix.tool.file.DocShareViewModel;

/**
 * Binding for the document casting page: the document's cover, the page buttons, the play/up
 * button and the laser pen.
 */
public abstract class FragmentCastingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView castingCover;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivDown;

  @NonNull
  public final ImageView playOrUpButton;

  @NonNull
  public final ImageView laserPenButton;

  /**
   * Null until setViewModel is called; getViewModel returns whatever was last stored, including
   * null.
   */
  @Nullable
  protected DocShareViewModel mViewModel;

  /**
   * Parameters follow the field order: cover, previous, next, down, play-or-up, laser pen.
   */
  public FragmentCastingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView castingCover, ImageView ivPrevious, ImageView ivNext, ImageView ivDown, ImageView playOrUpButton, ImageView laserPenButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.castingCover = castingCover;
    this.ivPrevious = ivPrevious;
    this.ivNext = ivNext;
    this.ivDown = ivDown;
    this.playOrUpButton = playOrUpButton;
    this.laserPenButton = laserPenButton;
  }

  /**
   * Abstract, so the subclass decides how storing a model relates to rebinding.
   */
  public abstract void setViewModel(@Nullable DocShareViewModel viewModel);

  @Nullable
  public DocShareViewModel getViewModel() {
    return mViewModel;
  }
}
