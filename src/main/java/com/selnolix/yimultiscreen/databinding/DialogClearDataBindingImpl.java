/*
 * Maps the dialog layout into a six-slot bindings array, a root plus five views with ids, and
 * passes the views to the base class. There is nothing to observe or bind, so the flags hold only
 * a full-rebind bit: invalidateAll sets it and executeBindings clears it without writing any view.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dravenor.projectorcontrol.R;

public class DialogClearDataBindingImpl extends DialogClearDataBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Slot numbers must match the indices the constructor casts; slots 4 and 5 are the confirm and
    // cancel buttons.
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(com.dravenor.projectorcontrol.R.id.messageText, 2);
    sViewsWithIds.put(com.dravenor.projectorcontrol.R.id.buttonLayout, 3);
    sViewsWithIds.put(com.dravenor.projectorcontrol.R.id.confirmButton, 4);
    sViewsWithIds.put(com.dravenor.projectorcontrol.R.id.cancelButton, 5);
  }
  // dirty flags: 0x1 full rebind
  public long mDirtyFlags = -1L;

  public DialogClearDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private DialogClearDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Count 0: no LiveData slots are registered.
    super(bindingComponent, root, 0, (android.widget.Button) bindings[4],
        (android.widget.Button) bindings[5], (android.widget.TextView) bindings[2],
        (android.widget.TextView) bindings[1],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]);
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Sets 0x1, so the binding reports pending until the first executeBindings clears it.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Returns true for any id, although nothing is stored.
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so this never reports a change.
    return false;
  }
}
