/*
 * Maps the document layout's seven slots, the root plus six id-listed views, onto the base fields,
 * and runs the dirty-flag cycle with nothing to bind. invalidateAll sets bit 2, executeBindings
 * clears every bit, and no field is ever observed.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.selnolix.tool.R;
import com.selnolix.tool.file.DocShareViewModel;

public class ActivityDocumentBindingImpl extends ActivityDocumentBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot order differs from constructor order: ivExit comes from slot 5 and ivMore from slot
        // 4, so renumbering here means changing the casts below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_root, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.tv_device_name, 3);
        sViewsWithIds.put(R.id.iv_more, 4);
        sViewsWithIds.put(R.id.iv_exit, 5);
        sViewsWithIds.put(R.id.mask, 6);
    }

    public long mDirtyFlags = -1L;

    public ActivityDocumentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root slot plus the six entries above; the count must exceed the highest slot,
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityDocumentBindingImpl(DataBindingComponent bindingComponent
            , View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1], (FrameLayout) bindings[2], (ImageView) bindings[5],
                (ImageView) bindings[4],
                (View) bindings[6],
                (TextView) bindings[3]
        );

        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Queues the first bind; until it runs, hasPendingBindings reports true.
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            // the view model is only type-checked, not stored
            DocShareViewModel viewModel = (DocShareViewModel) variable;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DocShareViewModel viewModel) {
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
