/*
 * Maps the question layout's root, toolbar and list into a three-slot bindings array and passes
 * the views to the base class. With no variables, the dirty state is only a full-rebind bit:
 * invalidateAll sets it and executeBindings clears it without touching any view.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenor.projectorcontrol.R;

public class ActivityNormalQuestionBindingImpl extends ActivityNormalQuestionBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // These slot numbers are the indices the private constructor casts from; slot 0 is the root
    // ConstraintLayout.
    sViewsWithIds.put(R.id.titleToolbar, 1);
    sViewsWithIds.put(R.id.questionList, 2);
  }
  // dirty flags: 0x1 full rebind
  public long mDirtyFlags = -1L;

  public ActivityNormalQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ActivityNormalQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.selnolix.common.view.TitleToolbar) bindings[1],
        (androidx.recyclerview.widget.RecyclerView) bindings[2]);
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Sets 0x1, so the binding reports pending bindings until the first pass.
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
    // Reports every id as set even though nothing is stored.
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
