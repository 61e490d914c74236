/*
 * Declares the abstract menu binding type. Its constructor takes the arrow, inner layout, text and
 * switch views but forwards only the component, root and local field count to ViewDataBinding.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.selnolix.common.view.KKSwitch;

public abstract class LayoutMenuBinding extends ViewDataBinding {
  public LayoutMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, ConstraintLayout clInner, TextView item1, KKSwitch switchBtn) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
