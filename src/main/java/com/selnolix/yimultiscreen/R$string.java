/*
 * Holds int resource identifiers for strings, one constant per name, in a final class whose
 * private constructor keeps it from being instantiated. Values rise with names in character-code
 * order, so each name has its own id, and capital letters sort ahead of '_' and lower-case
 * letters.
 */
package com.selnolix.yimultiscreen;

public final class R$string {
  public static final int about_clear_data = 2131755035;

  public static final int about_clear_data_content = 2131755036;

  public static final int about_copyright = 2131755037;

  public static final int about_info_collect = 2131755038;

  public static final int about_info_share = 2131755039;

  public static final int about_office_web = 2131755040;

  public static final int about_privacy_web = 2131755041;

  public static final int about_rights_reserved = 2131755042;

  public static final int about_version_check = 2131755043;

  public static final int about_version_find = 2131755044;

  public static final int about_version_name = 2131755045;

  public static final int about_version_newest = 2131755046;

  public static final int about_version_upgrade = 2131755047;

  public static final int agree = 2131755048;

  /**
   * Numeric suffixes from 1 to 8 take consecutive values, answer1 at 2131755052 through answer8 at
   * 2131755059; question1 to question8 follow the same pattern from 2131755355.
   */
  public static final int answer1 = 2131755052;

  public static final int answer2 = 2131755053;

  public static final int answer3 = 2131755054;

  public static final int answer4 = 2131755055;

  public static final int answer5 = 2131755056;

  public static final int answer6 = 2131755057;

  public static final int answer7 = 2131755058;

  public static final int answer8 = 2131755059;

  /**
   * R$drawable has the same two names with other values, 2131230810 and 2131230820, so the class
   * picks the kind of resource.
   */
  public static final int app_description = 2131755060;

  public static final int app_name = 2131755073;

  public static final int cast_state_tip = 2131755078;

  public static final int check_network = 2131755082;

  public static final int clip_screen = 2131755085;

  public static final int code_invalid = 2131755089;

  public static final int coming_soon = 2131755091;

  public static final int connect = 2131755093;

  public static final int connect_failure = 2131755094;

  public static final int connecting = 2131755095;

  public static final int content_cast = 2131755096;

  public static final int device_not_found = 2131755105;

  public static final int device_not_found_advice = 2131755106;

  public static final int disconnect_btn_text = 2131755115;

  public static final int eight_digit_code = 2131755121;

  public static final int enter_casting_code = 2131755122;

  public static final int ever_connected_device = 2131755124;

  public static final int get_location_permission = 2131755182;

  public static final int help_entry_tips = 2131755183;

  /**
   * infoCollectWebUrl sorts before infoShareWebUrl because 'C' comes before 'S', and both come
   * before instruction because "inf" sorts ahead of "ins".
   */
  public static final int infoCollectWebUrl = 2131755188;

  public static final int infoShareWebUrl = 2131755189;

  public static final int instruction = 2131755191;

  public static final int is_mirroring = 2131755193;

  public static final int is_request_mirror = 2131755194;

  public static final int menu_text_connecting = 2131755246;

  public static final int menu_text_fold = 2131755247;

  public static final int menu_text_unfold = 2131755248;

  public static final int mirror_cast = 2131755249;

  public static final int mirror_cast_description = 2131755250;

  public static final int mirror_cast_phone = 2131755251;

  public static final int mirror_cast_phone_description = 2131755252;

  public static final int mouse_tips = 2131755260;

  public static final int no_wifi = 2131755329;

  public static final int not_available = 2131755330;

  public static final int not_be_supported = 2131755331;

  public static final int not_connect = 2131755332;

  public static final int officeWebUrl = 2131755335;

  public static final int person_about = 2131755347;

  public static final int person_question = 2131755348;

  public static final int person_title = 2131755349;

  public static final int please_check = 2131755351;

  /**
   * privacyWebUrl comes before privacy_text because 'W' has a lower character code than '_', and
   * so holds the lower value, 2131755352 against 2131755353; recordWebUrl and record_number follow
   * the same rule.
   */
  public static final int privacyWebUrl = 2131755352;

  public static final int privacy_text = 2131755353;

  public static final int privacy_url = 2131755354;

  public static final int question1 = 2131755355;

  public static final int question2 = 2131755356;

  public static final int question3 = 2131755357;

  public static final int question4 = 2131755358;

  public static final int question5 = 2131755359;

  public static final int question6 = 2131755360;

  public static final int question7 = 2131755361;

  public static final int question8 = 2131755362;

  public static final int quit = 2131755363;

  public static final int read_and_agree = 2131755366;

  public static final int recordWebUrl = 2131755367;

  public static final int record_number = 2131755368;

  public static final int remote_assist = 2131755369;

  public static final int remote_connect = 2131755372;

  public static final int remote_control = 2131755373;

  public static final int remote_control_description = 2131755374;

  public static final int searching_device = 2131755388;

  public static final int share_app = 2131755391;

  public static final int share_doc = 2131755392;

  public static final int share_image = 2131755393;

  /**
   * share_image at 2131755393 and share_video at 2131755401 are eight apart, so values cannot be
   * stepped through by adding one.
   */
  public static final int share_video = 2131755401;

  public static final int unknown_network = 2131755420;

  public static final int upgrade_cancel = 2131755421;

  public static final int upgrade_now = 2131755422;

  public static final int upgrade_title = 2131755423;

  public static final int wifi_name = 2131755424;

  public static final int wifi_priority_description = 2131755425;

  private R$string() {
  }
}
