/*
 * Exposes the question screen's RecyclerView as a final field that the constructor sets once.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnolix.common.view.TitleToolbar;

public abstract class ActivityNormalQuestionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView questionList;

  public ActivityNormalQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleToolbar titleToolbar, RecyclerView questionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.questionList = questionList;
  }
}
