/*
 * Exposes the document layout's root, exit and more images, mask view and device-name label, and
 * declares a setViewModel taking a DocShareViewModel for the concrete binding to implement.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.selnolix.tool.file.DocShareViewModel;

public abstract class ActivityDocumentBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final ImageView ivExit;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final View mask;

    @NonNull
    public final TextView tvDeviceName;

    public ActivityDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout clRoot, FrameLayout container, ImageView ivExit, ImageView ivMore
            , View mask
            , TextView tvDeviceName
    ) {
        // The field count sizes the base's table of observed-field listeners; the concrete binding
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.ivExit = ivExit;
        this.ivMore = ivMore;
        this.mask = mask;
        this.tvDeviceName = tvDeviceName;
    }

    public abstract void setViewModel(@Nullable DocShareViewModel viewModel);
}
