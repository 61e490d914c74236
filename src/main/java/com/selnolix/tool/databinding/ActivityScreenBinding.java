/*
 * Gives code direct access to the screen layout's toolbar back image and title, the view pager,
 * the screen-control image and label, the mask layer and the screen list. The concrete binding
 * supplies every view from its mapped slot array.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ActivityScreenBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivScreen;

    @NonNull
    public final View maskLayer;

    @NonNull
    public final RecyclerView rlScreenList;

    @NonNull
    public final TextView tvScreen;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ViewPager2 viewPager;

    public ActivityScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout clScreenControl
            , ConstraintLayout clToolBar
            , ImageView ivBack
            , ImageView ivScreen
            , View maskLayer
            , RecyclerView rlScreenList
            , TextView tvScreen
            , TextView tvTitle
            , View viewDivider
            , ViewPager2 viewPager
    ) {
        // The field count sizes the base's table of observed-field listeners; this layout's
        // binding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivScreen = ivScreen;
        this.maskLayer = maskLayer;
        this.rlScreenList = rlScreenList;
        this.tvScreen = tvScreen;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }
}
