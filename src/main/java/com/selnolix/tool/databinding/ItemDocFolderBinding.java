package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one row of the document picker: a folder, a document or the row that leads one
 * folder up. anchor is the row's bottom line.
 */
public abstract class ItemDocFolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView divider;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final View anchor;

  public ItemDocFolderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, ImageView arrow, TextView divider, TextView title, TextView subtitle, TextView time, ConstraintLayout constraint, View anchor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.arrow = arrow;
    this.divider = divider;
    this.title = title;
    this.subtitle = subtitle;
    this.time = time;
    this.constraint = constraint;
    this.anchor = anchor;
  }
}
