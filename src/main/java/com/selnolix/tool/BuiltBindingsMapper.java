package com.selnolix.tool;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Maps this module's layouts to their bindings while {@link DataBinderMapperImpl} stays out of the
 * build (it compiles only once every binding it lists does). A layout's binding is the class its
 * name gives, com.selnolix.tool.databinding.&lt;Name&gt;BindingImpl, as in DataBinderMapperImpl;
 * a layout whose binding is not built yet maps to nothing. Drop this class and its line in the app
 * mapper when DataBinderMapperImpl enters the build.
 */
public class BuiltBindingsMapper extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Class<?> impl = bindingOf(view.getResources().getResourceEntryName(layoutId));
    if (impl == null) {
      return null;
    }
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    String name = view.getResources().getResourceEntryName(layoutId);
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    try {
      return (ViewDataBinding) impl.getConstructor(DataBindingComponent.class, View.class)
          .newInstance(component, view);
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    String name = tag.substring("layout/".length(), tag.length() - 2);
    if (bindingOf(name) == null) {
      return 0;
    }
    try {
      return R.layout.class.getField(name).getInt(null);
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == BR._all ? "_all" : null;
  }

  /** The built BindingImpl of a layout of this module, or null. */
  private static Class<?> bindingOf(String layoutName) {
    StringBuilder name = new StringBuilder("com.selnolix.tool.databinding.");
    for (String part : layoutName.split("_")) {
      if (!part.isEmpty()) {
        name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
      }
    }
    try {
      return Class.forName(name.append("BindingImpl").toString());
    } catch (ClassNotFoundException e) {
      return null;
    }
  }
}
