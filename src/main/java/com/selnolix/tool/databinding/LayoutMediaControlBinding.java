package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the local player's controls (VideoControlView): play/pause, the seek bar, the
 * position and duration texts and the paused tip.
 */
public abstract class LayoutMediaControlBinding extends ViewDataBinding {
  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView tvPauseTip;

  public LayoutMediaControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView playPauseButton, SeekBar progressBar, TextView positionText, TextView durationText,
      TextView tvPauseTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playPauseButton = playPauseButton;
    this.progressBar = progressBar;
    this.positionText = positionText;
    this.durationText = durationText;
    this.tvPauseTip = tvPauseTip;
  }
}
