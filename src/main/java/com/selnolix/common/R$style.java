/*
 * Gives the single style, dialog_anim_style, its integer key.
 */
package com.selnolix.common;

public final class R$style {
    public static final int dialog_anim_style = 2131821624;

    private R$style() {}
}
