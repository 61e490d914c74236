/*
 * Groups keys from R$attr into two attribute arrays and pairs each array with index constants
 * named Array_attribute. Values read for an array come back in array order, so each index constant
 * picks its attribute's entry.
 */
package com.selnolix.common;

public final class R$styleable {
    /**
     * Entries rise by key, from button_color at 2130968717 to unfocus_uncheck_color at 2130969711.
     * Reordering them would leave the index constants below pointing at the wrong attributes.
     */
    public static final int[] KKSwitch = {
            R$attr.button_color, R$attr.checked, R$attr.checked_color, R$attr.effect_duration,
            R$attr.enable_effect, R$attr.shadow_color, R$attr.shadow_effect, R$attr.shadow_offset,
            R$attr.shadow_radius, R$attr.show_indicator, R$attr.uncheck_color, R$attr.unfocus_uncheck_color
    };
    /**
     * Each index equals its attribute's position in KKSwitch. For example, KKSwitch_shadow_offset
     * is 7, and KKSwitch[7] is R$attr.shadow_offset.
     */
    public static final int KKSwitch_button_color = 0;
    public static final int KKSwitch_checked = 1;
    public static final int KKSwitch_checked_color = 2;
    public static final int KKSwitch_effect_duration = 3;
    public static final int KKSwitch_enable_effect = 4;
    public static final int KKSwitch_shadow_color = 5;
    public static final int KKSwitch_shadow_effect = 6;
    public static final int KKSwitch_shadow_offset = 7;
    public static final int KKSwitch_shadow_radius = 8;
    public static final int KKSwitch_show_indicator = 9;
    public static final int KKSwitch_uncheck_color = 10;
    public static final int KKSwitch_unfocus_uncheck_color = 11;
    /**
     * TitleToolbar holds bgColor then titleText, so their indexes are 0 and 1.
     */
    public static final int[] TitleToolbar = {R$attr.bgColor, R$attr.titleText};
    public static final int TitleToolbar_bgColor = 0;
    public static final int TitleToolbar_titleText = 1;

    private R$styleable() {}
}
