package com.galrovio.slg.uc;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int red=0x7f050001;
        public static final int transparent_background=0x7f050000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int btn_accountcenter=0x7f080006;
        public static final int btn_findpwd=0x7f080004;
        public static final int btn_login=0x7f080000;
        public static final int btn_login_verify=0x7f080009;
        public static final int btn_logout=0x7f080007;
        public static final int btn_modifypwd=0x7f080005;
        public static final int btn_pay=0x7f080001;
        public static final int btn_quit=0x7f080008;
        public static final int btn_reg=0x7f080002;
        public static final int btn_security=0x7f080003;
        public static final int textView1=0x7f08000a;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class raw {
        public static final int building_push=0x7f040000;
        public static final int city_attacked_push=0x7f040001;
        public static final int city_target_march_push=0x7f040002;
        public static final int events_push=0x7f040003;
        public static final int mail_set_push=0x7f040004;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int btn_accountcenter=0x7f06000a;
        public static final int btn_findpwd=0x7f060006;
        public static final int btn_login=0x7f060002;
        public static final int btn_login_verify=0x7f06000b;
        public static final int btn_logout=0x7f060005;
        public static final int btn_modifypwd=0x7f060007;
        public static final int btn_pay=0x7f060009;
        public static final int btn_quit=0x7f060004;
        public static final int btn_reg=0x7f060003;
        public static final int btn_security=0x7f060008;
        public static final int welcome=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int CenterTheme=0x7f070003;
        public static final int Transparent=0x7f070002;
    }
}
