package com.pritatix.sdk;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int red=0x7f030001;
        public static final int transparent_background=0x7f030000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int btn_accountcenter=0x7f04000a;
        public static final int btn_findpwd=0x7f040006;
        public static final int btn_login=0x7f040002;
        public static final int btn_login_verify=0x7f04000b;
        public static final int btn_logout=0x7f040005;
        public static final int btn_modifypwd=0x7f040007;
        public static final int btn_pay=0x7f040009;
        public static final int btn_quit=0x7f040004;
        public static final int btn_reg=0x7f040003;
        public static final int btn_security=0x7f040008;
        public static final int welcome=0x7f040001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
        public static final int CenterTheme=0x7f050003;
        public static final int Transparent=0x7f050002;
    }
}
