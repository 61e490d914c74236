/*
 * Holds int identifiers for views, one constant per name, in a final class whose private
 * constructor leaves only its static fields in use. Values rise with names in character-code
 * order, where capital letters sort before lower-case ones.
 */
package com.selnolix.yimultiscreen;

public final class R$id {
  public static final int about = 2131361806;

  public static final int about_app_name = 2131361807;

  public static final int about_office_web = 2131361808;

  public static final int about_privacy = 2131361809;

  public static final int about_toolbar = 2131361810;

  public static final int cancel = 2131361923;

  public static final int clear_data = 2131361949;

  public static final int confirm = 2131361958;

  public static final int content = 2131361964;

  public static final int content_layout = 2131361966;

  public static final int content_text = 2131361967;

  public static final int expand = 2131362074;

  public static final int imageView2 = 2131362119;

  public static final int info_collect_layout = 2131362123;

  public static final int info_share_layout = 2131362124;

  /**
   * item_question here (2131362137) and item_question in R$layout (2131558487) share a name but
   * not a value, so the class in front of the name decides which one is meant.
   */
  public static final int item_question = 2131362137;

  public static final int item_question_divide = 2131362138;

  public static final int item_text = 2131362139;

  public static final int layout = 2131362166;

  public static final int my_page_toolbar = 2131362246;

  public static final int question = 2131362296;

  public static final int question_toolbar = 2131362297;

  public static final int radioButton = 2131362299;

  public static final int record_number = 2131362301;

  public static final int recycler_view = 2131362304;

  public static final int root_layout = 2131362312;

  public static final int scrollView = 2131362338;

  public static final int tip = 2131362443;

  public static final int title = 2131362444;

  public static final int title_layout = 2131362446;

  public static final int tv_agree = 2131362461;

  public static final int tv_agree_privacy = 2131362462;

  public static final int tv_content = 2131362466;

  public static final int tv_exit = 2131362472;

  public static final int tv_name = 2131362476;

  public static final int update_btn_layout = 2131362488;

  public static final int update_cancel = 2131362489;

  public static final int update_content = 2131362490;

  public static final int update_must = 2131362491;

  public static final int update_now = 2131362492;

  public static final int update_state_layout = 2131362493;

  public static final int update_version = 2131362494;

  /**
   * verName comes before version_find because capital 'N' sorts before 's', and so has the lower
   * value, 2131362497 against 2131362498.
   */
  public static final int verName = 2131362497;

  public static final int version_find = 2131362498;

  public static final int web_toolbar = 2131362512;

  public static final int web_view = 2131362513;

  private R$id() {
  }
}
