/*
 * Maps the page layout into the base class's view fields and keeps only a full-rebind flag, since
 * there are no variables or observed values. invalidateAll sets that flag and executeBindings only
 * clears it, so a rebind writes no view.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenor.projectorcontrol.R;

public class ActivityMyPageBindingImpl extends ActivityMyPageBinding {

  /**
   * These ids map to slots 1 to 4 of the bindings array; slot 0 is the root.
   */
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.contentLayout, 1);
    sViewsWithIds.put(R.id.lifecycleMenu, 2);
    sViewsWithIds.put(R.id.bottomMenu, 3);
    sViewsWithIds.put(R.id.bottomSpace, 4);
  }
  // dirty flags: 0x1 full rebind
  public long mDirtyFlags = -1L;

  public ActivityMyPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 slots: the root plus the four views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ActivityMyPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 0: there are no LiveData slots to register.
    super(bindingComponent, root, 0, (androidx.compose.ui.platform.ComposeView) bindings[4],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
        (com.selnolix.common.view.TitleToolbar) bindings[2],
        (androidx.compose.ui.platform.ComposeView) bindings[3],
        (android.widget.FrameLayout) bindings[0]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves mDirtyFlags at 0x1, so hasPendingBindings is true until the first executeBindings.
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
    // Returns true for every id, including ids this layout does not declare.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change ever marks this binding dirty.
    return false;
  }
}
