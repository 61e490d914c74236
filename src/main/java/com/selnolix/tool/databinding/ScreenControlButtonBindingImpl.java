/*
 * Binds one Drawable variable to the image of the screen-control button layout. setVariable routes
 * id 5 to setDrawable, which stores the value, ORs bit 0x1 into mDirtyFlags and requests a rebind.
 * executeBindings then copies and clears the flags under the lock and applies the drawable when
 * either the drawable bit or the full-rebind bit 0x2 was set.
 */
package com.selnolix.tool.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;

public class ScreenControlButtonBindingImpl extends ScreenControlButtonBinding  {

    public ScreenControlButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is passed, so both slots come from binding tags: slot 0 is the root container
        // and slot 1 is the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private ScreenControlButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            );
        // Both tags are cleared once mapBindings has read them.
        this.image.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, the full-rebind bit, so the first pass applies mDrawable even if
                // it is still null.
                mDirtyFlags = 0x2L;
        }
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
        // Id 5 goes to setDrawable, and any other id returns false. A non-Drawable value throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 5 :
                setDrawable((Drawable) variable);
                break;
            default:
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setDrawable(@Nullable Drawable drawable) {
        this.mDrawable = drawable;
        synchronized(this) {
            // ORing keeps a full-rebind bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified before the rebind is scheduled.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and clearing under the lock means a setDrawable call during this pass sets its
        // bit again for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable drawable = mDrawable;
        // 0x3 covers both bits. After invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2, so the
        // drawable is applied, even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.image, drawable);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): drawable
        flag 1 (0x2L): null
    flag mapping end*/
}
