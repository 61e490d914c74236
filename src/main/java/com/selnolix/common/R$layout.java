/*
 * Integer keys for three layouts, numbered one apart from 2131558489 in name order.
 */
package com.selnolix.common;

public final class R$layout {
    public static final int item_toolbar_layout_base = 2131558489;
    public static final int layout_connect_fail_dialog = 2131558490;
    public static final int layout_landscape_fail_dialog = 2131558491;

    private R$layout() {}
}
