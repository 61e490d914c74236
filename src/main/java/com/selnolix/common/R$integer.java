/*
 * Keys for seven named integer resources, in name order from 2131427328 to 2131427334. Each field
 * is only a lookup handle, and the integer it resolves to is not the field's own value.
 */
package com.selnolix.common;

public final class R$integer {
    public static final int Bold = 2131427328;
    public static final int ExtraLight = 2131427329;
    public static final int Light = 2131427330;
    public static final int Medium = 2131427331;
    public static final int Regular = 2131427332;
    public static final int SemiBold = 2131427333;
    public static final int Thin = 2131427334;

    private R$integer() {}
}
