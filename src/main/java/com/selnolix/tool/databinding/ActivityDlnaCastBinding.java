/*
 * Holds the cast layout's root container, device-name label and exit image for direct access; the
 * concrete binding passes them in after mapping the inflated views.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityDlnaCastBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final ImageView ivExit;

    public ActivityDlnaCastBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout clRoot
            , FrameLayout flCastContainer
            , ImageView ivExit
            , TextView tvDeviceName
    ) {
        // The field count sizes the base's table of observed-field listeners; the concrete binding
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.tvDeviceName = tvDeviceName;
        this.ivExit = ivExit;

    }
}
