/*
 * Keeps locationText in step with a StateFlow<String> taken from the share view model. Setting the
 * view model sets flag 0x2, an emission from the observed flow sets 0x1 through onFieldChange, and
 * invalidateAll sets 0x4. executeBindings copies and clears these flags under the lock, then
 * re-reads the flow and writes its current value into the text view if any of the three is set.
 */
package com.selnolix.tool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnolix.tool.BR;
import com.selnolix.tool.R;
import com.selnolix.tool.file.DocShareViewModel;

import kotlinx.coroutines.flow.StateFlow;

public class ActivitySelectDocBindingImpl extends ActivitySelectDocBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slots 2 to 4 hold views that have ids but no bound expressions. Slot 0, the root, and slot
    // 1, the location text, are found through their binding tags.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.doc_share_title, 2);
    sViewsWithIds.put(R.id.current_location, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
  }

  public ActivitySelectDocBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }
  private ActivitySelectDocBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (com.selnolix.common.view.TitleToolbar) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
    this.locationText.setTag(null);
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    boolean variableSet = true;
    // Variable id 6 is the share view model, the same id passed to notifyPropertyChanged; other
    // ids return false.
    if (6 == variableId) {
      setShareViewModel((com.selnolix.tool.file.DocShareViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setShareViewModel(@Nullable com.selnolix.tool.file.DocShareViewModel ShareViewModel) {
    this.mShareViewModel = ShareViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeLocationText((StateFlow) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLocationText(StateFlow<String> LocationText, int fieldId) {
    switch (fieldId) {
      // Flag 0x1 is set only for a whole-value change of the observed flow; returning true asks
      // for a rebind.
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and reset in one locked step, so a change that arrives during the
      // bind sets fresh bits for the next pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        StateFlow<java.lang.String> shareViewModelLocationText = null;
        DocShareViewModel shareViewModel = mShareViewModel;
        java.lang.String locationObjvalueOfString = null;

        // 0x7 covers all three causes. For example, a new view model (0x2) makes the code call
        // getPathState again, move the slot-0 registration to the new flow and copy that flow's
        // value.
        if ((dirtyFlags & 0x7L) != 0) {

                if (shareViewModel != null) {
                    // read shareViewModel.locationText
                    shareViewModelLocationText = shareViewModel.getPathState();
                }
                // Passing null when there is no view model or no flow drops the earlier
                // registration, so an old flow stops causing rebinds.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, shareViewModelLocationText);

                if (shareViewModelLocationText != null) {
                    // read shareViewModel.locationText.getValue()
                    locationObjvalueOfString = shareViewModelLocationText.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no view model the text is set to null.
            TextViewBindingAdapter.setText(this.locationText, locationObjvalueOfString);
        }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): shareViewModel.locationText
      flag 1 (0x2L): shareViewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
