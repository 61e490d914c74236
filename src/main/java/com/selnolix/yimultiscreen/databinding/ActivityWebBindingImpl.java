/*
 * Pushes the bound url into the toolbar title whenever the url is set or the binding is fully
 * invalidated. setUrl marks bit 0x1 and invalidateAll marks 0x2, each followed by a rebind
 * request. executeBindings snapshots and clears both bits under the lock, then writes the title if
 * either was set.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenor.projectorcontrol.R;

public class ActivityWebBindingImpl extends ActivityWebBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Only the WebView needs an id lookup; the root is at slot 0 and the toolbar at slot 1.
    sViewsWithIds.put(R.id.webView, 2);
  }
  // dirty flags: 0x1 url, 0x2 full rebind
  public long mDirtyFlags = -1L;

  public ActivityWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ActivityWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (com.selnolix.common.view.TitleToolbar) bindings[1],
        (android.webkit.WebView) bindings[2]);
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    this.titleToolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setUrl(@Nullable String url) {
    this.mUrl = url;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // 9 is the variable id that setVariable also accepts for the url.
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read after the snapshot, so a url set after this point raises 0x1 again and is applied on
    // the next pass.
    java.lang.String url = mUrl;

    // 0x3 covers a url change and a full rebind. The first pass after construction has only 0x2
    // set, so it sets the title from a null url.
    if ((dirtyFlags & 0x3L) != 0) {
      this.titleToolbar.setTitleText(url);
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
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id is rejected with false.
    if (9 == variableId) {
      setUrl((java.lang.String) variable);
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
