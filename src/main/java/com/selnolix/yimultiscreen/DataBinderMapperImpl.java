/*
 * Maps layout resource ids and root-view tags to binding objects for nine layouts, for the
 * androidx data binding runtime. A static SparseIntArray turns a layout id into a case number from
 * 1 to 9. getDataBinder switches on that number and compares the view's tag with the one expected
 * string, "layout/<name>_0", before it builds the binding. getLayoutId goes the other way, from a
 * tag to a layout id through LayoutTagIds, and convertBrIdToString turns a property id into its
 * name through BrNames. collectDependencies gives the runtime three further mappers, whose layouts
 * are not in these tables.
 */
package com.selnolix.yimultiscreen;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selnolix.yimultiscreen.databinding.ActivityAboutBindingImpl;
import com.selnolix.yimultiscreen.databinding.ActivityMyPageBindingImpl;
import com.selnolix.yimultiscreen.databinding.ActivityNormalQuestionBindingImpl;
import com.selnolix.yimultiscreen.databinding.ActivityWebBindingImpl;
import com.selnolix.yimultiscreen.databinding.DialogClearDataBindingImpl;
import com.selnolix.yimultiscreen.databinding.DialogUpdateBindingImpl;
import com.selnolix.yimultiscreen.databinding.ItemQuestionBindingImpl;
import com.selnolix.yimultiscreen.databinding.LayoutPrivacyDialogBindingImpl;
import com.selnolix.yimultiscreen.databinding.LayoutPrivacyTipBindingImpl;
import com.selnolix.yimultiscreen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource ids and values are case numbers; SparseIntArray.get returns 0 for a
   * missing key, which is why callers test for a value above 0 rather than for presence.
   */
  public static final SparseIntArray layoutIdToIndex;

  static {
    layoutIdToIndex = new SparseIntArray(9);
    // The numbers 1 to 9 are local labels for the switch in getDataBinder, not resource ids, and
    // must stay above 0 because 0 means the layout is unknown.
    layoutIdToIndex.put(R.layout.activity_about, 1);
    layoutIdToIndex.put(R.layout.activity_my_page, 2);
    layoutIdToIndex.put(R.layout.activity_normal_question, 3);
    layoutIdToIndex.put(R.layout.activity_web, 4);
    layoutIdToIndex.put(R.layout.dialog_clear_data, 5);
    layoutIdToIndex.put(R.layout.dialog_update, 6);
    layoutIdToIndex.put(R.layout.item_question, 7);
    layoutIdToIndex.put(R.layout.layout_privacy_dialog, 8);
    layoutIdToIndex.put(R.layout.layout_privacy_tip, 9);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds new mapper instances, and the capacity of 3 fits the three that are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selnolix.common.DataBinderMapperImpl());
    result.add(new com.selnolix.tool.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.dialog_update gives 6 and leads to case 6, while a layout id not put in
    // the static block gives 0 and falls through to the null at the end.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only a non-null tag can be compared with the expected string, so a null tag throws rather
      // than yielding null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag; under case 6, for example, any tag other than
      // "layout/dialog_update_0" throws IllegalArgumentException with the received tag in the
      // message.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_my_page_0".equals(tag)) {
            return new ActivityMyPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_page is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_normal_question_0".equals(tag)) {
            return new ActivityNormalQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_normal_question is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dialog_clear_data_0".equals(tag)) {
            return new DialogClearDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_clear_data is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/dialog_update_0".equals(tag)) {
            return new DialogUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/item_question_0".equals(tag)) {
            return new ItemQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_question is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/layout_privacy_dialog_0".equals(tag)) {
            return new LayoutPrivacyDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_privacy_dialog is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/layout_privacy_tip_0".equals(tag)) {
            return new LayoutPrivacyTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_privacy_tip is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from layoutIdToIndex, since every case from 1 to 9
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag of the first view is checked for a known layout, and after that check this method
      // returns null on every path.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so 0 is the only "no layout" answer a
    // caller sees.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagIds.tagToLayoutId.get(tag);
    // A missing key yields a null Integer, which is turned into 0 here instead of being unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so ids outside 0 to 9 give null.
    String tmpVal = BrNames.brIdToName.get(localId);
    return tmpVal;
  }

  public static class BrNames {
    /**
     * Ids 0 to 9 map to property names, with 0 as "_all"; the capacity of 10 matches the ten
     * entries.
     */
    public static final SparseArray<String> brIdToName = new SparseArray<String>(10);

    static {
      brIdToName.put(0, "_all");
      brIdToName.put(1, "cancelable");
      brIdToName.put(2, "data");
      brIdToName.put(3, "fold");
      brIdToName.put(4, "hasState");
      brIdToName.put(5, "icon");
      brIdToName.put(6, "model");
      brIdToName.put(7, "name");
      brIdToName.put(8, "note");
      brIdToName.put(9, "title");
    }
  }

  public static class LayoutTagIds {
    /**
     * Inverse of the tag check in getDataBinder: each tag accepted by a case there maps to the
     * layout id that selects that case.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(9);

    static {
      tagToLayoutId.put("layout/activity_about_0", R.layout.activity_about);
      tagToLayoutId.put("layout/activity_my_page_0", R.layout.activity_my_page);
      tagToLayoutId.put("layout/activity_normal_question_0", R.layout.activity_normal_question);
      tagToLayoutId.put("layout/activity_web_0", R.layout.activity_web);
      tagToLayoutId.put("layout/dialog_clear_data_0", R.layout.dialog_clear_data);
      tagToLayoutId.put("layout/dialog_update_0", R.layout.dialog_update);
      tagToLayoutId.put("layout/item_question_0", R.layout.item_question);
      tagToLayoutId.put("layout/layout_privacy_dialog_0", R.layout.layout_privacy_dialog);
      tagToLayoutId.put("layout/layout_privacy_tip_0", R.layout.layout_privacy_tip);
    }
  }
}
