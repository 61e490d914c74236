/*
 * Holds the document-sharing screen's bindable DocShareViewModel and final references to the
 * location text view and the file list. The constructor keeps two of the views it receives and
 * stores recyclerView as fileList. ActivitySelectDocBindingImpl supplies the views and implements
 * setShareViewModel, which writes mShareViewModel so that getShareViewModel can return it.
 */
package com.selnolix.tool.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolix.common.view.TitleToolbar;
import com.selnolix.tool.file.DocShareViewModel;

public abstract class ActivitySelectDocBinding extends ViewDataBinding {

  @Bindable public DocShareViewModel mShareViewModel;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final RecyclerView fileList;

  public ActivitySelectDocBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cltop, TextView locationText, TitleToolbar selectDocShareTitle,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.locationText = locationText;
    this.fileList = recyclerView;
  }

  /**
   * The Impl class implements this; it also marks the view model dirty and schedules a rebind.
   */
  public abstract void setShareViewModel(@Nullable DocShareViewModel shareViewModel);

  @Nullable
  public DocShareViewModel getShareViewModel() {
    return mShareViewModel;
  }

}
