/*
 * Wires one row of the install screen's file list. mapBindings gathers the row's views into eight
 * slots, the private constructor casts them into ItemFolderBinding's fields, and invalidateAll
 * marks a rebind as pending. The row binds no variables and no observables, so executeBindings
 * only clears the flag and the adapter sets every view's content itself.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selnolix.tool.R;

public class ItemFolderBindingImpl extends ItemFolderBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Seven ids take slots 1 to 7. With the root in slot 0, that gives the eight slots passed
        // to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_install_doc_image, 1);
        sViewsWithIds.put(R.id.app_install_return_text, 2);
        sViewsWithIds.put(R.id.app_install_doc_name, 3);
        sViewsWithIds.put(R.id.app_install_count, 4);
        sViewsWithIds.put(R.id.app_install_doc_time, 5);
        sViewsWithIds.put(R.id.app_install_folder_row, 6);
        sViewsWithIds.put(R.id.divider_line, 7);
    }

    public long mDirtyFlags = -1L;

    public ItemFolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    /**
     * Slot order differs from parameter order: slot 4 (app_install_count) becomes appCountText,
     * slot 7 becomes dividerLine, slot 1 docImage and slot 2 returnText.
     */
    private ItemFolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is the row itself (rootLayout); it has no id, so it is slot 0.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (View) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
        // rootLayout is the same view as root, so this clears the root's tag. setRootTag then
        // records this binding on the root, so that DataBindingUtil.getBinding(root) returns it.
        this.rootLayout.setTag(null);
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
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
