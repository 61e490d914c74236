/*
 * Holds typed references to a page's two ComposeView menus, its content layout and its root frame,
 * each set once by the constructor. No bindable variables are declared, so a subclass only has to
 * supply the views.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.selnolix.common.view.TitleToolbar;

public abstract class ActivityMyPageBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView bottomMenu;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ComposeView lifecycleMenu;

  @NonNull
  public final FrameLayout rootLayout;

  /**
   * _localFieldCount goes to the base class; the shown subclass passes 0 because it observes
   * nothing.
   */
  public ActivityMyPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView bottomMenu, ConstraintLayout contentLayout, TitleToolbar titleToolbar,
      ComposeView lifecycleMenu, FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomMenu = bottomMenu;
    this.contentLayout = contentLayout;
    this.lifecycleMenu = lifecycleMenu;
    this.rootLayout = rootLayout;
  }
}
