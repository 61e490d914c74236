package com.selnolix.yimultiscreen.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of layout_privacy_tip, the tip the privacy sheet shows until the user agrees. */
public abstract class LayoutPrivacyTipBinding extends ViewDataBinding {
  protected LayoutPrivacyTipBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
