/*
 * Names eight view identifiers as lookup keys: three with the base_toolbar_ prefix and five tv_ or
 * iv_ entries. The numbers rise in name order but leave gaps.
 */
package com.selnolix.common;

public final class R$id {
    public static final int base_toolbar_back = 2131361905;
    public static final int base_toolbar_root = 2131361906;
    public static final int base_toolbar_title = 2131361907;
    public static final int iv_failure = 2131362147;
    public static final int tv_confirm = 2131362463;
    public static final int tv_connect_fail = 2131362464;
    public static final int tv_connect_fail_content = 2131362465;
    public static final int tv_failure_content = 2131362473;

    private R$id() {}
}
