/*
 * Exposes the video cast page: media-list, previous, play, next, stop and exit buttons, a cover
 * image, a ProgressView and a container view. All of these are final and set once by the
 * constructor. It also holds a nullable DlnaCastViewModel stored only by the subclass's
 * setViewModel. Static inflate helpers create the binding from the fragment_video_cast layout,
 * with or without an explicit component.
 */
package com.selnolix.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.selnolix.tool.R;
import com.selnolix.tool.media.dlna.DlnaCastViewModel;
import com.selnolix.tool.media.dlna.ProgressView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the video cast page: cover, progress and the renderer's play controls.
 */
public abstract class FragmentVideoCastBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnMediaList;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnStop;

  @NonNull
  public final ImageView btnExit;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ProgressView progressView;

  /**
   * Typed as a plain View, so callers get no subclass methods without a cast.
   */
  @NonNull
  public final View container;

  /**
   * Null until setViewModel stores a model; getViewModel returns the last value stored.
   */
  @Nullable
  protected DlnaCastViewModel mViewModel;

  /**
   * Nine views in field order; the implementation fills them from slots 1 to 9 in that same order.
   */
  public FragmentVideoCastBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btnMediaList, ImageView btnPrevious, ImageView btnPlay, ImageView btnNext, ImageView btnStop, ImageView btnExit, ImageView ivCover, ProgressView progressView, View container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMediaList = btnMediaList;
    this.btnPrevious = btnPrevious;
    this.btnPlay = btnPlay;
    this.btnNext = btnNext;
    this.btnStop = btnStop;
    this.btnExit = btnExit;
    this.ivCover = ivCover;
    this.progressView = progressView;
    this.container = container;
  }

  public abstract void setViewModel(@Nullable DlnaCastViewModel viewModel);

  @Nullable
  public DlnaCastViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentVideoCastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVideoCastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Not attached to any parent, so the caller must add the returned root itself.
    return ViewDataBinding.<FragmentVideoCastBinding>inflateInternal(inflater, R.layout.fragment_video_cast, null, false, component);
  }
}
