/*
 * Holds a screen-control layout made of a button row, a frame and nine included sub-layouts: eight
 * buttons sharing the ScreenControlButtonBinding type, and a loading panel. Each include is
 * exposed as its own binding rather than as a view, so callers reach a button's views and
 * variables through that binding. The concrete binding builds all of them from the inflated tree
 * and nests their rebinding under this one.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityScreenControlBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout btnLayout;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * The eight button fields share one type, so which button each holds is fixed only by the slot
     * that the concrete constructor assigns to it.
     */
    @NonNull
    public final ScreenControlButtonBinding backButton;

    @NonNull
    public final ScreenControlButtonBinding customButton;

    @NonNull
    public final ScreenControlButtonBinding exitButton;

    @NonNull
    public final ScreenControlButtonBinding homeButton;

    @NonNull
    public final ScreenControlButtonBinding menuButton;

    @NonNull
    public final ScreenControlButtonBinding volumeMinusButton;

    @NonNull
    public final ScreenControlButtonBinding moreButton;

    @NonNull
    public final ScreenControlButtonBinding volumePlusButton;

    /**
     * A different layout type from the buttons, included under the root rather than inside
     * btnLayout.
     */
    @NonNull
    public final LayoutScreenControlLoadingBinding loadingLayout;


    public ActivityScreenControlBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout btnLayout
            , FrameLayout frameLayout
            , ScreenControlButtonBinding backButton
            , ScreenControlButtonBinding customButton
            , ScreenControlButtonBinding exitButton
            , ScreenControlButtonBinding homeButton
            , ScreenControlButtonBinding menuButton
            , ScreenControlButtonBinding volumeMinusButton
            , ScreenControlButtonBinding moreButton
            , ScreenControlButtonBinding volumePlusButton
            , LayoutScreenControlLoadingBinding loadingLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.btnLayout = btnLayout;
        this.frameLayout = frameLayout;

        this.backButton = backButton;
        this.customButton = customButton;
        this.exitButton = exitButton;
        this.homeButton = homeButton;
        this.menuButton = menuButton;
        this.volumeMinusButton = volumeMinusButton;
        this.moreButton = moreButton;
        this.volumePlusButton = volumePlusButton;

        this.loadingLayout = loadingLayout;

    }
}
