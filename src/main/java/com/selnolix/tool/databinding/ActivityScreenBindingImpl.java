/*
 * Maps the eleven slots of the screen layout, the root at 0 and ten id-listed views at 1 to 10,
 * onto the base fields. Nothing is observed, so the rebind cycle only sets and clears bit 1.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnolix.tool.R;

public class ActivityScreenBindingImpl extends ActivityScreenBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The constructor's casts depend on these numbers: mask_layer is slot 6 and becomes
        // maskLayer, and rl_screen_list is slot 10 and becomes rlScreenList, so any renumbering
        // must be mirrored there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_toolBar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
        sViewsWithIds.put(R.id.cl_screen_control, 5);
        sViewsWithIds.put(R.id.mask_layer, 6);
        sViewsWithIds.put(R.id.iv_screen, 7);
        sViewsWithIds.put(R.id.tv_screen, 8);
        sViewsWithIds.put(R.id.view, 9);
        sViewsWithIds.put(R.id.rl_screen_list, 10);
    }

    public long mDirtyFlags = -1L;

    public ActivityScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 covers slots 0 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ActivityScreenBindingImpl(DataBindingComponent bindingComponent
            , View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[5],
                (ConstraintLayout) bindings[1], (ImageView) bindings[2], (ImageView) bindings[7],
                (View) bindings[6], (RecyclerView) bindings[10],
                (TextView) bindings[8], (TextView) bindings[3], (View) bindings[9]
                , (ViewPager2) bindings[4]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The root's binding tag was cleared just above; setRootTag then ties the root view to
        // this binding, so the binding can be looked up from the view.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate; resetting the flags is what makes
        // hasPendingBindings false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
