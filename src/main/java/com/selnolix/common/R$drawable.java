/*
 * Assigns integer keys to eleven drawables, in name order. Unlike the colour and dimension keys
 * these are not one apart: bg_btn_grey_selector is 2131230826, but the next one,
 * bg_connect_fail_dialog, is 2131230837.
 */
package com.selnolix.common;

public final class R$drawable {
    public static final int bg_btn_blue_selector = 2131230825;
    public static final int bg_btn_grey_selector = 2131230826;
    public static final int bg_connect_fail_dialog = 2131230837;
    public static final int bg_landscape_fail_dialog = 2131230842;
    public static final int ic_back_arrow_black = 2131230977;
    public static final int ic_back_arrow_white = 2131230978;
    public static final int ic_enter_arrow = 2131230997;
    public static final int ic_progress_blue = 2131231063;
    public static final int ic_progress_normal = 2131231064;
    public static final int ic_result_fail = 2131231071;
    public static final int text_black_selector = 2131231159;

    private R$drawable() {}
}
