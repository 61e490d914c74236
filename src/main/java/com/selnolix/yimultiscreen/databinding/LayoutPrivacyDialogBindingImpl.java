/*
 * Binds the privacy dialog layout: mapBindings fills a 7-slot array with the root, five views
 * found by id and the included tip binding, and the private constructor passes them to the base
 * class. The layout has no variables, so its one dirty bit only records that a rebind is due.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each also act on the
 * tip, so the two bind as one.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.dravenor.projectorcontrol.R;

public class LayoutPrivacyDialogBindingImpl extends LayoutPrivacyDialogBinding {

  @Nullable
  public static final IncludedLayouts sIncludes = new IncludedLayouts(7);

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Slot 0, the root, includes layout_privacy_tip, whose binding lands in slot 5; the view ids
    // below take the other slots and skip 5.
    sIncludes.setIncludes(0, new String[] {"layout_privacy_tip"}, new int[] {5},
        new int[] {R.layout.layout_privacy_tip});
    sViewsWithIds.put(R.id.titleText, 1);
    sViewsWithIds.put(R.id.bodyText, 2);
    sViewsWithIds.put(R.id.icon, 3);
    sViewsWithIds.put(R.id.cancelText, 4);
    sViewsWithIds.put(R.id.agreeText, 6);
  }

  /**
   * Starts with every bit set, so the binding counts as pending until the constructor's
   * invalidateAll narrows it to bit 1.
   */
  public long mDirtyFlags = -1L;

  public LayoutPrivacyDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private LayoutPrivacyDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1],
        (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[3],
        (android.widget.TextView) bindings[4], (LayoutPrivacyTipBinding) bindings[5],
        (android.widget.TextView) bindings[6]);
    ((View) bindings[0]).setTag(null);
    setContainedBinding(this.tip);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    tip.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Still pending if only the included tip has to bind.
    return tip.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    tip.setLifecycleOwner(lifecycleOwner);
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
    executeBindingsOn(tip);
  }
}
