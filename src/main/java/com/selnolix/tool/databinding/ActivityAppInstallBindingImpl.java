/*
 * Binds the text LiveData of AppInstallViewModel to statusText through a set of dirty bits.
 * setViewModel, the LiveData callback in onFieldChange and invalidateAll each set a bit under the
 * object lock and request a rebind. executeBindings then takes and clears the bits, re-reads the
 * view model, moves the observation to the current LiveData and writes its value. Bit 1 means the
 * text changed, bit 2 a new view model and bit 4 a full invalidation.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolix.common.view.TitleToolbar;
import com.selnolix.tool.R;
import com.selnolix.tool.app.AppInstallViewModel;

public class ActivityAppInstallBindingImpl extends ActivityAppInstallBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_install_title, 2);
        sViewsWithIds.put(R.id.current_location, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 4; either way
     * hasPendingBindings stays true until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public ActivityAppInstallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityAppInstallBindingImpl(DataBindingComponent bindingComponent
            , View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TitleToolbar) bindings[2],
                (ConstraintLayout) bindings[3], (TextView) bindings[1]
                , (RecyclerView) bindings[4]);
        // Clears the tags that mapBindings used to locate these views; setRootTag then ties the
        // root to this binding, and invalidateAll queues the first full bind.
        this.statusText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the only id this binding accepts; any other id returns false, so the
        // caller knows the value was not applied.
        if (2 == variableId) {
            setViewModel((AppInstallViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AppInstallViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppInstallViewModel viewModel = this.viewModel;
        String vmText = null;

        // Mask 7 covers all three bits, so any change re-reads the text; for example, after
        // setViewModel the flags are 2, 2 & 7 = 2, and the text comes from the new view model.
        if ((dirtyFlags & 7) != 0) {

            {
                LiveData<String> appInstallViewModelText = null;
                if (viewModel != null) {
                    // read viewModel.text
                    appInstallViewModelText = viewModel.getText();
                }
                // Called even when the LiveData is null, so a null view model drops the observer
                // on the previous text; the LiveData is observed only once a lifecycle owner is
                // set.
                updateLiveDataRegistration(0, appInstallViewModelText);


                if (appInstallViewModelText != null) {
                    // read viewModel.text.getValue()
                    vmText = appInstallViewModelText.getValue();
                }
            }
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.statusText, vmText);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelText((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelText(MutableLiveData<String> viewModelText, int fieldId) {
        // Only fieldId 0, which the LiveData callback reports, marks bit 1; returning true tells
        // the caller that a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

}
