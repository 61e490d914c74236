/*
 * Binds the casting page's inflated root to its six image views and holds a DocShareViewModel
 * without reading it. mapBindings uses sViewsWithIds to fill a seven-slot array, which the private
 * constructor casts into the base fields. Construction then marks bindings pending and requests a
 * rebind, and executeBindings only clears that flag. setVariable routes any DocShareViewModel into
 * setViewModel, whatever the variableId.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selnolix.tool.R;
import com.selnolix.tool.file.DocShareViewModel;

public class FragmentCastingBindingImpl extends FragmentCastingBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id's slot number is its index into the bindings array, from cover at 1 to laser pen
        // at 6, matching the constructor's argument order.
        sViewsWithIds.put(R.id.iv_casting_cover, 1);
        sViewsWithIds.put(R.id.iv_previous, 2);
        sViewsWithIds.put(R.id.iv_next, 3);
        sViewsWithIds.put(R.id.iv_down, 4);
        sViewsWithIds.put(R.id.iv_play_or_up, 5);
        sViewsWithIds.put(R.id.iv_laser_pen, 6);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then sets it to 1, and only
     * executeBindings brings it to 0.
     */
    public long mDirtyFlags = -1L;

    public FragmentCastingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: slot 0 is the root, and slots 1 to 6 are the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentCastingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]
        );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Runs after the root's own tag is cleared, so this binding can be stored on the root
        // view.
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
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The only variable is viewModel, so any variable of its type is taken as it.
        if (variable instanceof DocShareViewModel) {
            setViewModel((DocShareViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DocShareViewModel viewModel) {
        // No expression reads the view model, so there is nothing to rebind.
        this.mViewModel = viewModel;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
