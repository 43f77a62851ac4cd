package com.prilevan.sdk;

/** Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class color {
        public static final int sdkcolor=0x7f070000;
        public static final int sdkcolor_drak=0x7f070001;
    }
    public static final class drawable {
        public static final int prilevan=0x7f020040;
        public static final int prilevan_sdk_button=0x7f020041;
        public static final int prilevan_sdk_button_disable=0x7f020042;
        public static final int prilevan_sdk_button_press=0x7f020043;
        public static final int prilevan_sdk_button_selector=0x7f020044;
    }
    public static final class id {
        public static final int FrameLayout_pgmangames_IAB_dialog=0x7f080036;
        public static final int LinearLayout1=0x7f08003a;
        public static final int RelativeLayout1=0x7f08003f;
        public static final int accept_iab=0x7f080041;
        public static final int explain=0x7f08003d;
        public static final int payment_cash=0x7f08003b;
        public static final int prilevan_iab_confirm_dlg=0x7f080037;
        public static final int prilevan_iab_user=0x7f08003e;
        public static final int prilevan_login_webView=0x7f080034;
        public static final int prilevan_waiting=0x7f080035;
        public static final int pgmangames_iab_title=0x7f080038;
        public static final int store_link=0x7f080040;
        public static final int title_iab=0x7f080039;
        public static final int user_cash=0x7f08003c;
    }
    public static final class layout {
        public static final int prilevan_auth_web=0x7f03000a;
        public static final int prilevan_dialog_iab=0x7f03000b;
    }
    public static final class string {
        public static final int prilevan_app_name=0x7f05001c;
        public static final int prilevan_done=0x7f050000;
        public static final int prilevan_iab_buycash=0x7f050016;
        public static final int prilevan_iab_dlg_cash_unit=0x7f050011;
        public static final int prilevan_iab_dlg_contents=0x7f050013;
        public static final int prilevan_iab_dlg_haved_id=0x7f050019;
        public static final int prilevan_iab_dlg_no_id=0x7f05001a;
        public static final int prilevan_iab_dlg_no_id_message=0x7f05001b;
        public static final int prilevan_iab_dlg_title=0x7f050010;
        public static final int prilevan_iab_dlg_user_possessiont=0x7f050012;
        public static final int prilevan_iab_done=0x7f050015;
        public static final int prilevan_iab_error_no_store_userid=0x7f050017;
        public static final int prilevan_iab_error_server=0x7f050018;
        public static final int prilevan_iab_title=0x7f05000f;
        public static final int prilevan_iab_userid_use=0x7f050014;
        public static final int prilevan_login_cancel=0x7f050002;
        public static final int prilevan_login_error=0x7f050003;
        public static final int prilevan_login_error_100=0x7f050005;
        public static final int prilevan_login_error_101=0x7f050006;
        public static final int prilevan_login_error_102=0x7f050007;
        public static final int prilevan_login_error_103=0x7f050009;
        public static final int prilevan_login_error_109=0x7f050008;
        public static final int prilevan_login_error_203=0x7f05000a;
        public static final int prilevan_login_error_501=0x7f05000b;
        public static final int prilevan_login_error_503=0x7f05000c;
        public static final int prilevan_login_error_504=0x7f05000d;
        public static final int prilevan_login_error_msg=0x7f05000e;
        public static final int prilevan_login_not_connected=0x7f050004;
        public static final int prilevan_login_ok=0x7f050001;
        public static final int prilevan_registered_app_id=0x7f05001d;
    }
    public static final class style {
        public static final int Theme_prilevan_Transparent=0x7f060000;
    }
}
