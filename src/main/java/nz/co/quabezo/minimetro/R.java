package nz.co.quabezo.minimetro;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 0x7f010000;
        public static final int fontProviderAuthority = 0x7f010001;
        public static final int fontProviderCerts = 0x7f010002;
        public static final int fontProviderFetchStrategy = 0x7f010003;
        public static final int fontProviderFetchTimeout = 0x7f010004;
        public static final int fontProviderPackage = 0x7f010005;
        public static final int fontProviderQuery = 0x7f010006;
        public static final int fontStyle = 0x7f010007;
        public static final int fontWeight = 0x7f010008;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f020000;
    }

    public static final class color {
        private color() {}

        public static final int black = 0x7f030000;
        public static final int bt_text_cancle_color = 0x7f030001;
        public static final int e2w_blue = 0x7f030002;
        public static final int notification_action_color_filter = 0x7f030003;
        public static final int notification_icon_bg_color = 0x7f030004;
        public static final int notification_material_background_media_default_color = 0x7f030005;
        public static final int primary_text_default_material_dark = 0x7f030006;
        public static final int ripple_material_light = 0x7f030007;
        public static final int secondary_text_default_material_dark = 0x7f030008;
        public static final int secondary_text_default_material_light = 0x7f030009;
        public static final int white = 0x7f03000a;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 0x7f040000;
        public static final int compat_button_inset_vertical_material = 0x7f040001;
        public static final int compat_button_padding_horizontal_material = 0x7f040002;
        public static final int compat_button_padding_vertical_material = 0x7f040003;
        public static final int compat_control_corner_material = 0x7f040004;
        public static final int notification_action_icon_size = 0x7f040005;
        public static final int notification_action_text_size = 0x7f040006;
        public static final int notification_big_circle_margin = 0x7f040007;
        public static final int notification_content_margin_start = 0x7f040008;
        public static final int notification_large_icon_height = 0x7f040009;
        public static final int notification_large_icon_width = 0x7f04000a;
        public static final int notification_main_column_padding_top = 0x7f04000b;
        public static final int notification_media_narrow_margin = 0x7f04000c;
        public static final int notification_right_icon_size = 0x7f04000d;
        public static final int notification_right_side_padding_top = 0x7f04000e;
        public static final int notification_small_icon_background_padding = 0x7f04000f;
        public static final int notification_small_icon_size_as_large = 0x7f040010;
        public static final int notification_subtext_size = 0x7f040011;
        public static final int notification_top_pad = 0x7f040012;
        public static final int notification_top_pad_large_text = 0x7f040013;
    }

    public static final class drawable {
        private drawable() {}

        public static final int app_icon = 0x7f050000;
        public static final int auth_tip_button = 0x7f050001;
        public static final int back = 0x7f050002;
        public static final int bottom_line = 0x7f050003;
        public static final int close = 0x7f050004;
        public static final int dialog_bg_round = 0x7f050005;
        public static final int e2wsdk_announcement_bg = 0x7f050006;
        public static final int e2wsdk_top_close_normal = 0x7f050007;
        public static final int e2wsdk_top_close_pressed = 0x7f050008;
        public static final int east_btn_bg_blue_shape = 0x7f050009;
        public static final int east_btn_bg_gray_shape = 0x7f05000a;
        public static final int east_btn_bg_gray_shape_c9c9c9 = 0x7f05000b;
        public static final int east_btn_bg_green_shape = 0x7f05000c;
        public static final int east_btn_bg_red_shape = 0x7f05000d;
        public static final int east_btn_bg_white_shape = 0x7f05000e;
        public static final int east_btn_bg_yellow_shape = 0x7f05000f;
        public static final int east_common_dialog_bg = 0x7f050010;
        public static final int east_ic_back = 0x7f050011;
        public static final int east_ic_back_black = 0x7f050012;
        public static final int east_ic_logo = 0x7f050013;
        public static final int east_ic_permission_album = 0x7f050014;
        public static final int east_ic_permission_bluetooth = 0x7f050015;
        public static final int east_ic_permission_calendar = 0x7f050016;
        public static final int east_ic_permission_camera = 0x7f050017;
        public static final int east_ic_permission_contacts = 0x7f050018;
        public static final int east_ic_permission_location = 0x7f050019;
        public static final int east_ic_permission_microphone = 0x7f05001a;
        public static final int east_ic_permission_notification = 0x7f05001b;
        public static final int east_ic_permission_phone = 0x7f05001c;
        public static final int east_ic_permission_photos = 0x7f05001d;
        public static final int east_ic_permission_push = 0x7f05001e;
        public static final int east_ic_permission_sensor = 0x7f05001f;
        public static final int east_ic_permission_sms = 0x7f050020;
        public static final int east_ic_permission_storage = 0x7f050021;
        public static final int east_privacy_permission_cancle = 0x7f050022;
        public static final int east_privacy_permission_choose = 0x7f050023;
        public static final int ic_launcher = 0x7f050024;
        public static final int notification_action_background = 0x7f050025;
        public static final int notification_bg = 0x7f050026;
        public static final int notification_bg_low = 0x7f050027;
        public static final int notification_bg_low_normal = 0x7f050028;
        public static final int notification_bg_low_pressed = 0x7f050029;
        public static final int notification_bg_normal = 0x7f05002a;
        public static final int notification_bg_normal_pressed = 0x7f05002b;
        public static final int notification_icon_background = 0x7f05002c;
        public static final int notification_template_icon_bg = 0x7f05002d;
        public static final int notification_template_icon_low_bg = 0x7f05002e;
        public static final int notification_tile_bg = 0x7f05002f;
        public static final int notify_panel_notification_icon_bg = 0x7f050030;
        public static final int shape_dialogtitlebg = 0x7f050031;
        public static final int unity_static_splash = 0x7f050032;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 0x7f060000;
        public static final int action_container = 0x7f060001;
        public static final int action_divider = 0x7f060002;
        public static final int action_image = 0x7f060003;
        public static final int action_text = 0x7f060004;
        public static final int actions = 0x7f060005;
        public static final int async = 0x7f060006;
        public static final int blocking = 0x7f060007;
        public static final int bt_guest_tip_enter = 0x7f060008;
        public static final int bt_guest_tip_quit = 0x7f060009;
        public static final int bt_guest_tip_real = 0x7f06000a;
        public static final int bt_submit = 0x7f06000b;
        public static final int btn_ly = 0x7f06000c;
        public static final int btn_negative = 0x7f06000d;
        public static final int btn_positive = 0x7f06000e;
        public static final int cancel_action = 0x7f06000f;
        public static final int chronometer = 0x7f060010;
        public static final int end_padder = 0x7f060011;
        public static final int et_identify = 0x7f060012;
        public static final int et_name = 0x7f060013;
        public static final int et_phone = 0x7f060014;
        public static final int forever = 0x7f060015;
        public static final int ib_pop_count_close = 0x7f060016;
        public static final int icon = 0x7f060017;
        public static final int icon_group = 0x7f060018;
        public static final int info = 0x7f060019;
        public static final int italic = 0x7f06001a;
        public static final int iv_auth_back = 0x7f06001b;
        public static final int iv_auth_close = 0x7f06001c;
        public static final int iv_back = 0x7f06001d;
        public static final int iv_logo = 0x7f06001e;
        public static final int iv_per = 0x7f06001f;
        public static final int line1 = 0x7f060020;
        public static final int line3 = 0x7f060021;
        public static final int ll_auth_tip = 0x7f060022;
        public static final int ll_button_panel = 0x7f060023;
        public static final int ll_guest_tip_switch = 0x7f060024;
        public static final int ll_p = 0x7f060025;
        public static final int ll_real_container = 0x7f060026;
        public static final int ll_tip_container = 0x7f060027;
        public static final int lt_common_title = 0x7f060028;
        public static final int lt_common_title_ly = 0x7f060029;
        public static final int lv_privacy_title = 0x7f06002a;
        public static final int media_actions = 0x7f06002b;
        public static final int normal = 0x7f06002c;
        public static final int notification_background = 0x7f06002d;
        public static final int notification_main_column = 0x7f06002e;
        public static final int notification_main_column_container = 0x7f06002f;
        public static final int privacy_policy_test_panel = 0x7f060030;
        public static final int privacy_policy_tip_content = 0x7f060031;
        public static final int protocol1_text = 0x7f060032;
        public static final int protocol_text = 0x7f060033;
        public static final int right_icon = 0x7f060034;
        public static final int right_side = 0x7f060035;
        public static final int rl_layout = 0x7f060036;
        public static final int rl_per = 0x7f060037;
        public static final int rl_privacy_panel = 0x7f060038;
        public static final int status_bar_latest_event_content = 0x7f060039;
        public static final int text = 0x7f06003a;
        public static final int text2 = 0x7f06003b;
        public static final int time = 0x7f06003c;
        public static final int title = 0x7f06003d;
        public static final int tv_guest_tip_content = 0x7f06003e;
        public static final int tv_guest_tip_title = 0x7f06003f;
        public static final int tv_per_desc = 0x7f060040;
        public static final int tv_per_flag = 0x7f060041;
        public static final int tv_per_name = 0x7f060042;
        public static final int tv_pop_count_content = 0x7f060043;
        public static final int tv_real_tip = 0x7f060044;
        public static final int tv_real_title = 0x7f060045;
        public static final int tv_switch = 0x7f060046;
        public static final int tv_title = 0x7f060047;
        public static final int unitySurfaceView = 0x7f060048;
        public static final int webView_realname = 0x7f060049;
        public static final int webview = 0x7f06004a;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 0x7f070000;
        public static final int status_bar_notification_info_maxnum = 0x7f070001;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_real_name = 0x7f080000;
        public static final int dialog_limit_tip = 0x7f080001;
        public static final int dialog_real_name = 0x7f080002;
        public static final int east_privacy_permission_adapter = 0x7f080003;
        public static final int east_privacy_permission_request_dialog = 0x7f080004;
        public static final int east_privacy_policy = 0x7f080005;
        public static final int east_privacy_policy_tip_dialog = 0x7f080006;
        public static final int notification_action = 0x7f080007;
        public static final int notification_action_tombstone = 0x7f080008;
        public static final int notification_media_action = 0x7f080009;
        public static final int notification_media_cancel_action = 0x7f08000a;
        public static final int notification_template_big_media = 0x7f08000b;
        public static final int notification_template_big_media_custom = 0x7f08000c;
        public static final int notification_template_big_media_narrow = 0x7f08000d;
        public static final int notification_template_big_media_narrow_custom = 0x7f08000e;
        public static final int notification_template_custom_big = 0x7f08000f;
        public static final int notification_template_icon_group = 0x7f080010;
        public static final int notification_template_lines_media = 0x7f080011;
        public static final int notification_template_media = 0x7f080012;
        public static final int notification_template_media_custom = 0x7f080013;
        public static final int notification_template_part_chronometer = 0x7f080014;
        public static final int notification_template_part_time = 0x7f080015;
        public static final int pop_count_time_tip = 0x7f080016;
        public static final int privacy_policy = 0x7f080017;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int app_icon = 0x7f090000;
        public static final int app_icon_round = 0x7f090001;
    }

    public static final class string {
        private string() {}

        public static final int FreeformWindowOrientation_landscape = 0x7f0a0000;
        public static final int FreeformWindowOrientation_portrait = 0x7f0a0001;
        public static final int FreeformWindowSize_maximize = 0x7f0a0002;
        public static final int FreeformWindowSize_phone = 0x7f0a0003;
        public static final int FreeformWindowSize_tablet = 0x7f0a0004;
        public static final int app_name = 0x7f0a0005;
        public static final int game_view_content_description = 0x7f0a0006;
        public static final int status_bar_notification_info_overflow = 0x7f0a0007;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
        public static final int BaseUnityTheme = 0x7f0b0002;
        public static final int TextAppearance_Compat_Notification = 0x7f0b0003;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0b0004;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0b0005;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b0006;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0b0007;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0b0008;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0b0009;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0b000a;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0b000b;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0b000c;
        public static final int UnityThemeSelector = 0x7f0b000d;
        public static final int UnityThemeSelector_Translucent = 0x7f0b000e;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0b000f;
        public static final int Widget_Compat_NotificationActionText = 0x7f0b0010;
        public static final int tipDialog = 0x7f0b0011;
    }

    public static final class styleable {
        private styleable() {}

        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int[] FontFamily = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006
        };
        public static final int FontFamilyFont_font = 0x00000000;
        public static final int FontFamilyFont_fontStyle = 0x00000001;
        public static final int FontFamilyFont_fontWeight = 0x00000002;
        public static final int[] FontFamilyFont = {
            0x7f010000, 0x7f010007, 0x7f010008
        };
    }

    public static final class xml {
        private xml() {}

        public static final int file_provider_paths = 0x7f0d0000;
        public static final int network_security_config = 0x7f0d0001;
    }
}
