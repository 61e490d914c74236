package com.selnolix.tool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selnolix.tool.databinding.ActivityScreenControlBindingImpl;
import com.selnolix.tool.databinding.LayoutScreenControlLoadingBindingImpl;
import com.selnolix.tool.databinding.ScreenControlButtonBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The tool module's binding layouts that are in the build, in the form of the module's mapper.
 * DataBinderMapperImpl of this package lists all 35 of the module's layouts and builds only once
 * all of their bindings do (issue 16); until then this one maps the layouts that are built.
 * The screen-control page is the layout the page code names a_.
 */
public class BuiltLayoutsMapper extends DataBinderMapper {

  public static final SparseIntArray layoutIdToIndex;

  static {
    layoutIdToIndex = new SparseIntArray(3);
    layoutIdToIndex.put(com.dravenor.projectorcontrol.R.layout.a_, 1);
    layoutIdToIndex.put(R.layout.layout_screen_control_loading, 2);
    layoutIdToIndex.put(R.layout.screen_control_button, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selnolix.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case 1: {
          if ("layout/activity_screen_control_0".equals(tag)) {
            return new ActivityScreenControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_screen_control is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/layout_screen_control_loading_0".equals(tag)) {
            return new LayoutScreenControlLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_screen_control_loading is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/screen_control_button_0".equals(tag)) {
            return new ScreenControlButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_control_button is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagIds.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrNames.brIdToName.get(localId);
  }

  public static class BrNames {
    public static final SparseArray<String> brIdToName = new SparseArray<String>(2);

    static {
      brIdToName.put(0, "_all");
      brIdToName.put(5, "drawable");
    }
  }

  public static class LayoutTagIds {
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(3);

    static {
      tagToLayoutId.put("layout/activity_screen_control_0", com.dravenor.projectorcontrol.R.layout.a_);
      tagToLayoutId.put("layout/layout_screen_control_loading_0", R.layout.layout_screen_control_loading);
      tagToLayoutId.put("layout/screen_control_button_0", R.layout.screen_control_button);
    }
  }
}
