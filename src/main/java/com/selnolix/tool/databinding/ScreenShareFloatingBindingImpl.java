/*
 * Drives the floating screen-share panel: folded and noteShown decide which parts are visible, and
 * two included layouts, unfold and note, sit inside the view at slot 2. Setters OR a bit into
 * mDirtyFlags and request a rebind. executeBindings copies and clears the bits under the lock,
 * recomputes only the visibilities whose bits are set, then runs both included bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each pass through to both includes, so
 * the three bindings act together.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.selnolix.tool.R;

public class ScreenShareFloatingBindingImpl extends ScreenShareFloatingBinding  {

    /**
     * Five slots match the mapBindings call. setIncludes marks the view at slot 2 as holding the
     * include tags, whose bindings land in slot 3 for screen_share_floating_unfold and slot 4 for
     * screen_share_floating_note.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(2, 
            new String[] {"screen_share_floating_unfold", "screen_share_floating_note"},
            new int[] {3, 4},
            new int[] {R.layout.screen_share_floating_unfold,
                R.layout.screen_share_floating_note});
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView2;

    public ScreenShareFloatingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is passed, so slots are filled from binding tags and the include table alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, null));
    }
    private ScreenShareFloatingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count. onFieldChange treats local id 0 as the unfold binding
        // and id 1 as the note binding.
        super(bindingComponent, root, 2
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (ScreenShareFloatingNoteBinding) bindings[4]
            , (ScreenShareFloatingUnfoldBinding) bindings[3]
            );
        this.icon.setTag(null);
        // Slot 2 is the parent of both includes and is shown or hidden as a whole by folded.
        this.mboundView2 = (ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.container.setTag(null);
        // setContainedBinding ties each include to this binding, so their rebind requests go
        // through this one.
        setContainedBinding(this.noteBinding);
        setContainedBinding(this.unfoldBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit. It lies in both masks 0x14 and 0x18, so the next
                // pass recomputes all four visibilities.
                mDirtyFlags = 0x10L;
        }
        // The includes are invalidated as well, and they run at the end of this binding's
        // executeBindings.
        unfoldBinding.invalidateAll();
        noteBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked under the lock and the includes outside it. A pending include
        // makes the whole panel pending.
        if (unfoldBinding.hasPendingBindings()) {
            return true;
        }
        if (noteBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 goes to setFolded and id 8 to setNoteShown, and other ids return false. A
        // non-Boolean value throws ClassCastException.
        switch (variableId) {
            case 3 :
                setFolded((java.lang.Boolean) variable);
                break;
            case 8 :
                setNoteShown((java.lang.Boolean) variable);
                break;
            default:
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setFolded(@Nullable java.lang.Boolean Folded) {
        this.mFolded = Folded;
        synchronized(this) {
            // Bit 0x4 is only in mask 0x14, so a change to folded leaves the note and unfold
            // visibilities untouched on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setNoteShown(@Nullable java.lang.Boolean NoteShown) {
        this.mNoteShown = NoteShown;
        synchronized(this) {
            // Bit 0x8 is only in mask 0x18, so a change to noteShown leaves the icon and slot 2
            // untouched.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The includes get the same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        unfoldBinding.setLifecycleOwner(lifecycleOwner);
        noteBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the unfold binding and id 1 is the note binding. Any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeUnfoldBinding((com.selnolix.tool.databinding.ScreenShareFloatingUnfoldBinding) object, fieldId);
            case 1 :
                return onChangeNoteBinding((com.selnolix.tool.databinding.ScreenShareFloatingNoteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUnfoldBinding(com.selnolix.tool.databinding.ScreenShareFloatingUnfoldBinding UnfoldBinding, int fieldId) {
        // field id 0 means any property of the included binding changed
        if (fieldId == 0) {
            // Bit 0x1 is outside masks 0x14 and 0x18, so it changes no visibility here. It keeps
            // hasPendingBindings true until the next pass, and returning true reports the change
            // as handled.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNoteBinding(com.selnolix.tool.databinding.ScreenShareFloatingNoteBinding NoteBinding, int fieldId) {
        // Same rule for the note include, using bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then clearing under the lock means setter calls made during this pass set
            // their bits again for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean folded = mFolded;
        java.lang.Boolean noteShown = mNoteShown;
        // These start at 0, which equals View.VISIBLE, and the writes below happen only under the
        // masks that fill them.
        int mboundView2VISIBLEViewGONE = 0;
        int unfoldBindingRootVISIBLENoteShownViewVISIBLEViewGONE = 0;
        int noteBindingRootVISIBLENoteShownViewGONEViewVISIBLE = 0;
        int iconJavaLangObjectNullableVISIBLEViewGONE = 0;

        // Runs when folded changed or on a full rebind. safeUnbox turns null into false, so folded
        // = null gives icon GONE and slot 2 VISIBLE, while folded = true gives icon VISIBLE and
        // slot 2 GONE.
        if ((dirtyFlags & 0x14L) != 0) {
            boolean foldedUnboxed = safeUnbox(folded);
            if ((dirtyFlags & 0x14L) != 0) {
                if (foldedUnboxed) {
                    dirtyFlags |= 0x400L | 0x1000L;
                } else {
                    dirtyFlags |= 0x200L | 0x800L;
                }
            }
            // read folded ? View.VISIBLE : View.GONE
            iconJavaLangObjectNullableVISIBLEViewGONE = foldedUnboxed ? View.VISIBLE : View.GONE;
            // read folded ? View.GONE : View.VISIBLE
            mboundView2VISIBLEViewGONE = foldedUnboxed ? View.GONE : View.VISIBLE;
        }
        // Same for noteShown: true shows the note root and hides the unfold root, and false or
        // null does the reverse.
        if ((dirtyFlags & 0x18L) != 0) {
            boolean noteShownUnboxed = safeUnbox(noteShown);
            if ((dirtyFlags & 0x18L) != 0) {
                if (noteShownUnboxed) {
                    dirtyFlags |= 0x40L | 0x100L;
                } else {
                    dirtyFlags |= 0x20L | 0x80L;
                }
            }
            // read noteShown ? View.VISIBLE : View.GONE
            noteBindingRootVISIBLENoteShownViewGONEViewVISIBLE = noteShownUnboxed ? View.VISIBLE : View.GONE;
            // read noteShown ? View.GONE : View.VISIBLE
            unfoldBindingRootVISIBLENoteShownViewVISIBLEViewGONE = noteShownUnboxed ? View.GONE : View.VISIBLE;
        }
        // Applied only under the mask that computed the values. For example, a pass with only 0x8
        // set skips this block because 0x8 & 0x14 = 0, so the icon keeps its visibility.
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView2.setVisibility(mboundView2VISIBLEViewGONE);
            this.icon.setVisibility(iconJavaLangObjectNullableVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.noteBinding.getRoot().setVisibility(noteBindingRootVISIBLENoteShownViewGONEViewVISIBLE);
            this.unfoldBinding.getRoot().setVisibility(unfoldBindingRootVISIBLENoteShownViewVISIBLEViewGONE);
        }
        // Both includes are run on every pass, whatever the flags say, unfold first and then note.
        executeBindingsOn(unfoldBinding);
        executeBindingsOn(noteBinding);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): unfoldBinding
        flag 1 (0x2L): noteBinding
        flag 2 (0x4L): folded
        flag 3 (0x8L): noteShown
        flag 4 (0x10L): null
    flag mapping end*/
}
