/*
 * Toggles the picker's bucket panel open or closed on each click. It starts a delayed transition
 * on the root layout with the given slide transition, then flips the activity's expanded flag. The
 * bucket container and mask layer are then shown or hidden together to match, and rotateArrow is
 * called last. The activity's binding must be set before any click, or an uninitialized-property
 * exception is thrown.
 */
package app.media.listeners;

import android.view.View;

import androidx.transition.TransitionManager;

import com.selnolix.tool.databinding.ActivitySelectDirBinding;
import com.selnolix.tool.media.ui.SelectDirActivity;
import com.selnolix.tool.media.ui.SlideTransition;

import kotlin.jvm.internal.Intrinsics;

public final class BucketToggleListener implements View.OnClickListener{
    public final SelectDirActivity activity;
    public final SlideTransition transition;

    public BucketToggleListener(SelectDirActivity activity, SlideTransition slideTransition){
        this.activity=activity;
        this.transition=slideTransition;
    }

    @Override
    public final void onClick(View view) {
        SelectDirActivity selectDirActivity = this.activity;
        SlideTransition slideTransition = this.transition;
        int i = SelectDirActivity.DEFAULT_SHARE_TYPE;
        Intrinsics.checkNotNullParameter(selectDirActivity, "this$0");
        Intrinsics.checkNotNullParameter(slideTransition, "$slide");
        ActivitySelectDirBinding binding = selectDirActivity.binding;
        if(binding==null){
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The transition must start before any visibility change so it captures the old layout and
        // animates to the new one.
        TransitionManager.beginDelayedTransition(binding.rootLayout, slideTransition);
        // XOR with true negates the flag, so each click alternates between expanded and collapsed.
        selectDirActivity.expanded = true^selectDirActivity.expanded;
        ActivitySelectDirBinding binding2 = selectDirActivity.binding;
        if(binding2==null){
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View clBucketContainer = binding2.bucketContainer;
        Intrinsics.checkNotNullExpressionValue(clBucketContainer, "binding.bucketContainer");
        int visibility = 0;
        // 0 is View.VISIBLE and 8 is View.GONE.
        clBucketContainer.setVisibility(selectDirActivity.expanded ? 0 : 8);
        ActivitySelectDirBinding binding3 = selectDirActivity.binding;
        if(binding3==null){
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View maskLayer = binding3.maskLayer;
        Intrinsics.checkNotNullExpressionValue(maskLayer, "binding.maskLayer");
        // visibility starts at VISIBLE and drops to GONE only when collapsed, so the mask always
        // matches the container.
        if(!selectDirActivity.expanded){
            visibility = 8;
        }
        maskLayer.setVisibility(visibility);
        selectDirActivity.rotateArrow();
    }
}
