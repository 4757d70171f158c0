package com.solbelor.bannerad;

public final class R {
    public static final class drawable {
        public static final int banner_ad_button_bg = 2130837505;
        public static final int banner_ad_dialog_bg = 2130837506;
        public static final int banner_ad_item_bg = 2130837507;
        public static final int banner_ad_msg_dialog = 2130837508;
        public static final int banner_ad_title = 2130837509;
        public static final int banner_facebook = 2130837510;
        public static final int banner_first_page_word = 2130837511;
        public static final int banner_first_page_word_1 = 2130837512;
        public static final int banner_first_page_word_slot = 2130837513;
        public static final int banner_firstpage_close_btn = 2130837514;
        public static final int banner_firstpage_close_btn_normal = 2130837515;
        public static final int banner_firstpage_close_btn_pressed = 2130837516;
        public static final int banner_firstpage_download_btn = 2130837517;
        public static final int banner_firstpage_download_btn_normal = 2130837518;
        public static final int banner_firstpage_download_btn_pressed = 2130837519;
        public static final int banner_notification = 2130837520;
        public static final int banner_theapps_logo = 2130837521;
        public static final int banner_twitter = 2130837522;
        public static final int banner_weibo = 2130837523;
        public static final int fill_box = 2130837608;
    }

    public static final class id {
        public static final int msgtitle_layout = 2131296369;
        public static final int wrapper = 2131296306;
        public static final int button_layout = 2131296307;
        public static final int quit_question = 2131296308;
        public static final int no = 2131296310;
        public static final int yes = 2131296309;
        public static final int layout = 2131296311;
        public static final int game_icon = 2131296312;
        public static final int game_name = 2131296313;
        public static final int download = 2131296314;
        public static final int game_desc = 2131296315;
        public static final int banner_first_page = 2131296316;
        public static final int banner_first_page_image = 2131296317;
        public static final int banner_korea_age = 2131296318;
        public static final int banner_korea_level = 2131296319;
        public static final int banner_facebook = 2131296320;
        public static final int banner_twitter = 2131296321;
        public static final int game_show_root = 2131296322;
        public static final int game_show_close = 2131296323;
        public static final int game_show_download = 2131296324;
        public static final int mail_game_icon = 2131296325;
        public static final int mail_title = 2131296326;
        public static final int mail_pay_content = 2131296327;
        public static final int mail_signup_desc = 2131296328;
        public static final int mail_info = 2131296329;
        public static final int mail_firstName = 2131296330;
        public static final int mail_edit_firstName = 2131296331;
        public static final int mail_lastName = 2131296332;
        public static final int mail_edit_lastName = 2131296333;
        public static final int mail_email = 2131296334;
        public static final int mail_edit_email = 2131296335;
        public static final int mail_convenience = 2131296336;
        public static final int mail_info_secure = 2131296337;
        public static final int mail_privacy_policy = 2131296338;
        public static final int mail_bottom = 2131296339;
        public static final int mail_no_thanks = 2131296340;
        public static final int mail_sign_up = 2131296341;
        public static final int layout_msg_root = 2131296368;
        public static final int msg_notice_title = 2131296370;
        public static final int msg_title = 2131296371;
        public static final int msg_text = 2131296372;
        public static final int msg_action = 2131296373;
        public static final int game_list = 2131296304;
        public static final int ads_loading = 2131296305;
        public static final int ok = 2131296303;
        public static final int notice_title = 2131296302;
        public static final int title_layout = 2131296301;
        public static final int layout_root = 2131296300;
    }

    public static final class layout {
        public static final int banner_list_item = 2130968581;
        public static final int banner_exit_list_item = 2130968578;
        public static final int banner_dialog = 2130968576;
        public static final int banner_first_page = 2130968579;
        public static final int banner_game_show_dialog = 2130968580;
        public static final int banner_exit_dialog = 2130968577;
        public static final int banner_signup = 2130968582;
        public static final int slide_ad = 2130968603;
        public static final int msg_dialog = 2130968598;
    }

    public static final class style {
        public static final int customized_dialog = 2131165193;
        public static final int full_screen_dialog = 2131165194;
    }

    public static final class string {
        public static final int mail_ok_button = 2131099756;
        public static final int mail_progress_content = 2131099758;
        public static final int mail_progress_title = 2131099757;
        public static final int mail_sign_up_fail = 2131099759;
        public static final int invalid_mail_content = 2131099749;
        public static final int invalid_mail_title = 2131099748;
        public static final int mail_fname_empty_content = 2131099751;
        public static final int mail_fname_empty_title = 2131099750;
        public static final int mail_lname_empty_content = 2131099753;
        public static final int mail_lname_empty_title = 2131099752;
        public static final int mail_sign_up_success_content = 2131099755;
        public static final int mail_sign_up_success_title = 2131099754;
        public static final int mail_welcome = 2131099738;
        public static final int mail_convenience = 2131099740;
        public static final int mail_firstName = 2131099741;
        public static final int mail_lastName = 2131099742;
        public static final int mail_privacy_policy = 2131099747;
        public static final int mail_no_thanks = 2131099744;
        public static final int mail_sign_up = 2131099745;
        public static final int mail_signup_desc = 2131099739;
        public static final int mail_email = 2131099743;
        public static final int mail_info_secure = 2131099746;
        public static final int banner_ok = 2131099731;
        public static final int banner_title = 2131099730;
        public static final int banner_message = 2131099732;
        public static final int force_upgrade_title = 2131099768;
        public static final int force_upgrade_message = 2131099769;
        public static final int enable_text_head = 2131099762;
        public static final int enable_text_body2 = 2131099764;
        public static final int enable_text_body4 = 2131099766;
        public static final int enable_text_tail = 2131099767;
        public static final int enable_text_body1 = 2131099763;
        public static final int enable_text_body3 = 2131099765;
        public static final int enable_title = 2131099761;
        public static final int banner_msg_ok = 2131099734;
        public static final int banner_quit_question = 2131099735;
        public static final int banner_yes = 2131099736;
        public static final int banner_no = 2131099737;
        public static final int banner_upgrade = 2131099733;
        public static final int banner_install = 2131099728;
        public static final int banner_app_name = 2131099726;
        public static final int banner_download = 2131099727;
        public static final int banner_open = 2131099729;
        public static final int shortcut_title = 2131099760;
    }
}
