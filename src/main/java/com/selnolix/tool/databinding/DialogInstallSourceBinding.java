/*
 * Base binding for the install-source dialog layout; the constructor passes setup to
 * ViewDataBinding and keeps no view references.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class DialogInstallSourceBinding extends ViewDataBinding {
  public DialogInstallSourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView2, LinearLayout linearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
