package com.obrilor.sdk.account;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int focus = 2130968928;
        public static final int innerBottomPadding = 2130968979;
        public static final int innerIconTopPadding = 2130968980;
        public static final int innerLeftPadding = 2130968981;
        public static final int innerMargin = 2130968982;
        public static final int innerMarginRightIcon = 2130968983;
        public static final int innerRightPadding = 2130968984;
        public static final int innerTopPadding = 2130968985;
        public static final int tabBackgroud = 2130969313;
        public static final int textSize = 2130969374;

        private attr() {
        }
    }

    public static final class color {
        public static final int activity_bg = 2131099675;
        public static final int big_btn_solid = 2131099682;
        public static final int black_40 = 2131099683;
        public static final int black_90 = 2131099684;
        public static final int btn_frame_color = 2131099691;
        public static final int common_text_color = 2131099795;
        public static final int common_unselected_text_color = 2131099796;
        public static final int confirm_btn_solid = 2131099797;
        public static final int dialog_bg = 2131099836;
        public static final int dialog_btn_focus = 2131099837;
        public static final int dialog_btn_solid = 2131099838;
        public static final int dialog_shadow = 2131099839;
        public static final int dialog_title_icon_color = 2131099840;
        public static final int edit_bg_focused = 2131099845;
        public static final int edit_bg_solid = 2131099846;
        public static final int edit_bg_unfocused = 2131099847;
        public static final int edit_hint_color = 2131099848;
        public static final int edit_text_focused = 2131099849;
        public static final int edit_text_unfocused = 2131099850;
        public static final int empty_data_btn_text_color = 2131099851;
        public static final int episode_definition_word = 2131099852;
        public static final int input_source_disabled_color = 2131099861;
        public static final int input_source_enabled_color = 2131099862;
        public static final int input_source_state_color = 2131099863;
        public static final int item_productinfo_text_color_20 = 2131099864;
        public static final int item_productinfo_text_color_60 = 2131099865;
        public static final int item_subtitle_text_color = 2131099866;
        public static final int item_text_color_20 = 2131099867;
        public static final int item_text_color_40 = 2131099868;
        public static final int item_text_color_80 = 2131099869;
        public static final int pair_num_bg_color = 2131099952;
        public static final int system_info_bg = 2131099981;
        public static final int textcolor_cur_actived = 2131099984;
        public static final int textcolor_f1_100 = 2131099985;
        public static final int textcolor_f1_40 = 2131099986;
        public static final int textcolor_white_10 = 2131099987;
        public static final int textcolor_white_100 = 2131099988;
        public static final int textcolor_white_15 = 2131099989;
        public static final int textcolor_white_20 = 2131099990;
        public static final int textcolor_white_30 = 2131099991;
        public static final int textcolor_white_40 = 2131099992;
        public static final int textcolor_white_5 = 2131099993;
        public static final int textcolor_white_60 = 2131099994;
        public static final int textcolor_white_8 = 2131099995;
        public static final int textcolor_white_80 = 2131099996;
        public static final int tips_registerd_color = 2131099997;
        public static final int transparent = 2131100000;
        public static final int wifi_add_btn_bg = 2131100003;
        public static final int wifi_add_dialog_bg = 2131100004;
        public static final int wifi_add_item_indicator = 2131100005;
        public static final int wifi_item_connected_text_color = 2131100006;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165263;
        public static final int activity_vertical_margin = 2131165264;
        public static final int big_btn_height = 2131165267;
        public static final int bigbtn_focus_padding = 2131165268;
        public static final int bigbtn_unfocus_padding = 2131165269;
        public static final int common_24px_text_size = 2131165273;
        public static final int common_28px_text_size = 2131165274;
        public static final int common_30px_text_size = 2131165275;
        public static final int common_32px_text_size = 2131165276;
        public static final int common_36px_text_size = 2131165277;
        public static final int common_38px_text_size = 2131165278;
        public static final int common_42px_text_size = 2131165279;
        public static final int common_44px_text_size = 2131165280;
        public static final int common_48px_text_size = 2131165281;
        public static final int common_54px_text_size = 2131165282;
        public static final int common_62px_text_size = 2131165283;
        public static final int common_64px_text_size = 2131165284;
        public static final int common_68px_text_size = 2131165285;
        public static final int del_btn_width = 2131165294;
        public static final int detail_info_textview_height = 2131165341;
        public static final int detail_info_textview_width = 2131165342;
        public static final int detail_info_view_height = 2131165343;
        public static final int detail_info_view_width = 2131165344;
        public static final int dialog_bg_radius = 2131165345;
        public static final int dialog_button_focus_width = 2131165346;
        public static final int dialog_button_height = 2131165347;
        public static final int dialog_button_radius = 2131165348;
        public static final int dialog_button_width = 2131165349;
        public static final int dialog_height2 = 2131165350;
        public static final int dialog_height3 = 2131165351;
        public static final int dialog_text_linespace = 2131165352;
        public static final int dialog_text_margin = 2131165353;
        public static final int dialog_width = 2131165354;
        public static final int dimen_012px = 2131165355;
        public static final int dimen_05px = 2131165356;
        public static final int dimen_100px = 2131165357;
        public static final int dimen_10px = 2131165358;
        public static final int dimen_148px = 2131165359;
        public static final int dimen_156px = 2131165360;
        public static final int dimen_15px = 2131165361;
        public static final int dimen_16px = 2131165362;
        public static final int dimen_200px = 2131165363;
        public static final int dimen_204px = 2131165364;
        public static final int dimen_20px = 2131165365;
        public static final int dimen_240px = 2131165366;
        public static final int dimen_24px = 2131165367;
        public static final int dimen_26px = 2131165368;
        public static final int dimen_286px = 2131165369;
        public static final int dimen_28px = 2131165370;
        public static final int dimen_2px = 2131165371;
        public static final int dimen_300px = 2131165372;
        public static final int dimen_30px = 2131165373;
        public static final int dimen_32px = 2131165374;
        public static final int dimen_336px = 2131165375;
        public static final int dimen_36px = 2131165376;
        public static final int dimen_40px = 2131165377;
        public static final int dimen_43px = 2131165378;
        public static final int dimen_44px = 2131165379;
        public static final int dimen_46px = 2131165380;
        public static final int dimen_48px = 2131165381;
        public static final int dimen_4px = 2131165382;
        public static final int dimen_500px = 2131165383;
        public static final int dimen_566px = 2131165384;
        public static final int dimen_60px = 2131165385;
        public static final int dimen_68px = 2131165386;
        public static final int dimen_6px = 2131165387;
        public static final int dimen_75px = 2131165388;
        public static final int dimen_80px = 2131165389;
        public static final int dimen_88px = 2131165390;
        public static final int dimen_8px = 2131165391;
        public static final int dimen_90px = 2131165392;
        public static final int dimen_96px = 2131165393;
        public static final int editbox_height = 2131165396;
        public static final int editbox_width = 2131165397;
        public static final int edittext_unfocus_padding = 2131165398;
        public static final int edittext_unfocus_radius = 2131165399;
        public static final int edittext_unfocus_width = 2131165400;
        public static final int login_btn_width = 2131165416;
        public static final int login_entry_btn1_marginBottom = 2131165417;
        public static final int login_entry_height = 2131165418;
        public static final int login_entry_marginBottom = 2131165419;
        public static final int output_listview_height = 2131165603;
        public static final int output_listview_width = 2131165604;
        public static final int settings_title_marginbottom = 2131167538;
        public static final int settings_title_margintop = 2131167539;
        public static final int small_btn_height = 2131167540;
        public static final int small_btn_width = 2131167541;
        public static final int verifycode_btn_width = 2131167627;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int editbox_focused_bg = 2131230949;
        public static final int empty_data_btn_bg = 2131230950;
        public static final int empty_data_focus_btn = 2131230951;
        public static final int empty_data_unfocus_btn = 2131230952;
        public static final int fun_dialog_bg = 2131230999;
        public static final int ic_loading_buffer = 2131231022;
        public static final int ic_vistor = 2131231027;
        public static final int indicator_focus = 2131231044;
        public static final int left = 2131231045;
        public static final int loading_dialog = 2131231079;
        public static final int login_entry_bg = 2131231131;
        public static final int no_data_icon = 2131231208;
        public static final int privilege = 2131231248;
        public static final int qrcode_ali_logo = 2131231252;
        public static final int qrcode_weixin_logo = 2131231253;
        public static final int right = 2131231255;
        public static final int selector_bigbtn_bg = 2131231266;
        public static final int selector_btn_color = 2131231267;
        public static final int selector_dialog_btn_bg = 2131231271;
        public static final int selector_editbox_bg = 2131231272;
        public static final int selector_editbox_hint_textcolor = 2131231273;
        public static final int selector_editbox_textcolor = 2131231274;
        public static final int selector_number_bg = 2131231283;
        public static final int selector_smallbtn_bg = 2131231288;
        public static final int tv_fun_icon_menu = 2131231306;
        public static final int tv_tab_font_color = 2131231307;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_decript = 2131296314;
        public static final int agreement_text = 2131296327;
        public static final int agreement_title = 2131296328;
        public static final int base_container = 2131296344;
        public static final int base_fragment_container = 2131296345;
        public static final int button_1 = 2131296388;
        public static final int button_2 = 2131296389;
        public static final int checknet = 2131296399;
        public static final int content_input = 2131296430;
        public static final int dial_container = 2131296457;
        public static final int dial_delete = 2131296458;
        public static final int dialog_btn_cancel = 2131296459;
        public static final int dialog_btn_confirm = 2131296460;
        public static final int dialog_btn_confirm1 = 2131296461;
        public static final int dialog_btn_confirm2 = 2131296462;
        public static final int dialog_content = 2131296464;
        public static final int dialog_layout = 2131296465;
        public static final int dialog_title = 2131296466;
        public static final int dialog_title1 = 2131296467;
        public static final int dialog_title2 = 2131296468;
        public static final int dialog_view = 2131296469;
        public static final int digital_0 = 2131296470;
        public static final int digital_1 = 2131296471;
        public static final int digital_2 = 2131296472;
        public static final int digital_3 = 2131296473;
        public static final int digital_4 = 2131296474;
        public static final int digital_5 = 2131296475;
        public static final int digital_6 = 2131296476;
        public static final int digital_7 = 2131296477;
        public static final int digital_8 = 2131296478;
        public static final int digital_9 = 2131296479;
        public static final int edittext_1 = 2131296498;
        public static final int edittext_1_tips = 2131296499;
        public static final int edittext_2 = 2131296500;
        public static final int edittext_password = 2131296501;
        public static final int edittext_username = 2131296502;
        public static final int indicator = 2131296588;
        public static final int login = 2131296675;
        public static final int no_data_icon = 2131296729;
        public static final int no_data_title = 2131296730;
        public static final int pay_image = 2131296751;
        public static final int pay_menu_tip = 2131296752;
        public static final int pay_price_layout = 2131296755;
        public static final int pay_qrcode = 2131296756;
        public static final int pay_text = 2131296757;
        public static final int pay_tip_prefix = 2131296759;
        public static final int pay_tip_suffix = 2131296760;
        public static final int pay_tip_tel = 2131296761;
        public static final int progressBar = 2131296780;
        public static final int pwd_forget = 2131296784;
        public static final int pwd_tips = 2131296785;
        public static final int real_money = 2131296788;
        public static final int register = 2131296807;
        public static final int reload = 2131296808;
        public static final int setting_subtitle = 2131296865;
        public static final int setting_title = 2131296866;
        public static final int stub = 2131296901;
        public static final int tab_icon = 2131296911;
        public static final int tab_layout = 2131296912;
        public static final int tab_title = 2131296913;
        public static final int title = 2131296943;

        private id() {
        }
    }

    public static final class integer {
        public static final int btn_tag_state = 2131361796;
        public static final int tv_tab_icon = 2131361816;
        public static final int tv_tab_index = 2131361817;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_base_fragment = 2131492894;
        public static final int common_dialog2 = 2131492932;
        public static final int common_dialog3 = 2131492933;
        public static final int dialog_phone_bound = 2131492962;
        public static final int fragment_login = 2131492971;
        public static final int fragment_phonebound = 2131492978;
        public static final int fragment_register = 2131492980;
        public static final int layout_loading_progress = 2131493041;
        public static final int layout_phone_verifycode = 2131493042;
        public static final int layout_title = 2131493043;
        public static final int login_entry_dialog = 2131493049;
        public static final int no_data_layout = 2131493087;
        public static final int pay_agreement = 2131493103;
        public static final int pay_qrcode = 2131493104;
        public static final int tv_tab_view_layout = 2131493127;

        private layout() {
        }
    }

    public static final class raw {
        public static final int iconfont = 2131755008;
        public static final int payagreement = 2131755009;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820597;
        public static final int cancel = 2131820601;
        public static final int checknet = 2131820605;
        public static final int choose_text = 2131820607;
        public static final int connecttimeout = 2131820610;
        public static final int content_pay_comfirm_exitdlg = 2131820611;
        public static final int exit = 2131820613;
        public static final int help_tel = 2131820660;
        public static final int help_tel_fun = 2131820661;
        public static final int hint_input_funcode = 2131820663;
        public static final int hint_input_password = 2131820664;
        public static final int hint_login_input_username = 2131820665;
        public static final int hint_piccode_input = 2131820666;
        public static final int hint_register_input_username = 2131820667;
        public static final int hint_set_password = 2131820668;
        public static final int label_account_bound = 2131820672;
        public static final int label_account_login = 2131820673;
        public static final int label_account_register = 2131820674;
        public static final int label_bound = 2131820675;
        public static final int label_find_pwd = 2131820676;
        public static final int label_get_verifycode = 2131820677;
        public static final int label_get_verifycode_again_final = 2131820678;
        public static final int label_get_verifycode_again_timer = 2131820679;
        public static final int label_login = 2131820680;
        public static final int label_login_subtitle = 2131820681;
        public static final int label_login_subtitle_fun = 2131820682;
        public static final int label_pwd_forget = 2131820683;
        public static final int label_register = 2131820684;
        public static final int label_set_password = 2131820685;
        public static final int login_option_fun = 2131820692;
        public static final int login_option_visitor = 2131820693;
        public static final int pay_agreement_title = 2131820769;
        public static final int pay_real_money = 2131820770;
        public static final int phone_bound_btn1 = 2131820771;
        public static final int phone_bound_btn2 = 2131820772;
        public static final int phone_bound_content = 2131820773;
        public static final int phone_bound_title1 = 2131820774;
        public static final int phone_bound_title2 = 2131820775;
        public static final int push_text = 2131820823;
        public static final int reloaddata = 2131820825;
        public static final int settings_account_buy_media_money_type = 2131820831;
        public static final int tips_password_length = 2131820835;
        public static final int tips_phone_bounded = 2131820836;
        public static final int tips_phone_invalid = 2131820837;
        public static final int tips_phone_registered = 2131820838;
        public static final int tips_phone_unregistered = 2131820839;
        public static final int toast_invalid_login_phone = 2131820841;
        public static final int toast_invalid_network = 2131820842;
        public static final int toast_invalid_register_code = 2131820843;
        public static final int toast_invalid_register_pwd = 2131820844;
        public static final int toast_load_failed = 2131820845;
        public static final int toast_login_failed = 2131820846;
        public static final int toast_login_failed_incorrect_pwd = 2131820847;
        public static final int toast_login_failed_unregister = 2131820848;
        public static final int toast_login_success = 2131820849;
        public static final int toast_password_different = 2131820850;
        public static final int toast_pay_failed = 2131820851;
        public static final int toast_pay_success = 2131820852;
        public static final int toast_register_failed = 2131820853;
        public static final int toast_register_failed_code_err = 2131820854;
        public static final int toast_register_failed_registered = 2131820855;
        public static final int toast_reset_password_failed = 2131820856;
        public static final int toast_reset_password_failed_code_err = 2131820857;
        public static final int toast_reset_password_failed_unregister = 2131820858;
        public static final int toast_reset_password_success = 2131820859;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886089;
        public static final int AppTheme = 2131886090;
        public static final int DialogButton = 2131886312;
        public static final int Dialog_Fullscreen = 2131886314;
        public static final int MenuDialog_Fullscreen = 2131886335;
        public static final int loading_dialog = 2131886798;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] Indicator = {2130968928, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130969313, 2130969374};
        public static final int Indicator_focus = 0;
        public static final int Indicator_innerBottomPadding = 1;
        public static final int Indicator_innerIconTopPadding = 2;
        public static final int Indicator_innerLeftPadding = 3;
        public static final int Indicator_innerMargin = 4;
        public static final int Indicator_innerMarginRightIcon = 5;
        public static final int Indicator_innerRightPadding = 6;
        public static final int Indicator_innerTopPadding = 7;
        public static final int Indicator_tabBackgroud = 8;
        public static final int Indicator_textSize = 9;

        private styleable() {
        }
    }
}
