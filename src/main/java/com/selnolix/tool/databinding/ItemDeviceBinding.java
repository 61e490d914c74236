package com.selnolix.tool.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_device with no variables and no bound values; no code reads a view of it.
 */
public abstract class ItemDeviceBinding extends ViewDataBinding {
  public ItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
