/*
 * Holds int resource identifiers for drawables, one public static final constant per name, in a
 * final class with a private constructor. Values rise strictly as names go in character-code
 * order, so no two names share an id.
 */
package com.selnolix.yimultiscreen;

public final class R$drawable {
  /**
   * The names app_description and app_name also appear in R$string with other values, 2131755060
   * and 2131755073, so a constant means something only together with its class.
   */
  public static final int app_description = 2131230810;

  public static final int app_name = 2131230820;

  public static final int bg_cast_screen = 2131230834;

  public static final int bg_clear_data_btn = 2131230835;

  public static final int bg_connect = 2131230836;

  public static final int bg_main = 2131230844;

  public static final int bg_mirror_cast = 2131230848;

  /**
   * bg_mirror_cast_disenabled at 2131230849 is one above bg_mirror_cast, yet bg_connect at
   * 2131230836 and bg_main at 2131230844 are eight apart, so an id cannot be derived from a
   * neighbour by adding one.
   */
  public static final int bg_mirror_cast_disenabled = 2131230849;

  public static final int bg_mirror_cast_phone = 2131230850;

  public static final int bg_mirror_cast_phone_disenabled = 2131230851;

  public static final int bg_normal_item = 2131230852;

  public static final int bg_privacy_cancel_btn = 2131230854;

  public static final int bg_privacy_confirm_btn = 2131230855;

  public static final int bg_privacy_dialog = 2131230856;

  public static final int bg_privacy_mask = 2131230857;

  public static final int bg_red_point = 2131230858;

  public static final int bg_remote_assist = 2131230859;

  /**
   * The six dpad_ constants run from 2131230880 to 2131230885 with no gap.
   */
  public static final int dpad_default = 2131230880;

  public static final int dpad_down = 2131230881;

  public static final int dpad_left = 2131230882;

  public static final int dpad_ok = 2131230883;

  public static final int dpad_right = 2131230884;

  public static final int dpad_up = 2131230885;

  public static final int guide_controller_1 = 2131230965;

  public static final int guide_controller_2 = 2131230966;

  /**
   * Numbered names sort by their digit, so guide_home_1 to guide_home_5 take 2131230967 to
   * 2131230971 in order.
   */
  public static final int guide_home_1 = 2131230967;

  public static final int guide_home_2 = 2131230968;

  public static final int guide_home_3 = 2131230969;

  public static final int guide_home_4 = 2131230970;

  public static final int guide_home_5 = 2131230971;

  public static final int ic_arrow = 2131230973;

  public static final int ic_clip_screen = 2131230979;

  /**
   * In each _black pair here the suffixed name sorts directly after its base and takes the next
   * value, as ic_clip_screen at 2131230979 and ic_clip_screen_black at 2131230980 show.
   */
  public static final int ic_clip_screen_black = 2131230980;

  public static final int ic_close = 2131230982;

  public static final int ic_controller_back = 2131230983;

  public static final int ic_controller_custom = 2131230984;

  public static final int ic_controller_entry = 2131230985;

  public static final int ic_controller_entry_black = 2131230986;

  public static final int ic_controller_entry_overseas = 2131230987;

  public static final int ic_controller_home = 2131230988;

  public static final int ic_controller_menu = 2131230989;

  public static final int ic_controller_source = 2131230990;

  public static final int ic_controller_vol_minus = 2131230991;

  public static final int ic_controller_vol_plus = 2131230992;

  public static final int ic_dpad_controller = 2131230996;

  public static final int ic_launcher_background = 2131231010;

  public static final int ic_left_side_controller = 2131231011;

  public static final int ic_mirror_cast = 2131231017;

  public static final int ic_mirror_cast_black = 2131231018;

  public static final int ic_mirror_cast_phone = 2131231019;

  public static final int ic_mirror_cast_phone_black = 2131231020;

  public static final int ic_mouse = 2131231039;

  public static final int ic_mouse_controller = 2131231040;

  public static final int ic_person_about = 2131231049;

  public static final int ic_person_question = 2131231050;

  public static final int ic_person_update = 2131231051;

  /**
   * ic_personal comes after ic_person_update because '_' has a lower character code than 'a',
   * which matches its higher value, 2131231052 against 2131231051.
   */
  public static final int ic_personal = 2131231052;

  public static final int ic_privacy_bubble = 2131231059;

  public static final int ic_privacy_select = 2131231060;

  public static final int ic_privacy_tip = 2131231061;

  public static final int ic_privacy_unselect = 2131231062;

  public static final int ic_question_arrow = 2131231065;

  public static final int ic_refresh = 2131231066;

  public static final int ic_remote = 2131231067;

  public static final int ic_remote_assist = 2131231068;

  public static final int ic_remote_loading = 2131231069;

  public static final int ic_remote_superscript = 2131231070;

  public static final int ic_right_side_controller = 2131231074;

  public static final int ic_scan_code = 2131231075;

  public static final int ic_share_app = 2131231079;

  public static final int ic_share_app_black = 2131231080;

  public static final int ic_share_doc = 2131231081;

  public static final int ic_share_doc_black = 2131231082;

  public static final int ic_share_image = 2131231083;

  public static final int ic_share_image_black = 2131231084;

  public static final int ic_share_video = 2131231085;

  public static final int ic_share_video_black = 2131231086;

  public static final int ic_tv = 2131231088;

  public static final int pic_empty_search = 2131231137;

  public static final int pic_no_wifi = 2131231138;

  public static final int question_background = 2131231139;

  /**
   * question_background sorts before question_background2 and question_background3, which take the
   * next two values.
   */
  public static final int question_background2 = 2131231140;

  public static final int question_background3 = 2131231141;

  public static final int scrollbar_vertical_thumb = 2131231150;

  public static final int selector_privacy = 2131231153;

  public static final int splash = 2131231155;

  public static final int splash_bottom = 2131231156;

  /**
   * Keeps the class from being instantiated, so it is used only through its static fields.
   */
  private R$drawable() {
  }
}
