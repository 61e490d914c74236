/*
 * Builds the control bar's binding. mapBindings gathers six slots, the root in slot 0 and the five
 * bar views in slots 1 to 5, and the constructor casts each one to its widget type in the
 * superclass's parameter order. No data is bound, so executeBindings only clears the pending flag;
 * the holder sets texts, progress and icons directly through the fields.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selnolix.tool.R;

public class LayoutMediaControlBindingImpl extends LayoutMediaControlBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The slots follow the constructor's parameter order, so slot 4 (progress_bar) has to stay
        // the SeekBar cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_pause_tip, 1);
        sViewsWithIds.put(R.id.play_pause_button, 2);
        sViewsWithIds.put(R.id.position_text, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
        sViewsWithIds.put(R.id.duration_text, 5);
    }

    public long mDirtyFlags = -1L;

    public LayoutMediaControlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private LayoutMediaControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.SeekBar) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Runs after the root's tag is cleared, so that DataBindingUtil.getBinding on the root
        // returns this binding.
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
        // No variables exist; false tells callers the value was not used.
        return false;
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
