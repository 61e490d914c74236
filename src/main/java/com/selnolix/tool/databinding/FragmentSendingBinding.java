package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the document sending page: the picture shown while the TV fetches the document.
 */
public abstract class FragmentSendingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSending;

  public FragmentSendingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivSending) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSending = ivSending;
  }
}
