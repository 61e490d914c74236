/*
 * Holds final references to the views of the directory-selection layout: a confirm text view, a
 * rounded bucket container, the root constraint layout, a mask view, two recycler views and the
 * binding of an included toolbar layout. ActivitySelectDirBindingImpl finds these in the inflated
 * hierarchy and passes them to the constructor, which stores them so callers reach each view
 * without a lookup.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolix.tool.media.ui.RoundedView;

public abstract class ActivitySelectDirBinding extends ViewDataBinding {

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final RoundedView bucketContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View maskLayer;

  @NonNull
  public final RecyclerView bucketList;

  @NonNull
  public final RecyclerView photoList;

  @NonNull
  public final LayoutToolbarBinding toolbarBinding;

  /**
   * Argument order must match the casts in the Impl constructor, which takes each argument from a
   * fixed slot of the mapped bindings array.
   */
  public ActivitySelectDirBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirmButton, ConstraintLayout bottomLayout, RoundedView bucketContainer,
      ConstraintLayout rootLayout, View maskLayer, RecyclerView bucketList,
      RecyclerView photoList, LayoutToolbarBinding toolbarBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.bucketContainer = bucketContainer;
    this.rootLayout = rootLayout;
    this.maskLayer = maskLayer;
    this.bucketList = bucketList;
    this.photoList = photoList;
    this.toolbarBinding = toolbarBinding;
  }

}
