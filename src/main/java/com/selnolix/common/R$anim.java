/*
 * Gives four animation resources fixed integer keys, so code can name each one by constant instead
 * of by raw number.
 */
package com.selnolix.common;

public final class R$anim {
    public static final int dialog_enter = 2130771996;
    public static final int dialog_enter_interpolator = 2130771997;
    public static final int dialog_exit = 2130771998;
    public static final int dialog_exit_interpolator = 2130771999;

    private R$anim() {}
}
