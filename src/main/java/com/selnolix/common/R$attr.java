/*
 * Defines integer keys for fourteen attributes, listed in name order with rising numbers.
 * R$styleable groups them into attribute sets by these keys.
 */
package com.selnolix.common;

public final class R$attr {
    /**
     * bgColor and titleText are the only keys used by TitleToolbar. The other twelve all belong to
     * KKSwitch.
     */
    public static final int bgColor = 2130968680;
    public static final int button_color = 2130968717;
    public static final int checked = 2130968741;
    public static final int checked_color = 2130968751;
    public static final int effect_duration = 2130968951;
    public static final int enable_effect = 2130968958;
    public static final int shadow_color = 2130969455;
    public static final int shadow_effect = 2130969456;
    public static final int shadow_offset = 2130969457;
    public static final int shadow_radius = 2130969458;
    public static final int show_indicator = 2130969475;
    public static final int titleText = 2130969674;
    public static final int uncheck_color = 2130969710;
    public static final int unfocus_uncheck_color = 2130969711;

    private R$attr() {}
}
