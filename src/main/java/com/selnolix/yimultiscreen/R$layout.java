/*
 * Holds int resource identifiers for the nine layouts whose names DataBinderMapperImpl keys in its
 * tables, in a final class with a private constructor.
 */
package com.selnolix.yimultiscreen;

public final class R$layout {
  public static final int activity_about = 2131558428;

  public static final int activity_my_page = 2131558432;

  public static final int activity_normal_question = 2131558433;

  public static final int activity_web = 2131558440;

  public static final int dialog_clear_data = 2131558457;

  public static final int dialog_update = 2131558462;

  public static final int item_question = 2131558487;

  public static final int layout_privacy_dialog = 2131558495;

  public static final int layout_privacy_tip = 2131558496;

  private R$layout() {
  }
}
