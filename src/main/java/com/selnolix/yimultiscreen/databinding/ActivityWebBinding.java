/*
 * Holds the web screen's toolbar and WebView plus a bindable url string. A subclass implements
 * setUrl to store the string and push it into the toolbar title.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnolix.common.view.TitleToolbar;

public abstract class ActivityWebBinding extends ViewDataBinding {
  /**
   * Null until setUrl runs.
   */
  @Bindable
  public String mUrl;

  @NonNull
  public final TitleToolbar titleToolbar;

  @NonNull
  public final WebView webView;

  public ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleToolbar titleToolbar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleToolbar = titleToolbar;
    this.webView = webView;
  }

  /**
   * Null is accepted and is passed through to the toolbar title.
   */
  public abstract void setUrl(@Nullable String url);
}
