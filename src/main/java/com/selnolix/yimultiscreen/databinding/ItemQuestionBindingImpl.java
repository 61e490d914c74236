/*
 * Builds a question row's binding from an inflated view. mapBindings places seven views with ids
 * in slots 1 to 7 and the root in slot 0. The constructor hands slots 1 to 7 to
 * ItemQuestionBinding in that class's own parameter order. No data is bound, so the methods only
 * track whether a rebind is pending.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenor.projectorcontrol.R;

public class ItemQuestionBindingImpl extends ItemQuestionBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.bottomLayout, 1);
    sViewsWithIds.put(R.id.questionTitle, 2);
    sViewsWithIds.put(R.id.arrowIcon, 3);
    sViewsWithIds.put(R.id.divider, 4);
    sViewsWithIds.put(R.id.questionRoot, 5);
    sViewsWithIds.put(R.id.answerLayout, 6);
    sViewsWithIds.put(R.id.answerText, 7);
  }

  public long mDirtyFlags = -1L;

  public ItemQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private ItemQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The argument order is answerLayout (6), questionTitle (2), arrowIcon (3), bottomLayout (1),
    // divider (4), answerText (7), questionRoot (5). Slot 0 is taken as a plain View, so a root of
    // any type passes.
    super(bindingComponent, root, 0,
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[6],
        (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[3],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (View) bindings[4],
        (android.widget.TextView) bindings[7],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports any variable as accepted while storing nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
