/*
 * Exposes the projection screen's video page, a StyledPlayerView and a VideoControlView, and
 * provides static inflate helpers for the fragment_screen_video layout. Both view fields are final
 * and set once by the constructor.
 */
package com.selnolix.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selnolix.tool.R;

/**
 * Binding for the projection screen's video page.
 */
public abstract class FragmentScreenVideoBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.exoplayer2.ui.StyledPlayerView playView;

  @NonNull
  public final com.selnolix.tool.media.player.VideoControlView videoControl;

  /**
   * The player view comes before the control view, matching slots 1 and 2 of the implementation.
   */
  public FragmentScreenVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.exoplayer2.ui.StyledPlayerView playView, com.selnolix.tool.media.player.VideoControlView videoControl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playView = playView;
    this.videoControl = videoControl;
  }

  @NonNull
  public static FragmentScreenVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentScreenVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment: the caller still has to add the returned root.
    return ViewDataBinding.<FragmentScreenVideoBinding>inflateInternal(inflater, R.layout.fragment_screen_video, null, false, component);
  }
}
