/*
 * Drives the screenshot screen from two LiveData<Boolean> values on ScreenShotViewModel:
 * imageReady enables the shot button, and the loading value switches visibility between the
 * screenshot image and the screen layout. Setting the view model sets 0x4, changes to the observed
 * LiveData set 0x1 and 0x2 through onFieldChange, and invalidateAll sets 0x8. executeBindings
 * copies and clears these flags under the lock, reads and registers again only the sources whose
 * masks are hit, and then updates only the affected views.
 */
package com.selnolix.tool.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.selnolix.tool.BR;
import com.selnolix.tool.R;
import com.selnolix.tool.image.capture.ScreenShotViewModel;

public class ActivityTvscreenshotBindingImpl extends ActivityTvscreenshotBinding {

  @Nullable
  public static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Ids of views with no bound expression, with their array slots 4 to 8; slots 0 to 3 are found
    // through binding tags.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.shot_screen_title, 4);
    sViewsWithIds.put(R.id.shot_screen_layout, 5);
    sViewsWithIds.put(R.id.shot_screen_progressbar, 6);
    sViewsWithIds.put(R.id.shot_screen_btn_layout, 7);
    sViewsWithIds.put(R.id.shot_screen_button_reload, 8);
  }

  public ActivityTvscreenshotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }
  private ActivityTvscreenshotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 2 reserves observer slot 0 for imageReady and slot 1 for the loading
    // LiveData.
    super(bindingComponent, root, 2
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (android.widget.Button) bindings[8]
        , (android.widget.Button) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.ProgressBar) bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (com.selnolix.common.view.TitleToolbar) bindings[4]
        );
    ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
    this.shotButton.setTag(null);
    this.screenshotImage.setTag(null);
    this.screenLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x8, which both masks below include, so the next bind reads both LiveData
        // values again.
        mDirtyFlags = 0x8L;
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
    // Variable id 2 is the view model; other ids are rejected with false.
    if (2 == variableId) {
      setViewModel((com.selnolix.tool.image.capture.ScreenShotViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.selnolix.tool.image.capture.ScreenShotViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Slot numbers match the updateLiveDataRegistration calls in executeBindings; an
            // unknown slot returns false and triggers nothing.
            return onChangeViewModelImageReady((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        case 1 :
            return onChangeViewModelScreenLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelScreenLoading(MutableLiveData<Boolean> ViewModelScreenLoading, int fieldId) {
    switch (fieldId) {
      // Returning true after setting the flag makes the library schedule a rebind.
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelImageReady(MutableLiveData<Boolean> ViewModelImageReady, int fieldId) {
    switch (fieldId) {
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
    int viewModelScreenLoadingViewGONEViewVISIBLE = 0;
    boolean viewModelImageReadyGetValue = false;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelScreenLoading = null;
    boolean viewModelScreenLoadingGetValue = false;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelImageReady = null;
    int viewModelScreenLoadingViewVISIBLEViewGONE = 0;
    synchronized(this) {
      // Copying and clearing the flags in one locked step keeps any change that arrives during the
      // bind for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
        com.selnolix.tool.image.capture.ScreenShotViewModel viewModel = mViewModel;

        // 0xf is every source flag. 0xd means imageReady, view model or full invalidation, and 0xe
        // means loading, view model or full invalidation, so a loading change alone (0x2) skips
        // the imageReady read and the button update.
        if ((dirtyFlags & 0xfL) != 0) {

                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.imageReady
                        viewModelImageReady = viewModel.isImageReady();
                    }
                    // Registering slot 0 with the current LiveData, or with null when there is no
                    // view model, replaces any earlier observer, so only the current object causes
                    // rebinds.
                    updateLiveDataRegistration(0, viewModelImageReady);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.imageReady.getValue())
                    viewModelImageReadyGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelImageReady != null ? viewModelImageReady.getValue() : null);
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.screenLoading
                        viewModelScreenLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(1, viewModelScreenLoading);

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.screenLoading.getValue())
                    viewModelScreenLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelScreenLoading != null ? viewModelScreenLoading.getValue() : null);
                    if(viewModelScreenLoadingGetValue) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.screenLoading.getValue()) ? View.GONE : View.VISIBLE
                    viewModelScreenLoadingViewGONEViewVISIBLE = ((viewModelScreenLoadingGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.screenLoading.getValue()) ? View.VISIBLE : View.GONE
                    viewModelScreenLoadingViewVISIBLEViewGONE = ((viewModelScreenLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Views are written only for the masks that were hit, so a full rebind updates all three,
        // while a single LiveData change touches only its own views.
        if ((dirtyFlags & 0xdL) != 0) {
            this.shotButton.setEnabled(viewModelImageReadyGetValue);
        }
        // Example: loading true sets the screenshot image to GONE and the screen layout to
        // VISIBLE; false, including a null view model, sets the reverse.
        if ((dirtyFlags & 0xeL) != 0) {
            this.screenshotImage.setVisibility(viewModelScreenLoadingViewGONEViewVISIBLE);
            this.screenLayout.setVisibility(viewModelScreenLoadingViewVISIBLEViewGONE);
        }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.imageReady
      flag 1 (0x2L): viewModel.screenLoading
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
