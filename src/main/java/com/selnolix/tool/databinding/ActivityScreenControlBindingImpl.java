/*
 * Wires the screen-control layout. mapBindings inflates nine included sub-layouts into their
 * slots; the constructor hands them to the base fields and registers each as a contained binding;
 * the rebind cycle fans out to all nine children. invalidateAll sets bit 0x200 and invalidates
 * every child, and executeBindings uses that bit to give the eight buttons their icons, then
 * always runs each child's pending bindings. Bits 0x1 to 0x100 are set when a child reports a
 * change, one bit per local field, and hasPendingBindings checks this binding's bits before asking
 * each child.
 */
package com.selnolix.tool.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.selnolix.tool.R;

public class ActivityScreenControlBindingImpl extends ActivityScreenControlBinding {

    /**
     * For each parent slot, the layout names, target slots and layout resources must line up
     * position by position; the eight buttons all inflate the same resource and differ only by
     * slot.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // 12 slots: the root (0), btnLayout (1), eight buttons (2–9), the loading layout (10) and
        // the frame (11).
        sIncludes = new IncludedLayouts(12);
        sIncludes.setIncludes(0
                , new String[]{"layout_screen_control_loading"}
                , new int[]{10}
                , new int[]{R.layout.layout_screen_control_loading});
        sIncludes.setIncludes(1
                , new String[]{"screen_control_button", "screen_control_button"
                        , "screen_control_button", "screen_control_button", "screen_control_button"
                        , "screen_control_button", "screen_control_button", "screen_control_button"}
                , new int[]{2, 3, 4, 5, 6, 7, 8, 9}
                , new int[]{R.layout.screen_control_button, R.layout.screen_control_button
                , R.layout.screen_control_button, R.layout.screen_control_button
                        , R.layout.screen_control_button, R.layout.screen_control_button
                        , R.layout.screen_control_button, R.layout.screen_control_button});
        sViewsWithIds = new SparseIntArray();
        // Only the frame is mapped by id; every other slot comes from the root, a binding tag
        // (btnLayout) or an include.
        sViewsWithIds.put(R.id.frame, 11);
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x200, so the
     * first pass sees only the full-rebind bit.
     */
    public long mDirtyFlags = -1L;

    public ActivityScreenControlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 must match the IncludedLayouts size and exceed the highest slot, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityScreenControlBindingImpl(DataBindingComponent bindingComponent
            , View root, Object[] bindings) {
        // Passes 9 observed local fields, one per included binding, matching the nine cases in
        // onFieldChange. Slots map to fields out of declaration order: 2 exit, 3 back, 4 home, 5
        // menu, 6 custom, 7 volumeMinus, 8 volumePlus, 9 more, 10 loading.
        super(bindingComponent, root, 9
                , (ConstraintLayout) bindings[1]
                , (FrameLayout) bindings[11]
                , (ScreenControlButtonBinding) bindings[3]
                , (ScreenControlButtonBinding) bindings[6]
                , (ScreenControlButtonBinding) bindings[2]
                , (ScreenControlButtonBinding) bindings[4]
                , (ScreenControlButtonBinding) bindings[5]
                , (ScreenControlButtonBinding) bindings[7]
                , (ScreenControlButtonBinding) bindings[9]
                , (ScreenControlButtonBinding) bindings[8]
                , (LayoutScreenControlLoadingBinding) bindings[10]
        );

        this.btnLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Marks each child as contained by this binding, so a child's rebind request is routed
        // through this binding instead of running on its own schedule.
        setContainedBinding(this.backButton);
        setContainedBinding(this.customButton);
        setContainedBinding(this.exitButton);
        setContainedBinding(this.homeButton);
        setContainedBinding(this.menuButton);
        setContainedBinding(this.volumeMinusButton);
        setContainedBinding(this.moreButton);
        setContainedBinding(this.volumePlusButton);
        setContainedBinding(this.loadingLayout);
        setRootTag(root);
        // Must run after the children exist, since invalidateAll also invalidates each of them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own bits are checked under the lock, while the children are asked
            // outside it; the first child with pending work ends the search.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (exitButton.hasPendingBindings()) {
            return true;
        }
        if (backButton.hasPendingBindings()) {
            return true;
        }
        if (homeButton.hasPendingBindings()) {
            return true;
        }
        if (menuButton.hasPendingBindings()) {
            return true;
        }
        if (customButton.hasPendingBindings()) {
            return true;
        }
        if (volumeMinusButton.hasPendingBindings()) {
            return true;
        }
        if (volumePlusButton.hasPendingBindings()) {
            return true;
        }
        if (moreButton.hasPendingBindings()) {
            return true;
        }
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR, so any earlier child bits are dropped; each child is then
            // invalidated on its own.
            mDirtyFlags = 512L;
        }
        exitButton.invalidateAll();
        backButton.invalidateAll();
        homeButton.invalidateAll();
        menuButton.invalidateAll();
        customButton.invalidateAll();
        volumeMinusButton.invalidateAll();
        volumePlusButton.invalidateAll();
        moreButton.invalidateAll();
        loadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow a different order from the slots: 0 exit, 1 back, 2 custom, 3
        // home, 4 menu, 5 volumeMinus, 6 loading, 7 more, 8 volumePlus; an unknown id returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeExitButton((ScreenControlButtonBinding) object, fieldId);
            case 1:
                return onChangeBackButton((ScreenControlButtonBinding) object, fieldId);
            case 2:
                return onChangeCustomButton((ScreenControlButtonBinding) object, fieldId);
            case 3:
                return onChangeHomeButton((ScreenControlButtonBinding) object, fieldId);
            case 4:
                return onChangeMenuButton((ScreenControlButtonBinding) object, fieldId);
            case 5:
                return onChangeVolumeMinusButton((ScreenControlButtonBinding) object, fieldId);
            case 6:
                return onChangeLoadingLayout((LayoutScreenControlLoadingBinding) object, fieldId);
            case 7:
                return onChangeMoreButton((ScreenControlButtonBinding) object, fieldId);
            case 8:
                return onChangeVolumePlusButton((ScreenControlButtonBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeExitButton(ScreenControlButtonBinding ExitButton, int fieldId) {
        // Only fieldId 0 marks a bit; each handler below repeats this pattern with its own bit,
        // from 0x1 here up to 0x100 for volumePlus.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBackButton(ScreenControlButtonBinding BackButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCustomButton(ScreenControlButtonBinding CustomButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHomeButton(ScreenControlButtonBinding HomeButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMenuButton(ScreenControlButtonBinding MenuButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVolumeMinusButton(ScreenControlButtonBinding VolumeMinusButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoadingLayout(LayoutScreenControlLoadingBinding LoadingLayout, int fieldId) {
        // The loading layout is local field 6 and bit 0x40, so a change there leaves the button
        // bits untouched.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMoreButton(ScreenControlButtonBinding MoreButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVolumePlusButton(ScreenControlButtonBinding VolumePlusButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the owner to all nine children, so any LiveData they observe follows the same
        // lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        exitButton.setLifecycleOwner(lifecycleOwner);
        backButton.setLifecycleOwner(lifecycleOwner);
        homeButton.setLifecycleOwner(lifecycleOwner);
        menuButton.setLifecycleOwner(lifecycleOwner);
        customButton.setLifecycleOwner(lifecycleOwner);
        volumeMinusButton.setLifecycleOwner(lifecycleOwner);
        volumePlusButton.setLifecycleOwner(lifecycleOwner);
        moreButton.setLifecycleOwner(lifecycleOwner);
        loadingLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a change that arrives during the pass
        // sets fresh bits that are kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x200 is only set by invalidateAll: icons are assigned once per full rebind
        if ((dirtyFlags & 0x200L) != 0) {
            // Example: after invalidateAll, dirtyFlags is 0x200 and each button gets its icon;
            // after only a child change, say 0x100 from volumePlus, 0x100 & 0x200 is 0 and the
            // icons are left as they are.
            backButton.setDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.screen_control_ic_back));
            customButton.setDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.screen_control_ic_custom));
            exitButton.setDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.screen_control_ic_exit));
            homeButton.setDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.screen_control_ic_home));
            menuButton.setDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.screen_control_ic_menu));
            volumeMinusButton.setDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.screen_control_ic_vol_minus));
            moreButton.setDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.screen_control_ic_more));
            volumePlusButton.setDrawable(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.screen_control_ic_vol_plus));
        }
        // Runs whatever the bits are, so each child binds whatever it has pending, including the
        // drawables just set.
        executeBindingsOn(exitButton);
        executeBindingsOn(backButton);
        executeBindingsOn(homeButton);
        executeBindingsOn(menuButton);
        executeBindingsOn(customButton);
        executeBindingsOn(volumeMinusButton);
        executeBindingsOn(volumePlusButton);
        executeBindingsOn(moreButton);
        executeBindingsOn(loadingLayout);
    }

}
