/*
 * Holds the eight views of an install-list row as final fields, so the adapter reaches them
 * without findViewById. ItemFolderBindingImpl supplies them once, in its constructor.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one row of the install screen's file list: a file, a folder or the return row.
 */
public abstract class ItemFolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView appCountText;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageView docImage;

  @NonNull
  public final TextView docNameText;

  @NonNull
  public final TextView docTimeText;

  @NonNull
  public final ImageView folderRowImage;

  @NonNull
  public final TextView returnText;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * ItemFolderBindingImpl passes the views in this parameter order, so reordering parameters here
   * means reordering its casts too. Each field is assigned once and never reassigned.
   */
  public ItemFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appCountText, View dividerLine, ImageView docImage, TextView docNameText,
      TextView docTimeText, ImageView folderRowImage, TextView returnText, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCountText = appCountText;
    this.dividerLine = dividerLine;
    this.docImage = docImage;
    this.docNameText = docNameText;
    this.docTimeText = docTimeText;
    this.folderRowImage = folderRowImage;
    this.returnText = returnText;
    this.rootLayout = rootLayout;
  }
}
