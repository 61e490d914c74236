/*
 * Exposes the clear text and the note end text of the floating note layout as final fields. The
 * constructor sets them once from the views the implementation looked up by id.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScreenShareFloatingNoteBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearText;

  @NonNull
  public final TextView noteEndText;

  /**
   * The first TextView argument becomes clearText and the second becomes noteEndText.
   */
  public ScreenShareFloatingNoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView clearText, TextView noteEndText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearText = clearText;
    this.noteEndText = noteEndText;
  }
}
