/*
 * Builds the picker row's binding from an inflated view. mapBindings collects the row's views into
 * nine slots, and the constructor hands eight of them to ItemDocFolderBinding as typed fields.
 * After that, the dirty flag only records whether a rebind is pending. No variable or observable
 * is bound, so executeBindings writes no view, and the holder sets each view's content through the
 * fields.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selnolix.tool.R;

public class ItemDocFolderBindingImpl extends ItemDocFolderBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Keys are view ids and values are slots in the array that mapBindings returns. Slot 0 is
        // kept for the root, so the eight ids take slots 1 to 8 and the array needs nine.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint, 1);
        sViewsWithIds.put(R.id.iv_doc_image, 2);
        sViewsWithIds.put(R.id.tv_doc_return_text, 3);
        sViewsWithIds.put(R.id.tv_doc_name, 4);
        sViewsWithIds.put(R.id.tv_doc_count, 5);
        sViewsWithIds.put(R.id.tv_doc_time, 6);
        sViewsWithIds.put(R.id.iv_doc_folder_row, 7);
        sViewsWithIds.put(R.id.divider, 8);
    }

    public long mDirtyFlags = -1L;

    public ItemDocFolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ItemDocFolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach fields by position, not by name. For example, slot 3 (tv_doc_return_text)
        // becomes divider and slot 8 (R.id.divider) becomes anchor. Slot 0 is cast to FrameLayout,
        // so a root of any other type throws ClassCastException here.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.view.View) bindings[8]
        );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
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
        // The row has no variables.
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
