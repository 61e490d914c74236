/*
 * Builds the install-tips dialog binding from an inflated root. The static id table gives each
 * named view a slot, mapBindings fills the slots, and the private constructor hands them to the
 * base class. The dialog has no variables and no observed fields, so the dirty flag is its only
 * state: construction marks it pending, and executeBindings clears it without touching any view.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selnolix.tool.R;

public class DialogInstallTipsBindingImpl extends DialogInstallTipsBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers decide the casts below: title is slot 1, cancel 2 and confirm 3,
        // while slot 0 is the root.
        sViewsWithIds.put(R.id.app_install_tips_title, 1);
        sViewsWithIds.put(R.id.app_install_tips_cancel_btn, 2);
        sViewsWithIds.put(R.id.app_install_tips_confirm_btn, 3);
    }

    public long mDirtyFlags = -1L;

    public DialogInstallTipsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogInstallTipsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[2]
                , (android.widget.Button) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the pending flag, since no expression sets a view; after one pass,
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
