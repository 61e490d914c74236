/*
 * Exposes the projection screen's picture view and offers static inflate helpers that create the
 * binding from the fragment_screen_image layout.
 */
package com.selnolix.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selnolix.tool.R;

/**
 * Binding for the projection screen's picture page.
 */
public abstract class FragmentScreenImageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView image;

  public FragmentScreenImageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  @NonNull
  public static FragmentScreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentScreenImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view hierarchy itself.
    return ViewDataBinding.<FragmentScreenImageBinding>inflateInternal(inflater, R.layout.fragment_screen_image, null, false, component);
  }
}
