/*
 * Binds the unfolded floating-panel layout, a root ConstraintLayout with two TextViews, to its
 * binding class. The layout has no binding variables, so the class only tracks a dirty flag.
 * Construction marks everything dirty and requests a rebind, and executeBindings clears the flag
 * without writing to any view.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnolix.tool.R;

public class ScreenShareFloatingUnfoldBindingImpl extends ScreenShareFloatingUnfoldBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view that has an id to its slot in the bindings array. Slot 0 is the root, so
        // these two start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mirror_close, 1);
        sViewsWithIds.put(R.id.mirror_note, 2);
    }

    public long mDirtyFlags = -1L;

    public ScreenShareFloatingUnfoldBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Walks the view tree into an array of three slots: the root plus the two ids registered
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ScreenShareFloatingUnfoldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 0 is the count of observed fields, so onFieldChange never has a field to react to.
        super(bindingComponent, root, 0
            ,(android.widget.TextView) bindings[1]
            ,(android.widget.TextView) bindings[2]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this class uses. Setting it marks the whole layout as
                // needing a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a rebind is still owed. executeBindings is the only method here
            // that resets them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
