/*
 * Declares the floating screen-share binding. It holds the icon, the container and two included
 * bindings for the note and unfold layouts, plus two bindable Boolean flags, folded and noteShown.
 * The getters return the stored values, and the abstract setters must also mark the binding dirty
 * so the visibilities follow.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ScreenShareFloatingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  /**
   * A null value counts as false when the implementation computes visibility.
   */
  @Bindable
  public Boolean mFolded;

  /**
   * Like mFolded, null counts as false, which shows the unfold part and hides the note.
   */
  @Bindable
  public Boolean mNoteShown;

  @NonNull
  public final ConstraintLayout container;

  /**
   * The included binding for the note layout; its root visibility is driven by mNoteShown.
   */
  @NonNull
  public final ScreenShareFloatingNoteBinding noteBinding;

  @NonNull
  public final ScreenShareFloatingUnfoldBinding unfoldBinding;

  public ScreenShareFloatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ConstraintLayout container, ScreenShareFloatingNoteBinding noteBinding,
      ScreenShareFloatingUnfoldBinding unfoldBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.noteBinding = noteBinding;
    this.unfoldBinding = unfoldBinding;
  }

  @Nullable
  public Boolean getFolded() {
    return mFolded;
  }

  @Nullable
  public Boolean getNoteShown() {
    return mNoteShown;
  }

  /**
   * Assigning mFolded directly skips the dirty flag, so this setter is the way to change the
   * value.
   */
  public abstract void setFolded(@Nullable Boolean folded);

  public abstract void setNoteShown(@Nullable Boolean noteShown);
}
