package com.selnolix.tool;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selnolix.tool.databinding.ActivityScreenControlBindingImpl;

/**
 * Maps the screen-control page's layout under the name its page code gives it, a_.
 * DataBinderMapperImpl of this package maps the same layout as activity_screen_control, an alias
 * with an id of its own, so it does not know the id the page inflates.
 */
public class BuiltLayoutsMapper extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != com.dravenor.projectorcontrol.R.layout.a_) {
      return null;
    }
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if ("layout/activity_screen_control_0".equals(tag)) {
      return new ActivityScreenControlBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_screen_control is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/activity_screen_control_0".equals(tag) ? com.dravenor.projectorcontrol.R.layout.a_ : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
