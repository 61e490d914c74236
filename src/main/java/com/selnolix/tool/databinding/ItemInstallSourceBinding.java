package com.selnolix.tool.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_install_source with no variables and no bound values; no code reads a view of it.
 */
public abstract class ItemInstallSourceBinding extends ViewDataBinding {
  public ItemInstallSourceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
