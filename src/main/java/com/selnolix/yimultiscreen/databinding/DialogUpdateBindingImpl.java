/*
 * Maps forceUpdate onto the visibility of the dialog's three buttons. setForceUpdate marks bit 0x1
 * and invalidateAll marks 0x2, each followed by a rebind request. executeBindings snapshots and
 * clears the flags under the lock and applies visibility when either bit is set.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenor.projectorcontrol.R;

public class DialogUpdateBindingImpl extends DialogUpdateBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // The three buttons sit at slots 1 to 3 without id entries; these ids cover slots 4 to 6.
    sViewsWithIds.put(R.id.dialogTitle, 4);
    sViewsWithIds.put(R.id.updateMessage, 5);
    sViewsWithIds.put(R.id.buttonLayout, 6);
  }
  // dirty flags: 0x1 forceUpdate, 0x2 full rebind
  public long mDirtyFlags = -1L;

  public DialogUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 7 slots: the root plus six views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private DialogUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's parameter order, so slot 6 goes to its root
    // parameter and slot 1 to cancelButton.
    super(bindingComponent, root, 0,
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[6],
        (android.widget.Button) bindings[1], (android.widget.TextView) bindings[5],
        (android.widget.Button) bindings[3], (android.widget.Button) bindings[2],
        (android.widget.TextView) bindings[4]);
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    this.cancelButton.setTag(null);
    this.confirmButton.setTag(null);
    this.laterButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setForceUpdate(@Nullable Boolean forceUpdate) {
    this.mForceUpdate = forceUpdate;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // 1 is the variable id that setVariable matches for forceUpdate.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read after the snapshot, so a value set later raises 0x1 again and is applied on the next
    // pass.
    java.lang.Boolean forceUpdate = mForceUpdate;
    boolean androidxDatabindingViewDataBindingSafeUnboxForceUpdate = false;
    int androidxDatabindingViewDataBindingSafeUnboxForceUpdateViewGONEViewVISIBLE = 0;

    // 0x3 means forceUpdate changed or a full rebind was requested.
    if ((dirtyFlags & 0x3L) != 0) {

      // read androidx.databinding.ViewDataBinding.safeUnbox(forceUpdate)
      androidxDatabindingViewDataBindingSafeUnboxForceUpdate = androidx.databinding.ViewDataBinding.safeUnbox(forceUpdate);
      if ((dirtyFlags & 0x3L) != 0) {
        if (androidxDatabindingViewDataBindingSafeUnboxForceUpdate) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (androidxDatabindingViewDataBindingSafeUnboxForceUpdate) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }

      // read androidx.databinding.ViewDataBinding.safeUnbox(forceUpdate) ? View.GONE : View.VISIBLE
      androidxDatabindingViewDataBindingSafeUnboxForceUpdateViewGONEViewVISIBLE = androidxDatabindingViewDataBindingSafeUnboxForceUpdate ? View.GONE : View.VISIBLE;
    }
    // Forced hides cancel and later and shows only confirm. Not forced shows all three.
    if ((dirtyFlags & 0x3L) != 0) {
      this.cancelButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxForceUpdateViewGONEViewVISIBLE);
      // Set VISIBLE on every pass, so confirm is shown whatever the flag.
      this.confirmButton.setVisibility(View.VISIBLE);
      this.laterButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxForceUpdateViewGONEViewVISIBLE);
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
      // 0x2 alone passes the 0x3 check, so a full rebind reapplies visibility.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id is rejected with false.
    if (1 == variableId) {
      setForceUpdate((java.lang.Boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
