/*
 * Holds the views of one question row as final fields set once by the constructor: title, arrow
 * icon, answer layout and text, bottom layout, divider and row root. The class declares no
 * bindable variables and is abstract, so a subclass supplies the binding behaviour.
 */
package com.selnolix.yimultiscreen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemQuestionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final ConstraintLayout answerLayout;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout questionRoot;

  /**
   * The parameter order differs from the field order, so a subclass must pass its views in this
   * order, from answerLayout first to questionRoot last.
   */
  public ItemQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout answerLayout, TextView questionTitle, ImageView arrowIcon,
      ConstraintLayout bottomLayout, View divider, TextView answerText,
      ConstraintLayout questionRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowIcon = arrowIcon;
    this.questionTitle = questionTitle;
    this.answerLayout = answerLayout;
    this.answerText = answerText;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
    this.questionRoot = questionRoot;
  }
}
