/*
 * Connects the menu layout to LayoutMenuBinding. mapBindings finds the arrow, inner
 * ConstraintLayout, label and KKSwitch once, and their casts run when they are passed to the
 * superclass. invalidateAll then sets the full-rebind bit. With no variables, executeBindings only
 * clears mDirtyFlags, so a rebind changes no view.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.selnolix.common.view.KKSwitch;
import com.selnolix.tool.R;

public class LayoutMenuBindingImpl extends LayoutMenuBinding  {

    /**
     * Each id's value is its slot in the mapBindings array. For example, R.id.switch_btn maps to
     * 4, so bindings[4] is cast to KKSwitch.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arrow, 1);
        sViewsWithIds.put(R.id.cl_inner, 2);
        sViewsWithIds.put(R.id.item1, 3);
        sViewsWithIds.put(R.id.switch_btn, 4);
    }

    public LayoutMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 5 is one slot for the root plus four named views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private LayoutMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run even though the superclass keeps no view fields, so a view of an
        // unexpected type under one of these ids fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[3]
            , (KKSwitch) bindings[4]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The root tag is cleared just above and then replaced by this binding, so the binding can
        // be retrieved from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag in the mapping below, and it means a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means invalidateAll ran after the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No id is checked, so true is returned for every variableId.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The lock matches invalidateAll, so a concurrent invalidation is either cleared here
            // or set after this pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
