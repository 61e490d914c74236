/*
 * Integer keys for four text resources. The numbers skip 2131755103, 2131755105 and 2131755106, so
 * they are not one apart.
 */
package com.selnolix.common;

public final class R$string {
    public static final int device_disconnect = 2131755101;
    public static final int device_disconnect_content = 2131755102;
    public static final int device_got_it = 2131755104;
    public static final int device_server_error = 2131755107;

    private R$string() {}
}
