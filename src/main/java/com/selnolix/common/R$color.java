/*
 * Assigns integer keys to twenty-one named colours. They are numbered one apart in the order their
 * names sort, from 2131099648 for BgColor1 to 2131099668 for TextColor8.
 */
package com.selnolix.common;

public final class R$color {
    public static final int BgColor1 = 2131099648;
    public static final int BgColor2 = 2131099649;
    public static final int BgColor3 = 2131099650;
    public static final int BgColor4 = 2131099651;
    public static final int BgColor5 = 2131099652;
    public static final int BrandColor1 = 2131099653;
    public static final int BrandColor2 = 2131099654;
    public static final int BrandColor3 = 2131099655;
    public static final int CoverColor1 = 2131099656;
    public static final int CoverColor2 = 2131099657;
    public static final int IconColor1 = 2131099658;
    public static final int IconColor2 = 2131099659;
    public static final int LineColor1 = 2131099660;
    public static final int TextColor1 = 2131099661;
    public static final int TextColor2 = 2131099662;
    public static final int TextColor3 = 2131099663;
    public static final int TextColor4 = 2131099664;
    public static final int TextColor5 = 2131099665;
    public static final int TextColor6 = 2131099666;
    /**
     * TextColor7_Error sits between TextColor6 and TextColor8 at 2131099667 because the keys
     * follow name order. Callers should use the name, since the number is only a lookup handle and
     * holds no colour value itself.
     */
    public static final int TextColor7_Error = 2131099667;
    public static final int TextColor8 = 2131099668;

    private R$color() {}
}
