package com.selnolix.tool;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selnolix.tool.databinding.FragmentImageCastBindingImpl;
import com.selnolix.tool.databinding.FragmentVideoCastBindingImpl;
import com.selnolix.tool.databinding.ItemDlnaScreenListBindingImpl;
import com.selnolix.tool.databinding.LayoutMediaListDialogBindingImpl;
import com.selnolix.tool.databinding.LayoutProgressViewBindingImpl;

/**
 * Maps the tool module's layouts that build so far to their bindings. The module's own mapper
 * (DataBinderMapperImpl) names every tool binding and builds once they all do; until then this
 * one stands for it, one entry per built layout.
 */
public class BuiltLayoutsBinderMapper extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    String name = layoutName(layoutId);
    if (name == null) {
      return null;
    }
    Object tag = view.getTag();
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.fragment_image_cast) {
      return new FragmentImageCastBindingImpl(component, view);
    } else if (layoutId == R.layout.fragment_video_cast) {
      return new FragmentVideoCastBindingImpl(component, view);
    } else if (layoutId == R.layout.item_dlna_screen_list) {
      return new ItemDlnaScreenListBindingImpl(component, view);
    } else if (layoutId == R.layout.layout_media_list_dialog) {
      return new LayoutMediaListDialogBindingImpl(component, view);
    }
    return new LayoutProgressViewBindingImpl(component, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (int layoutId : new int[] {R.layout.fragment_image_cast, R.layout.fragment_video_cast,
        R.layout.item_dlna_screen_list, R.layout.layout_media_list_dialog, R.layout.layout_progress_view}) {
      if (("layout/" + layoutName(layoutId) + "_0").equals(tag)) {
        return layoutId;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  private static String layoutName(int layoutId) {
    if (layoutId == R.layout.fragment_image_cast) return "fragment_image_cast";
    if (layoutId == R.layout.fragment_video_cast) return "fragment_video_cast";
    if (layoutId == R.layout.item_dlna_screen_list) return "item_dlna_screen_list";
    if (layoutId == R.layout.layout_media_list_dialog) return "layout_media_list_dialog";
    if (layoutId == R.layout.layout_progress_view) return "layout_progress_view";
    return null;
  }
}
