package com.selnolix.media.library;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int activity_permission_request = 2131558434;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623940;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755073;
        public static final int device_activated_authentication_fail = 2131755099;
        public static final int device_activated_certified_customer = 2131755100;
        public static final int device_unactivated_activate_online = 2131755109;
        public static final int device_unactivated_cannot_obtain_information = 2131755110;
        public static final int device_unactivated_configuration_not_match = 2131755111;
        public static final int device_unactivated_no_number_of_authorizations = 2131755112;
        public static final int device_unactivated_wrong_user = 2131755113;
        public static final int screen_mirror_notify_content = 2131755382;

        private string() {
        }
    }

    public static final class style {
        public static final int TransparentFullScreenTheme = 2131821275;

        private style() {
        }
    }
}
