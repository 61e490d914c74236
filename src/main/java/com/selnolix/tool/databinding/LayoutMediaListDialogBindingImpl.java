/*
 * Connects the media list dialog layout to LayoutMediaListDialogBinding. The public constructor
 * walks the inflated view tree once through mapBindings, passes the anchor, mask and RecyclerView
 * to the superclass, then marks itself dirty. No variable is stored, so a rebind only clears
 * mDirtyFlags, and the flag just keeps hasPendingBindings true from invalidateAll until the next
 * executeBindings.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolix.tool.R;

public class LayoutMediaListDialogBindingImpl extends LayoutMediaListDialogBinding  {

    /**
     * Maps each view id to its slot in the array that mapBindings returns, and that slot decides
     * which index the constructor casts. For example, R.id.mask maps to 3, so bindings[3] is
     * passed as the mask view.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anchor_point, 1);
        sViewsWithIds.put(R.id.rv_media_list, 2);
        sViewsWithIds.put(R.id.mask, 3);
    }

    public LayoutMediaListDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 4 covers the root at slot 0 plus slots 1 to 3 from sViewsWithIds. The
        // lookup runs once, and its array goes straight to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private LayoutMediaListDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow sViewsWithIds: slot 1 is anchor_point, slot 3 is mask and slot 2 is
        // rv_media_list. A view of another type under one of those ids throws ClassCastException
        // here.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (View) bindings[3]
            , (RecyclerView) bindings[2]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The root's layout tag was just cleared after mapBindings read it, and setRootTag now
        // records this binding on the root view so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed, so any earlier bits are replaced by the
                // single full-rebind bit.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it, so repeated calls before
        // the next frame end in one pass.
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
            // variableId is never examined and nothing is stored, so the result is true for any
            // id.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the bits is the whole rebind, and afterwards hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
