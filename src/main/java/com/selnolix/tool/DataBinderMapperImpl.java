/*
 * Turns layout resource ids and view tags into binding objects for this module's 35 layouts, and
 * lookup tables into names for the androidx data binding library. A layout id goes through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 35. The switch in getDataBinder then
 * checks that the root view's tag is the expected "layout/<name>_0" string and builds the matching
 * binding class. getLayoutId goes the other way, from tag string to layout id, through
 * InnerLayoutIdLookup. convertBrIdToString turns variable ids into names through InnerBrLookup.
 * All state lives in static tables filled once by static initializers, and the layout tables and
 * the switch must list the same layouts with the same tag strings.
 */
package com.selnolix.tool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selnolix.tool.databinding.ActivityAppInstallBindingImpl;
import com.selnolix.tool.databinding.ActivityDlnaCastBindingImpl;
import com.selnolix.tool.databinding.ActivityDocumentBindingImpl;
import com.selnolix.tool.databinding.ActivityScreenBindingImpl;
import com.selnolix.tool.databinding.ActivityScreenControlBindingImpl;
import com.selnolix.tool.databinding.ActivitySelectDirBindingImpl;
import com.selnolix.tool.databinding.ActivitySelectDocBindingImpl;
import com.selnolix.tool.databinding.ActivityTvscreenshotBindingImpl;
import com.selnolix.tool.databinding.DialogInstallLoadingBindingImpl;
import com.selnolix.tool.databinding.DialogInstallSourceBindingImpl;
import com.selnolix.tool.databinding.DialogInstallTipsBindingImpl;
import com.selnolix.tool.databinding.FragmentCastingBindingImpl;
import com.selnolix.tool.databinding.FragmentImageCastBindingImpl;
import com.selnolix.tool.databinding.FragmentScreenImageBindingImpl;
import com.selnolix.tool.databinding.FragmentScreenVideoBindingImpl;
import com.selnolix.tool.databinding.FragmentSendingBindingImpl;
import com.selnolix.tool.databinding.FragmentVideoCastBindingImpl;
import com.selnolix.tool.databinding.ItemDeviceBindingImpl;
import com.selnolix.tool.databinding.ItemDlnaScreenListBindingImpl;
import com.selnolix.tool.databinding.ItemDocFolderBindingImpl;
import com.selnolix.tool.databinding.ItemFolderBindingImpl;
import com.selnolix.tool.databinding.ItemInstallSourceBindingImpl;
import com.selnolix.tool.databinding.ItemPhotoBucketBindingImpl;
import com.selnolix.tool.databinding.ItemPhotoListBindingImpl;
import com.selnolix.tool.databinding.ItemScreenListBindingImpl;
import com.selnolix.tool.databinding.LayoutMediaControlBindingImpl;
import com.selnolix.tool.databinding.LayoutMediaListDialogBindingImpl;
import com.selnolix.tool.databinding.LayoutMenuBindingImpl;
import com.selnolix.tool.databinding.LayoutProgressViewBindingImpl;
import com.selnolix.tool.databinding.LayoutScreenControlLoadingBindingImpl;
import com.selnolix.tool.databinding.LayoutToolbarBindingImpl;
import com.selnolix.tool.databinding.ScreenControlButtonBindingImpl;
import com.selnolix.tool.databinding.ScreenShareFloatingBindingImpl;
import com.selnolix.tool.databinding.ScreenShareFloatingNoteBindingImpl;
import com.selnolix.tool.databinding.ScreenShareFloatingUnfoldBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gets all its behaviour from the static tables below and holds no instance state, so every
 * instance answers the same way.
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Local numbers start at 1 rather than 0 because SparseIntArray.get returns 0 for a missing key.
   * getDataBinder treats 0 as "not a layout of this module", so a constant of 0 could never be
   * told apart from an unknown id.
   */
  private static final int LAYOUT_ACTIVITYAPPINSTALL = 1;

  private static final int LAYOUT_ACTIVITYDLNACAST = 2;

  private static final int LAYOUT_ACTIVITYDOCUMENT = 3;

  private static final int LAYOUT_ACTIVITYSCREEN = 4;

  private static final int LAYOUT_ACTIVITYSCREENCONTROL = 5;

  private static final int LAYOUT_ACTIVITYSELECTDIR = 6;

  private static final int LAYOUT_ACTIVITYSELECTDOC = 7;

  private static final int LAYOUT_ACTIVITYTVSCREENSHOT = 8;

  private static final int LAYOUT_DIALOGINSTALLLOADING = 9;

  private static final int LAYOUT_DIALOGINSTALLSOURCE = 10;

  private static final int LAYOUT_DIALOGINSTALLTIPS = 11;

  private static final int LAYOUT_FRAGMENTCASTING = 12;

  private static final int LAYOUT_FRAGMENTIMAGECAST = 13;

  private static final int LAYOUT_FRAGMENTSCREENIMAGE = 14;

  private static final int LAYOUT_FRAGMENTSCREENVIDEO = 15;

  private static final int LAYOUT_FRAGMENTSENDING = 16;

  private static final int LAYOUT_FRAGMENTVIDEOCAST = 17;

  private static final int LAYOUT_ITEMDEVICE = 18;

  private static final int LAYOUT_ITEMDLNASCREENLIST = 19;

  private static final int LAYOUT_ITEMDOCFOLDER = 20;

  private static final int LAYOUT_ITEMFOLDER = 21;

  private static final int LAYOUT_ITEMINSTALLSOURCE = 22;

  private static final int LAYOUT_ITEMPHOTOBUCKET = 23;

  private static final int LAYOUT_ITEMPHOTOLIST = 24;

  private static final int LAYOUT_ITEMSCREENLIST = 25;

  private static final int LAYOUT_LAYOUTMEDIACONTROL = 26;

  private static final int LAYOUT_LAYOUTMEDIALISTDIALOG = 27;

  private static final int LAYOUT_LAYOUTMENU = 28;

  private static final int LAYOUT_LAYOUTPROGRESSVIEW = 29;

  private static final int LAYOUT_LAYOUTSCREENCONTROLLOADING = 30;

  private static final int LAYOUT_LAYOUTTOOLBAR = 31;

  private static final int LAYOUT_SCREENCONTROLBUTTON = 32;

  private static final int LAYOUT_SCREENSHAREFLOATING = 33;

  private static final int LAYOUT_SCREENSHAREFLOATINGNOTE = 34;

  private static final int LAYOUT_SCREENSHAREFLOATINGUNFOLD = 35;

  /**
   * Maps each R.layout id to its local number from 1 to 35 so the switch in getDataBinder can use
   * small constant cases. The initial capacity of 35 equals the number of entries put below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Each layout id must be put exactly once, because a second put with the same key would
    // overwrite the first. Order does not matter, since lookup is by key and not by position.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_install, LAYOUT_ACTIVITYAPPINSTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dlna_cast, LAYOUT_ACTIVITYDLNACAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_document, LAYOUT_ACTIVITYDOCUMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_screen, LAYOUT_ACTIVITYSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_screen_control, LAYOUT_ACTIVITYSCREENCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_dir, LAYOUT_ACTIVITYSELECTDIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_doc, LAYOUT_ACTIVITYSELECTDOC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tvscreenshot, LAYOUT_ACTIVITYTVSCREENSHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_install_loading, LAYOUT_DIALOGINSTALLLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_install_source, LAYOUT_DIALOGINSTALLSOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_install_tips, LAYOUT_DIALOGINSTALLTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_casting, LAYOUT_FRAGMENTCASTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_cast, LAYOUT_FRAGMENTIMAGECAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_screen_image, LAYOUT_FRAGMENTSCREENIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_screen_video, LAYOUT_FRAGMENTSCREENVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sending, LAYOUT_FRAGMENTSENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_cast, LAYOUT_FRAGMENTVIDEOCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device, LAYOUT_ITEMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dlna_screen_list, LAYOUT_ITEMDLNASCREENLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_doc_folder, LAYOUT_ITEMDOCFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_folder, LAYOUT_ITEMFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_install_source, LAYOUT_ITEMINSTALLSOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_photo_bucket, LAYOUT_ITEMPHOTOBUCKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_photo_list, LAYOUT_ITEMPHOTOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_screen_list, LAYOUT_ITEMSCREENLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_media_control, LAYOUT_LAYOUTMEDIACONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_media_list_dialog, LAYOUT_LAYOUTMEDIALISTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_menu, LAYOUT_LAYOUTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_progress_view, LAYOUT_LAYOUTPROGRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_screen_control_loading, LAYOUT_LAYOUTSCREENCONTROLLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_control_button, LAYOUT_SCREENCONTROLBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_share_floating, LAYOUT_SCREENSHAREFLOATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_share_floating_note, LAYOUT_SCREENSHAREFLOATINGNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_share_floating_unfold, LAYOUT_SCREENSHAREFLOATINGUNFOLD);
  }

  /**
   * Builds the binding for a single root view. It maps layoutId to a local number, requires a tag
   * on the view, and checks that the tag is exactly the string expected for that layout before
   * calling that layout's binding constructor with the given component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view,
      int layoutId) {
    // A layout id not in the table comes back as 0. That skips the whole block and returns null,
    // so a caller holding several mappers can try the next one.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids found in the table reach the tag check, so an untagged view from an unknown layout
    // returns null instead of throwing.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused by every case, both for the equals check and for the
      // message of the exception.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view carries no tag is treated as a hard error, not as "no
        // binding".
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares a string literal with the tag through equals. A tag that is not a
      // String, or a String with other text, therefore fails the check and reaches that case's
      // IllegalArgumentException, which includes the tag it received.
      switch(localizedLayoutId) {
        // Example: layoutId R.layout.activity_app_install maps to 1. With the tag
        // "layout/activity_app_install_0" this case returns an ActivityAppInstallBindingImpl, and
        // with any other tag it throws.
        case  LAYOUT_ACTIVITYAPPINSTALL: {
          if ("layout/activity_app_install_0".equals(tag)) {
            return new ActivityAppInstallBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_install is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDLNACAST: {
          if ("layout/activity_dlna_cast_0".equals(tag)) {
            return new ActivityDlnaCastBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dlna_cast is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCUMENT: {
          if ("layout/activity_document_0".equals(tag)) {
            return new ActivityDocumentBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_document is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCREEN: {
          if ("layout/activity_screen_0".equals(tag)) {
            return new ActivityScreenBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCREENCONTROL: {
          if ("layout/activity_screen_control_0".equals(tag)) {
            return new ActivityScreenControlBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_screen_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTDIR: {
          if ("layout/activity_select_dir_0".equals(tag)) {
            return new ActivitySelectDirBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_dir is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTDOC: {
          if ("layout/activity_select_doc_0".equals(tag)) {
            return new ActivitySelectDocBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_doc is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTVSCREENSHOT: {
          if ("layout/activity_tvscreenshot_0".equals(tag)) {
            return new ActivityTvscreenshotBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_tvscreenshot is invalid. Received: " + tag);
        }
        // The dialog layouts follow the same pattern as the activities: a single accepted tag per
        // layout, with no fallback to another binding class.
        case  LAYOUT_DIALOGINSTALLLOADING: {
          if ("layout/dialog_install_loading_0".equals(tag)) {
            return new DialogInstallLoadingBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_install_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINSTALLSOURCE: {
          if ("layout/dialog_install_source_0".equals(tag)) {
            return new DialogInstallSourceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_install_source is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINSTALLTIPS: {
          if ("layout/dialog_install_tips_0".equals(tag)) {
            return new DialogInstallTipsBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_install_tips is invalid. Received: " + tag);
        }
        // The fragment cases differ only in the tag literal and the constructor. A tag copied from
        // a neighbouring case would pass the wrong layout's check, so each literal must match the
        // layout named by its constant.
        case  LAYOUT_FRAGMENTCASTING: {
          if ("layout/fragment_casting_0".equals(tag)) {
            return new FragmentCastingBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_casting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGECAST: {
          if ("layout/fragment_image_cast_0".equals(tag)) {
            return new FragmentImageCastBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_cast is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCREENIMAGE: {
          if ("layout/fragment_screen_image_0".equals(tag)) {
            return new FragmentScreenImageBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_screen_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCREENVIDEO: {
          if ("layout/fragment_screen_video_0".equals(tag)) {
            return new FragmentScreenVideoBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_screen_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSENDING: {
          if ("layout/fragment_sending_0".equals(tag)) {
            return new FragmentSendingBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sending is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOCAST: {
          if ("layout/fragment_video_cast_0".equals(tag)) {
            return new FragmentVideoCastBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_cast is invalid. Received: " + tag);
        }
        // The list item layouts are bound through this same path. A recycled or inflated item view
        // must still carry its own tag, or the check above throws.
        case  LAYOUT_ITEMDEVICE: {
          if ("layout/item_device_0".equals(tag)) {
            return new ItemDeviceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDLNASCREENLIST: {
          if ("layout/item_dlna_screen_list_0".equals(tag)) {
            return new ItemDlnaScreenListBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_dlna_screen_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOCFOLDER: {
          if ("layout/item_doc_folder_0".equals(tag)) {
            return new ItemDocFolderBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_doc_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLDER: {
          if ("layout/item_folder_0".equals(tag)) {
            return new ItemFolderBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINSTALLSOURCE: {
          if ("layout/item_install_source_0".equals(tag)) {
            return new ItemInstallSourceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_install_source is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPHOTOBUCKET: {
          if ("layout/item_photo_bucket_0".equals(tag)) {
            return new ItemPhotoBucketBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_photo_bucket is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPHOTOLIST: {
          if ("layout/item_photo_list_0".equals(tag)) {
            return new ItemPhotoListBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_photo_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCREENLIST: {
          if ("layout/item_screen_list_0".equals(tag)) {
            return new ItemScreenListBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_screen_list is invalid. Received: " + tag);
        }
        // The names of these local constants all begin with LAYOUT_LAYOUT because the layout
        // resource names themselves begin with layout_.
        case  LAYOUT_LAYOUTMEDIACONTROL: {
          if ("layout/layout_media_control_0".equals(tag)) {
            return new LayoutMediaControlBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_media_control is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEDIALISTDIALOG: {
          if ("layout/layout_media_list_dialog_0".equals(tag)) {
            return new LayoutMediaListDialogBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_media_list_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMENU: {
          if ("layout/layout_menu_0".equals(tag)) {
            return new LayoutMenuBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPROGRESSVIEW: {
          if ("layout/layout_progress_view_0".equals(tag)) {
            return new LayoutProgressViewBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_progress_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSCREENCONTROLLOADING: {
          if ("layout/layout_screen_control_loading_0".equals(tag)) {
            return new LayoutScreenControlLoadingBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_screen_control_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOOLBAR: {
          if ("layout/layout_toolbar_0".equals(tag)) {
            return new LayoutToolbarBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENCONTROLBUTTON: {
          if ("layout/screen_control_button_0".equals(tag)) {
            return new ScreenControlButtonBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for screen_control_button is invalid. Received: " + tag);
        }
        // The three screen_share_floating layouts have tags that share a prefix. Since equals
        // compares the whole string, "layout/screen_share_floating_note_0" does not satisfy this
        // case.
        case  LAYOUT_SCREENSHAREFLOATING: {
          if ("layout/screen_share_floating_0".equals(tag)) {
            return new ScreenShareFloatingBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for screen_share_floating is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENSHAREFLOATINGNOTE: {
          if ("layout/screen_share_floating_note_0".equals(tag)) {
            return new ScreenShareFloatingNoteBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for screen_share_floating_note is invalid. Received: " + tag);
        }
        // Last case. A new layout needs a new constant, a put in INTERNAL_LAYOUT_ID_LOOKUP, a case
        // here, and a matching key in InnerLayoutIdLookup, or one of the two lookup directions
        // will miss it.
        case  LAYOUT_SCREENSHAREFLOATINGUNFOLD: {
          if ("layout/screen_share_floating_unfold_0".equals(tag)) {
            return new ScreenShareFloatingUnfoldBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for screen_share_floating_unfold is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown. Every case either returns or throws, so no known
    // id ends here.
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id. A null tag returns 0 without touching the
   * map.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and the check below turns that into 0, which
    // avoids the NullPointerException that unboxing null would cause.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Example: "layout/item_device_0" returns R.layout.item_device, while "layout/item_device_1"
    // is not a key and returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Array form, for a binding with several root views. For every input this method returns null.
   * The only other outcome is a RuntimeException when the layout id is known and the first view
   * has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views,
      int layoutId) {
    // The null or empty check comes first so that views[0] below cannot throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view form, so an unknown id skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Lists the mappers that this one works alongside: the androidx base adapters mapper and the one
   * in the com.selnolix.common package. A new instance of each is created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selnolix.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns a variable id into its name through InnerBrLookup. SparseArray.get returns null for an
   * unknown id, so an id outside 0 to 7 yields null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Table of variable ids to names, with ids 0 to 7 and no gaps. The capacity of 8 equals the
   * number of entries.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 is "_all". The remaining ids follow the alphabetical order of the names, from "data"
      // at 1 to "note" at 7.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
      sKeys.put(2, "fold");
      sKeys.put(3, "hasState");
      sKeys.put(4, "icon");
      sKeys.put(5, "model");
      sKeys.put(6, "name");
      sKeys.put(7, "note");
    }
  }

  /**
   * Table of tag strings to R.layout ids used by getLayoutId. Each key is the exact literal that
   * the matching switch case in getDataBinder accepts, so the two must change together.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The 35 entries here match the 35 in INTERNAL_LAYOUT_ID_LOOKUP, one per layout.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Example: a view tagged "layout/activity_app_install_0" resolves to
      // R.layout.activity_app_install here. getDataBinder maps that id to local number 1, and the
      // same tag passes its check.
      sKeys.put("layout/activity_app_install_0", R.layout.activity_app_install);
      sKeys.put("layout/activity_dlna_cast_0", R.layout.activity_dlna_cast);
      sKeys.put("layout/activity_document_0", R.layout.activity_document);
      sKeys.put("layout/activity_screen_0", R.layout.activity_screen);
      sKeys.put("layout/activity_screen_control_0", R.layout.activity_screen_control);
      sKeys.put("layout/activity_select_dir_0", R.layout.activity_select_dir);
      sKeys.put("layout/activity_select_doc_0", R.layout.activity_select_doc);
      sKeys.put("layout/activity_tvscreenshot_0", R.layout.activity_tvscreenshot);
      sKeys.put("layout/dialog_install_loading_0", R.layout.dialog_install_loading);
      sKeys.put("layout/dialog_install_source_0", R.layout.dialog_install_source);
      sKeys.put("layout/dialog_install_tips_0", R.layout.dialog_install_tips);
      sKeys.put("layout/fragment_casting_0", R.layout.fragment_casting);
      sKeys.put("layout/fragment_image_cast_0", R.layout.fragment_image_cast);
      sKeys.put("layout/fragment_screen_image_0", R.layout.fragment_screen_image);
      sKeys.put("layout/fragment_screen_video_0", R.layout.fragment_screen_video);
      sKeys.put("layout/fragment_sending_0", R.layout.fragment_sending);
      sKeys.put("layout/fragment_video_cast_0", R.layout.fragment_video_cast);
      sKeys.put("layout/item_device_0", R.layout.item_device);
      sKeys.put("layout/item_dlna_screen_list_0", R.layout.item_dlna_screen_list);
      sKeys.put("layout/item_doc_folder_0", R.layout.item_doc_folder);
      sKeys.put("layout/item_folder_0", R.layout.item_folder);
      sKeys.put("layout/item_install_source_0", R.layout.item_install_source);
      sKeys.put("layout/item_photo_bucket_0", R.layout.item_photo_bucket);
      sKeys.put("layout/item_photo_list_0", R.layout.item_photo_list);
      sKeys.put("layout/item_screen_list_0", R.layout.item_screen_list);
      sKeys.put("layout/layout_media_control_0", R.layout.layout_media_control);
      sKeys.put("layout/layout_media_list_dialog_0", R.layout.layout_media_list_dialog);
      sKeys.put("layout/layout_menu_0", R.layout.layout_menu);
      sKeys.put("layout/layout_progress_view_0", R.layout.layout_progress_view);
      // Keys are case-sensitive and compared in full, so a tag that differs only in case or suffix
      // returns 0 from getLayoutId.
      sKeys.put("layout/layout_screen_control_loading_0", R.layout.layout_screen_control_loading);
      sKeys.put("layout/layout_toolbar_0", R.layout.layout_toolbar);
      sKeys.put("layout/screen_control_button_0", R.layout.screen_control_button);
      sKeys.put("layout/screen_share_floating_0", R.layout.screen_share_floating);
      sKeys.put("layout/screen_share_floating_note_0", R.layout.screen_share_floating_note);
      // Last entry. A tag put twice would keep only its later layout id, so each tag must appear
      // once.
      sKeys.put("layout/screen_share_floating_unfold_0", R.layout.screen_share_floating_unfold);
    }
  }
}
