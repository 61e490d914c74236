/*
 * Holds the sheet's list, mask and anchor views, and inflates layout_media_list_dialog through
 * data binding, with or without an explicit binding component.
 */
package com.selnolix.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.selnolix.tool.R;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the cast media list sheet: its list and the mask over its lower edge.
 */
public abstract class LayoutMediaListDialogBinding extends ViewDataBinding {
  @NonNull
  public final View anchorPoint;

  @NonNull
  public final View mask;

  @NonNull
  public final RecyclerView mediaList;

  public LayoutMediaListDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, View anchorPoint, View mask, RecyclerView mediaList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anchorPoint = anchorPoint;
    this.mask = mask;
    this.mediaList = mediaList;
  }

  @NonNull
  public static LayoutMediaListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates using the app-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMediaListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and with attachToParent false. The caller therefore adds the root to
    // a window or container itself, and the layout params of the layout's root are not resolved
    // against any parent.
    return ViewDataBinding.<LayoutMediaListDialogBinding>inflateInternal(inflater, R.layout.layout_media_list_dialog, null, false, component);
  }
}
