package com.example.east2westsdkbaselib;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2130903040;
        public static final int bt_text_cancle_color = 2130903041;
        public static final int e2w_blue = 2130903042;
        public static final int white = 2130903050;
        private color() {}
    }

    public static final class drawable {
        public static final int auth_tip_button = 2131034113;
        public static final int back = 2131034114;
        public static final int bottom_line = 2131034115;
        public static final int close = 2131034116;
        public static final int dialog_bg_round = 2131034117;
        public static final int e2wsdk_announcement_bg = 2131034118;
        public static final int e2wsdk_top_close_normal = 2131034119;
        public static final int e2wsdk_top_close_pressed = 2131034120;
        public static final int east_btn_bg_blue_shape = 2131034121;
        public static final int east_btn_bg_gray_shape = 2131034122;
        public static final int east_btn_bg_gray_shape_c9c9c9 = 2131034123;
        public static final int east_btn_bg_green_shape = 2131034124;
        public static final int east_btn_bg_red_shape = 2131034125;
        public static final int east_btn_bg_white_shape = 2131034126;
        public static final int east_btn_bg_yellow_shape = 2131034127;
        public static final int east_common_dialog_bg = 2131034128;
        public static final int east_ic_back = 2131034129;
        public static final int east_ic_back_black = 2131034130;
        public static final int east_ic_logo = 2131034131;
        public static final int east_ic_permission_album = 2131034132;
        public static final int east_ic_permission_bluetooth = 2131034133;
        public static final int east_ic_permission_calendar = 2131034134;
        public static final int east_ic_permission_camera = 2131034135;
        public static final int east_ic_permission_contacts = 2131034136;
        public static final int east_ic_permission_location = 2131034137;
        public static final int east_ic_permission_microphone = 2131034138;
        public static final int east_ic_permission_notification = 2131034139;
        public static final int east_ic_permission_phone = 2131034140;
        public static final int east_ic_permission_photos = 2131034141;
        public static final int east_ic_permission_push = 2131034142;
        public static final int east_ic_permission_sensor = 2131034143;
        public static final int east_ic_permission_sms = 2131034144;
        public static final int east_ic_permission_storage = 2131034145;
        public static final int east_privacy_permission_cancle = 2131034146;
        public static final int east_privacy_permission_choose = 2131034147;
        public static final int shape_dialogtitlebg = 2131034161;
        private drawable() {}
    }

    public static final class id {
        public static final int bt_guest_tip_enter = 2131099656;
        public static final int bt_guest_tip_quit = 2131099657;
        public static final int bt_guest_tip_real = 2131099658;
        public static final int bt_submit = 2131099659;
        public static final int btn_ly = 2131099660;
        public static final int btn_negative = 2131099661;
        public static final int btn_positive = 2131099662;
        public static final int et_identify = 2131099666;
        public static final int et_name = 2131099667;
        public static final int et_phone = 2131099668;
        public static final int ib_pop_count_close = 2131099670;
        public static final int iv_auth_back = 2131099675;
        public static final int iv_auth_close = 2131099676;
        public static final int iv_back = 2131099677;
        public static final int iv_logo = 2131099678;
        public static final int iv_per = 2131099679;
        public static final int ll_auth_tip = 2131099682;
        public static final int ll_button_panel = 2131099683;
        public static final int ll_guest_tip_switch = 2131099684;
        public static final int ll_p = 2131099685;
        public static final int ll_real_container = 2131099686;
        public static final int ll_tip_container = 2131099687;
        public static final int lt_common_title = 2131099688;
        public static final int lt_common_title_ly = 2131099689;
        public static final int lv_privacy_title = 2131099690;
        public static final int privacy_policy_test_panel = 2131099696;
        public static final int privacy_policy_tip_content = 2131099697;
        public static final int protocol1_text = 2131099698;
        public static final int protocol_text = 2131099699;
        public static final int rl_layout = 2131099702;
        public static final int rl_per = 2131099703;
        public static final int rl_privacy_panel = 2131099704;
        public static final int tv_guest_tip_content = 2131099710;
        public static final int tv_guest_tip_title = 2131099711;
        public static final int tv_per_desc = 2131099712;
        public static final int tv_per_flag = 2131099713;
        public static final int tv_per_name = 2131099714;
        public static final int tv_pop_count_content = 2131099715;
        public static final int tv_real_tip = 2131099716;
        public static final int tv_real_title = 2131099717;
        public static final int tv_switch = 2131099718;
        public static final int tv_title = 2131099719;
        public static final int webview = 2131099722;
        private id() {}
    }

    public static final class layout {
        public static final int dialog_limit_tip = 2131230721;
        public static final int dialog_real_name = 2131230722;
        public static final int east_privacy_permission_adapter = 2131230723;
        public static final int east_privacy_permission_request_dialog = 2131230724;
        public static final int east_privacy_policy = 2131230725;
        public static final int east_privacy_policy_tip_dialog = 2131230726;
        public static final int pop_count_time_tip = 2131230742;
        public static final int privacy_policy = 2131230743;
        private layout() {}
    }

    public static final class style {
        public static final int tipDialog = 2131427345;
        private style() {}
    }
}
