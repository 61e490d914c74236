/*
 * Binding for a layout with no variables or named views. Only the root is mapped, its tag is
 * cleared, and the binding is attached to it. The dirty flag is the sole state, set to 1 by the
 * constructor's invalidateAll and reset by executeBindings. setVariable returns true for any id
 * and value, and nothing is stored.
 */
package com.selnolix.tool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemDeviceBindingImpl extends ItemDeviceBinding {

  public ItemDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // One slot: the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }
  /**
   * Field initializers run after super returns and before this body, so mDirtyFlags already holds
   * all ones when invalidateAll sets it to 1, even though the field is declared last.
   */
  private ItemDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((android.view.View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
