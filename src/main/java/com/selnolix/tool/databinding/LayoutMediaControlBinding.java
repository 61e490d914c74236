/*
 * Gives the control bar its five views as final fields: the pause tip, the play/pause button, the
 * position and duration texts, and the seek bar.
 */
package com.selnolix.tool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the video control bar (VideoControlView).
 */
public abstract class LayoutMediaControlBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvPauseTip;

  @NonNull
  public final android.widget.ImageView playPauseButton;

  @NonNull
  public final android.widget.TextView positionText;

  @NonNull
  public final android.widget.SeekBar progressBar;

  @NonNull
  public final android.widget.TextView durationText;

  /**
   * LayoutMediaControlBindingImpl passes slots 1 to 5 in this parameter order, so the SeekBar
   * comes fourth, between the two texts.
   */
  public LayoutMediaControlBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvPauseTip, android.widget.ImageView playPauseButton, android.widget.TextView positionText, android.widget.SeekBar progressBar, android.widget.TextView durationText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPauseTip = tvPauseTip;
    this.playPauseButton = playPauseButton;
    this.positionText = positionText;
    this.progressBar = progressBar;
    this.durationText = durationText;
  }
}
