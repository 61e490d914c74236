/*
 * Binds an about-screen view model's two LiveData<Boolean> values, isLoading and updateAvailable,
 * onto views: a status text, the root layout's clickability, and which of two views is visible.
 * Setting the model, a LiveData change or invalidateAll each set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears the flags under a lock and recomputes only the
 * groups whose bits are set. onFieldChange maps LiveData slots 0 and 1 back to their flag bits.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.selnolix.common.view.TitleToolbar;
import com.selnolix.yimultiscreen.person.about.AboutViewModel;
import com.dravenor.projectorcontrol.R;

public class ActivityAboutBindingImpl extends ActivityAboutBinding {

  /**
   * Maps layout ids to slots in the bindings array that mapBindings fills; these slot numbers must
   * agree with the indices the private constructor casts.
   */
  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.feedbackText, 4);
    sViewsWithIds.put(R.id.privacyText, 5);
    sViewsWithIds.put(R.id.licenseText, 6);
    sViewsWithIds.put(R.id.copyrightText, 7);
    sViewsWithIds.put(R.id.versionText, 8);
    sViewsWithIds.put(R.id.description, 9);
    sViewsWithIds.put(R.id.updateTitle, 10);
    sViewsWithIds.put(R.id.updateVersion, 11);
    sViewsWithIds.put(R.id.updateDescription, 12);
    sViewsWithIds.put(R.id.updateAction, 13);
  }
  // views
  @NonNull
  public final android.widget.TextView mboundView2;

  /**
   * Shown only when an update is available, the opposite of mboundView2.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
  // dirty flags: 0x1 isLoading, 0x2 updateAvailable, 0x4 view model, 0x8 full rebind
  public long mDirtyFlags = -1L;

  public ActivityAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 is the size of the bindings array, which covers slots 0 through 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  private ActivityAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 2 reserves the observer slots 0 (isLoading) and 1 (updateAvailable)
    // that executeBindings registers.
    super(bindingComponent, root, 2, (TextView) bindings[5], (TextView) bindings[11],
        (TextView) bindings[12], (TitleToolbar) bindings[4], (TextView) bindings[10],
        (ConstraintLayout) bindings[8], (ConstraintLayout) bindings[9], (TextView) bindings[13],
        (ConstraintLayout) bindings[1], (TextView) bindings[6], (TextView) bindings[7]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks a full rebind, so the first executeBindings writes every view even before a model is
    // set.
    invalidateAll();
  }

  @Override
  public void setAboutViewModel(@Nullable AboutViewModel aboutViewModel) {
    this.mAboutViewModel = aboutViewModel;
    // Locked because executeBindings reads and clears the flags under the same monitor.
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    // 2 is the same variable id that setVariable matches for this model.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    // The flags are snapshotted and cleared together, so any bit raised during this pass is kept
    // for the next one.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AboutViewModel aboutViewModel = mAboutViewModel;
    LiveData<Boolean> aboutViewModelIsLoading = null;
    LiveData<Boolean> aboutViewModelUpdateAvailable = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxAboutViewModelIsLoading = false;
    boolean androidxDatabindingViewDataBindingSafeUnboxAboutViewModelUpdateAvailable = false;
    String aboutViewModelIsLoadingText = null;
    boolean aboutViewModelNotLoading = false;
    int aboutViewModelUpdateAvailableViewGONEViewVISIBLE = 0;
    int aboutViewModelUpdateAvailableViewVISIBLEViewGONE = 0;

    // 0xf covers all four defined bits; if none is set, no view is touched.
    if ((dirtyFlags & 0xfL) != 0) {

      // 0xd is 0x1, 0x4 or 0x8: loading changed, the model changed, or a full rebind. If only
      // updateAvailable changed (flags 0x2), then 0x2 & 0xd is 0 and this group is skipped.
      if ((dirtyFlags & 0xdL) != 0) {

        if (aboutViewModel != null) {
          // read aboutViewModel.isLoading
          aboutViewModelIsLoading = aboutViewModel.isLoading();
        }
        // Re-registering slot 0 on each pass ties the observer to the current model's LiveData, so
        // a later value change reaches onFieldChange.
        updateLiveDataRegistration(0, aboutViewModelIsLoading);

        // read androidx.databinding.ViewDataBinding.safeUnbox(aboutViewModel.isLoading.getValue())
        androidxDatabindingViewDataBindingSafeUnboxAboutViewModelIsLoading = ViewDataBinding
            .safeUnbox(aboutViewModelIsLoading != null ? aboutViewModelIsLoading.getValue() : null);
        if ((dirtyFlags & 0xdL) != 0) {
          if (androidxDatabindingViewDataBindingSafeUnboxAboutViewModelIsLoading) {
            dirtyFlags |= 0x200L;
          } else {
            dirtyFlags |= 0x100L;
          }
        }

        // A null model or a null value unboxes to false, which gives statusIdle and a clickable
        // root.
        aboutViewModelIsLoadingText = this.mboundView2.getResources().getString(
            androidxDatabindingViewDataBindingSafeUnboxAboutViewModelIsLoading
                ? R.string.statusLoading : R.string.statusIdle);
        aboutViewModelNotLoading = !androidxDatabindingViewDataBindingSafeUnboxAboutViewModelIsLoading;
      }

      // 0xe is 0x2, 0x4 or 0x8: updateAvailable changed, the model changed, or a full rebind.
      if ((dirtyFlags & 0xeL) != 0) {

        if (aboutViewModel != null) {
          // read aboutViewModel.updateAvailable
          aboutViewModelUpdateAvailable = aboutViewModel.getUpdateAvailable();
        }
        updateLiveDataRegistration(1, aboutViewModelUpdateAvailable);

        // read androidx.databinding.ViewDataBinding.safeUnbox(aboutViewModel.updateAvailable.getValue())
        androidxDatabindingViewDataBindingSafeUnboxAboutViewModelUpdateAvailable = ViewDataBinding
            .safeUnbox(aboutViewModelUpdateAvailable != null ? aboutViewModelUpdateAvailable.getValue() : null);
        if ((dirtyFlags & 0xeL) != 0) {
          if (androidxDatabindingViewDataBindingSafeUnboxAboutViewModelUpdateAvailable) {
            dirtyFlags |= 0x20L | 0x80L;
          } else {
            dirtyFlags |= 0x10L | 0x40L;
          }
        }

        // read androidx.databinding.ViewDataBinding.safeUnbox(aboutViewModel.updateAvailable.getValue()) ? View.GONE : View.VISIBLE
        aboutViewModelUpdateAvailableViewGONEViewVISIBLE =
            androidxDatabindingViewDataBindingSafeUnboxAboutViewModelUpdateAvailable
                ? View.GONE : View.VISIBLE;
        // read androidx.databinding.ViewDataBinding.safeUnbox(aboutViewModel.updateAvailable.getValue()) ? View.VISIBLE : View.GONE
        aboutViewModelUpdateAvailableViewVISIBLEViewGONE =
            androidxDatabindingViewDataBindingSafeUnboxAboutViewModelUpdateAvailable
                ? View.VISIBLE : View.GONE;
      }
    }
    // Views are written only for groups whose bits were set, so an unchanged group keeps the
    // values it was given earlier.
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2, aboutViewModelIsLoadingText);
      // The root is clickable only while not loading.
      this.rootLayout.setClickable(aboutViewModelNotLoading);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // true makes mboundView2 GONE and mboundView3 VISIBLE; false or null gives the reverse.
      this.mboundView2.setVisibility(aboutViewModelUpdateAvailableViewGONEViewVISIBLE);
      this.mboundView3.setVisibility(aboutViewModelUpdateAvailableViewVISIBLEViewGONE);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts as pending, including the initial -1.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigned rather than OR-ed, because 0x8 alone already passes both the 0xd and the 0xe
      // checks in executeBindings.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id returns false, telling the caller this binding has no such variable.
    if (2 == variableId) {
      setAboutViewModel((AboutViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot that was passed to updateLiveDataRegistration.
    switch (localFieldId) {
      case 0:
        return onChangeAboutViewModelIsLoading((LiveData<Boolean>) object, fieldId);
      case 1:
        return onChangeAboutViewModelUpdateAvailable((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeAboutViewModelIsLoading(
      LiveData<Boolean> AboutViewModelIsLoading, int fieldId) {
    // fieldId 0 marks the flag; returning true reports the binding as dirty.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeAboutViewModelUpdateAvailable(
      LiveData<Boolean> AboutViewModelUpdateAvailable, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
}
