package com.quaviro.fangarden.tfboys;

public final class R {

  public static final class drawable {
    public static final int user_send_status_btn_p=0x7f020538;
    public static final int user_unfollow_btn=0x7f020539;
    public static final int user_unfollow_btn_p=0x7f02053a;
    public static final int user_unfollow_manual_btn=0x7f02053b;
    public static final int user_unfollow_manual_btn_p=0x7f02053c;
    public static final int user_verify_icon=0x7f02053d;
    public static final int verify_list_title=0x7f02053e;
    public static final int video_image_title=0x7f02053f;
    public static final int video_title=0x7f020540;
    public static final int view_pager_imgdefault=0x7f020541;
    public static final int vip_bg_iphone4=0x7f020542;
    public static final int vip_bg_iphone5=0x7f020543;
    public static final int vip_expire_icon=0x7f020544;
    public static final int vip_icon=0x7f020545;
    public static final int vip_month_icon=0x7f020546;
    public static final int vip_pay_btn=0x7f020547;
    public static final int vip_season_icon=0x7f020548;
    public static final int vip_title=0x7f020549;
    public static final int vip_wallpaper_title=0x7f02054a;
    public static final int vip_year_icon=0x7f02054b;
    public static final int vm_mobile_bindok=0x7f02054c;
    public static final int vm_mobile_nobind=0x7f02054d;
    public static final int vm_mobile_notbind=0x7f02054e;
    public static final int vm_mobile_num=0x7f02054f;
    public static final int vm_mobile_upbind=0x7f020550;
    public static final int vm_mobile_yesbind=0x7f020551;
    public static final int vpi__tab_selected_focused_holo=0x7f020552;
    public static final int vpi__tab_selected_holo=0x7f020553;
    public static final int vpi__tab_selected_pressed_holo=0x7f020554;
    public static final int vpi__tab_unselected_focused_holo=0x7f020555;
    public static final int vpi__tab_unselected_holo=0x7f020556;
    public static final int vpi__tab_unselected_pressed_holo=0x7f020557;
    public static final int wall_audio_bg_selector=0x7f020558;
    public static final int wall_audio_single_bg_selector=0x7f020559;
    public static final int wall_btn_cm_selector=0x7f02055a;
    public static final int wall_btn_delete_selector=0x7f02055b;
    public static final int wall_btn_like_no_selector=0x7f02055c;
    public static final int wall_btn_like_selector=0x7f02055d;
    public static final int wall_btn_report_selector=0x7f02055e;
    public static final int wall_btn_share_selector=0x7f02055f;
    public static final int wall_btn_top_selector=0x7f020560;
    public static final int wall_btn_untop_selector=0x7f020561;
    public static final int wall_hot_btn=0x7f020562;
    public static final int wall_hot_btn_p=0x7f020563;
    public static final int wall_hot_icon=0x7f020564;
    public static final int wall_item_audio_bg=0x7f020565;
    public static final int wall_item_audio_bg_p=0x7f020566;
    public static final int wall_item_audio_only_bg=0x7f020567;
    public static final int wall_item_audio_only_bg_p=0x7f020568;
    public static final int wall_item_audio_time=0x7f020569;
    public static final int wall_item_btn_line=0x7f02056a;
    public static final int wall_item_like_audio_bg=0x7f02056b;
    public static final int wall_item_like_audio_bg_p=0x7f02056c;
    public static final int wall_item_like_no_hint=0x7f02056d;
    public static final int wall_item_location_icon=0x7f02056e;
    public static final int wall_item_time_icon=0x7f02056f;
    public static final int wall_item_time_line=0x7f020570;
    public static final int wall_item_top_bg=0x7f020571;
    public static final int wall_like_audio_bg_selector=0x7f020572;
    public static final int wall_menu_all_bg_selector=0x7f020573;
    public static final int wall_menu_bg=0x7f020574;
    public static final int wall_menu_follow_bg_selector=0x7f020575;
    public static final int wall_menu_star_bg_selector=0x7f020576;
    public static final int wall_menu_verify_bg_selector=0x7f020577;
    public static final int wall_online_user_bg=0x7f020578;
    public static final int wall_shade=0x7f020579;
    public static final int wallpaper_item_bg=0x7f02057a;
    public static final int wallpaper_title=0x7f02057b;
    public static final int webview_refresh_btn=0x7f02057c;
    public static final int webview_refresh_btn_p=0x7f02057d;
    public static final int wheel_bg=0x7f02057e;
    public static final int wheel_val=0x7f02057f;
    public static final int white_shade=0x7f020580;
    public static final int yiy_btn_cp_save_selector=0x7f020581;
    public static final int yiy_btn_cp_selector=0x7f020582;
    public static final int yiy_btn_cp_share_selector=0x7f020583;
    public static final int yiy_btn_person_follow_selector=0x7f020584;
    public static final int yiy_btn_person_see_selector=0x7f020585;
    public static final int yiy_btn_person_selector=0x7f020586;
    public static final int yiy_btn_person_unfollow_selector=0x7f020587;
    public static final int yiy_btn_pic_selector=0x7f020588;
    public static final int yiy_btn_pic_share_selector=0x7f020589;
    public static final int yiy_btn_retry_selector=0x7f02058a;
    public static final int yyt_login_psw_icon=0x7f02058b;
    public static final int yyt_login_psw_icon_ok=0x7f02058c;
    public static final int yyt_login_title=0x7f02058d;
    public static final int yyt_register_title=0x7f02058e;
  }

  public static final class dimen {
		public static final int avatar_msg_ad_h=0x7f080051;
		public static final int avatar_msg_ad_h_in=0x7f08004f;
		public static final int avatar_msg_ad_w=0x7f080050;
		public static final int avatar_msg_ad_w_in=0x7f08004e;
		public static final int avatar_msg_list_h_in=0x7f080045;
		public static final int avatar_msg_list_w_in=0x7f080044;
		public static final int avatar_person_info_h=0x7f08004b;
		public static final int avatar_person_info_h_in=0x7f08004d;
		public static final int avatar_person_info_w=0x7f08004a;
		public static final int avatar_person_info_w_in=0x7f08004c;
		public static final int avatar_person_list_h=0x7f080047;
		public static final int avatar_person_list_h_in=0x7f080049;
		public static final int avatar_person_list_w=0x7f080046;
		public static final int avatar_person_list_w_in=0x7f080048;
        public static final int contact_item_height=0x7f080036;
        public static final int header_person=0x7f080061;
		public static final int header_wall=0x7f08003f;
        public static final int header_wall_in=0x7f080040;
        public static final int info_item_h=0x7f080065;

		public static final int item_left_icon_large=0x7f080025;
		public static final int item_left_icon_small=0x7f080026;
        public static final int live_item_h=0x7f080039;
        public static final int live_item_w=0x7f080038;

        public static final int margin_title=0x7f08003b;
        public static final int margin_title_plus=0x7f08003e;
        public static final int margin_top_avatar=0x7f080063;
        public static final int margin_top_name=0x7f080064;
        public static final int mini_add_card_margin_left = 0x7f080017;
		public static final int mini_element_default_height = 0x7f08001a;
		public static final int mini_margin_1 = 0x7f080008;
		public static final int mini_margin_10 = 0x7f08000e;
		public static final int mini_margin_13 = 0x7f08000a;
		public static final int mini_margin_15 = 0x7f080010;
		public static final int mini_margin_19 = 0x7f080011;
		public static final int mini_margin_20 = 0x7f080012;
		public static final int mini_margin_27 = 0x7f080018;
		public static final int mini_margin_3 = 0x7f080009;
		public static final int mini_margin_42 = 0x7f080019;
		public static final int mini_margin_6 = 0x7f08000d;
		public static final int mini_margin_bottom = 0x7f080015;
		public static final int mini_margin_default = 0x7f080016;
		public static final int mini_margin_left = 0x7f08000f;
		public static final int mini_margin_right = 0x7f080014;
		public static final int mini_margin_textview_13 = 0x7f08000b;
		public static final int mini_margin_textview_6 = 0x7f08000c;
		public static final int mini_margin_top = 0x7f080013;
		public static final int mini_text_size_14 = 0x7f080024;
		public static final int mini_text_size_large = 0x7f08001f;
		public static final int mini_text_size_link = 0x7f080023;
		public static final int mini_text_size_medium = 0x7f080020;
		public static final int mini_text_size_small = 0x7f080021;
		public static final int mini_text_size_x_small = 0x7f080022;
		public static final int mini_text_size_xx_large = 0x7f08001e;
		public static final int mini_title_height = 0x7f08001d;
		public static final int mini_win_default_height = 0x7f08001b;
		public static final int mini_win_default_width = 0x7f08001c;
        public static final int msg_item_line_left=0x7f080052;
        public static final int msg_like_item_image_size=0x7f080053;
        public static final int msg_pic_default_height=0x7f080054;
        public static final int msg_wall_more_h=0x7f080056;
        public static final int msg_wall_more_w=0x7f080055;

		public static final int msp_dimen_40 = 0x7f080006;
		public static final int msp_dimen_input_40 = 0x7f080007;
		public static final int msp_font_medium = 0x7f080000;
		public static final int msp_margin_bottom = 0x7f080004;
		public static final int msp_margin_default = 0x7f080005;
		public static final int msp_margin_left = 0x7f080001;
		public static final int msp_margin_right = 0x7f080003;
		public static final int msp_margin_top = 0x7f080002;
        public static final int package_image_size=0x7f08005c;
        public static final int package_image_view_h=0x7f08005b;
        public static final int package_image_view_w=0x7f08005a;
        public static final int package_item_h=0x7f080059;
        public static final int package_item_w=0x7f080058;
        public static final int package_video_size_h=0x7f080060;
        public static final int package_video_size_w=0x7f08005f;
        public static final int package_video_view_h=0x7f08005e;
        public static final int package_video_view_w=0x7f08005d;
        public static final int padding_pic=0x7f080057;
		public static final int push_set_item_h=0x7f080035;
        public static final int reg_item_margin=0x7f080037;

        public static final int share_item_height=0x7f080041;
        public static final int share_item_width=0x7f080042;
            public static final int spb_default_stroke_separator_length=0x7f080027;
            public static final int spb_default_stroke_width=0x7f080028;
		public static final int text_size_12 = 0x7f080029;
		public static final int text_size_16 = 0x7f08002a;
		public static final int text_size_18 = 0x7f08002b;
		public static final int text_size_20 = 0x7f08002c;
		public static final int text_size_22 = 0x7f08002d;
		public static final int text_size_24 = 0x7f08002e;
		public static final int text_size_26 = 0x7f08002f;
		public static final int text_size_28 = 0x7f080030;
		public static final int text_size_30 = 0x7f080031;
		public static final int text_size_34 = 0x7f080032;
		public static final int text_size_clock = 0x7f080033;
		public static final int text_size_clock_s = 0x7f080034;
        public static final int title_black_h=0x7f08003d;
        public static final int title_height=0x7f08003c;
        public static final int title_text_size=0x7f08003a;
        public static final int top_bg_height=0x7f080062;
        public static final int wallpaper_space=0x7f080043;
    }

    public static final class color {
		public static final int Calendar_HeaderBg=0x7f070027;
		public static final int Calendar_HeaderText = 0x7f070026;
		public static final int Calendar_Text = 0x7f070028;
		public static final int Calendar_TextBg = 0x7f070029;
		public static final int audio_pb_default = 0x7f07002b;
		public static final int audio_pb_progress = 0x7f07002c;
		public static final int bg_color = 0x7f070074;
		public static final int black =0x7f07002d;
		public static final int  blue_color=0x7f07005d;

		public static final int bind_phone=0x7f07005b;
        public static final int cabinet_hint=0x7f070060;
        public static final int cabinet_icon_text=0x7f070061;
        public static final int cabinet_pay_money=0x7f070062;
		public static final int clock_bg = 0x7f070050;
		public static final int cm_replay_color = 0x7f07006a;

		public static final int copyright_color = 0x7f070053;
        public static final int daily_bg=0x7f07001e;
		public static final int dlg_bg_color = 0x7f070021;
		public static final int emoticons_shade_line_color = 0x7f070047;
		public static final int emoticons_text_color = 0x7f070046;
		public static final int face_bg_color = 0x7f070024;
		public static final int face_hint_color = 0x7f070025;
        public static final int gray=0x7f070020;
		public static final int gray_level_1 = 0x7f070049;
		public static final int gray_level_2 = 0x7f07004a;
		public static final int gray_level_3 = 0x7f07004b;
		public static final int gray_level_4 = 0x7f07004c;
		public static final int gray_level_5 = 0x7f07004d;
		public static final int gray_level_6 = 0x7f07004e;
		public static final int gray_level_7 = 0x7f07004f;
        public static final int green=0x7f07001f;
		public static final int home_bg = 0x7f070051;
		public static final int home_color = 0x7f070052;

		public static final int home_hint_color = 0x7f070055;
		public static final int image_bg_color = 0x7f070056;
		public static final int image_title_color = 0x7f070064;
		public static final int live_bg = 0x7f07003c;
		public static final int login_hint = 0x7f070054;

		public static final int mini_button_text_disable = 0x7f07000c;
		public static final int mini_button_text_normal = 0x7f07000d;
		public static final int mini_card_defaultuse = 0x7f070013;
		public static final int mini_card_edit_pop_shadow = 0x7f070019;
		public static final int mini_card_edti_bk = 0x7f070018;
		public static final int mini_cardlimit_money_color = 0x7f070017;
		public static final int mini_cardlimit_text_color = 0x7f070016;
		public static final int mini_color_gray = 0x7f070014;
		public static final int mini_color_light_gray = 0x7f070015;
		public static final int mini_error_hint_color = 0x7f070007;
		public static final int mini_error_input = 0x7f070008;
		public static final int mini_hint_color = 0x7f070006;
		public static final int mini_input_hint_color = 0x7f070011;
		public static final int mini_list_bg_color = 0x7f07000f;
		public static final int mini_page_bg_color = 0x7f070010;
		public static final int mini_text_black = 0x7f07000b;
		public static final int mini_text_color_gray = 0x7f070005;
		public static final int mini_text_link = 0x7f07000e;
		public static final int mini_text_shadow = 0x7f070009;
		public static final int mini_text_white = 0x7f07000a;
		public static final int mini_win_background = 0x7f070012;

		public static final int mobile_color = 0x7f07005a;
		public static final int msg_at_color = 0x7f07006d;
		public static final int msg_audio_time_color = 0x7f070037;
		public static final int msg_item_onlineuser_bluetext = 0x7f07006b;
		public static final int msg_item_person_color = 0x7f070031;
		public static final int msg_item_text_color = 0x7f070035;
		public static final int msg_item_time_color = 0x7f070036;
		public static final int msg_item_type_like = 0x7f070033;
		public static final int msg_item_type_like_text = 0x7f070034;
		public static final int msg_item_type_org = 0x7f070032;
		public static final int msg_link_color = 0x7f070068;
		public static final int msg_top_color = 0x7f07006e;

		public static final int  msg_topic_color=0x7f07006c;
		public static final int msg_upload_title = 0x7f070069;
		public static final int msp_combox_list_devider_color = 0x7f070004;
		public static final int msp_dialog_tiltle_blue = 0x7f070000;
		public static final int msp_hint_color = 0x7f070002;
		public static final int msp_line_color = 0x7f070003;

		public static final int msp_text_color_gray = 0x7f070001;
		public static final int new_cm_color = 0x7f070057;
		public static final int new_msg_btn_bg = 0x7f07003a;
		public static final int new_msg_hint = 0x7f070039;
		public static final int period_list_gray_bg = 0x7f070042;

		public static final int person_color_n = 0x7f07003b;

		public static final int person_p_color = 0x7f070075;


		public static final int pic_loading_bg = 0x7f070038;
		public static final int pullview_black = 0x7f070022;
		public static final int pullview_nonetwork = 0x7f070023;
		public static final int question_list_gray = 0x7f070043;
		public static final int question_list_gray_bg = 0x7f070044;

		public static final int question_list_item_gray_bg = 0x7f070045;
		public static final int radio_text = 0x7f070030;
		public static final int route_text = 0x7f070063;
		public static final int search_addrress = 0x7f07003e;
		public static final int search_hint = 0x7f07003f;
		public static final int search_history_delete = 0x7f070040;

		public static final int setting_translucent_bg=0x7f07001a ;
        public static final int shade_color_b=0x7f07001b ;

        public static final int shade_color_w = 0x7f07001c;
		public static final int sign_pb_color = 0x7f070059;
		public static final int sign_text_color = 0x7f070058;
		public static final int spb_default_color = 0x7f070048;
		public static final int star_color = 0x7f070071;
		public static final int star_home_hint_color = 0x7f070076;

		public static final int textcolor_for_clock_set = 0x7f070077;
		public static final int textcolor_for_person_btn = 0x7f070078;
		public static final int textcolor_for_thumb_selector = 0x7f070079;
		public static final int textcolor_for_yiy_btn = 0x7f07007a;
		public static final int thumb_date_color = 0x7f070073;
		public static final int thumb_diary_bg_color = 0x7f070072;
		public static final int trace_btn_color = 0x7f07002a;
		public static final int trace_item_normal_color = 0x7f070067;
		public static final int trace_item_press_color = 0x7f070066;
		public static final int trace_mark_color = 0x7f070065;
		public static final int transparent = 0x7f07002f;
		public static final int wallpaper_month_text = 0x7f07003d;
		public static final int warning_bind_phone = 0x7f07005c;
		public static final int web_color = 0x7f07001d;
		public static final int white = 0x7f07002e;
		public static final int white_percent_color = 0x7f07005f;
        public static final int yellow_color=0x7f07005e;
        public static final int yiy_bg=0x7f070041;
        public static final int yiy_btn_bg=0x7f07006f;
        public static final int yiy_btn_text=0x7f070070;

	}

	public static final class bool{
		public static final int spb_default_mirror_mode = 0x7f0e0001;
		public static final int spb_default_progressiveStart_activated = 0x7f0e0002;
		public static final int spb_default_reversed = 0x7f0e0000;
    }
	public static final class attr{
		public static final int adapterViewBackground = 0x7f010011;
		public static final int arrow_type=0x7f010008;
        public static final int change_backgroud = 0x7f010010;
        public static final int headerBackground = 0x7f010012;
        public static final int headerTextColor = 0x7f010013;
        public static final int isPassword = 0x7f010003;
		public static final int labelName = 0x7f010000;
        public static final int left_image = 0x7f01000b;
        public static final int left_imageHeight = 0x7f01000d;
        public static final int left_imageWidth = 0x7f01000c;
        public static final int left_largeSize = 0x7f01000e;
        public static final int left_text=0x7f010009;
        public static final int left_text_2=0x7f01000a;
		public static final int maxInputLength=0x7f010004;
		public static final int miniInputHint=0x7f010002;
		public static final int mode = 0x7f010014;
		public static final int right_image = 0x7f01000f;
        public static final int rightIcon=0x7f010001;
        public static final int show_arrow = 0x7f010007;
        public static final int tableStyle = 0x7f010006;

		/** The type of the table
         */
        public static final int tableType = 0x7f010005;

        public static final int vpiCirclePageIndicatorStyle = 0x7f010015;
        public static final int vpiIconPageIndicatorStyle = 0x7f010016;
        public static final int vpiLinePageIndicatorStyle = 0x7f010017;
        public static final int vpiTabPageIndicatorStyle = 0x7f010019;
		public static final int vpiTitlePageIndicatorStyle = 0x7f010018;
		public static final int vpiUnderlinePageIndicatorStyle = 0x7f01001a;
    }
	public static final class array{

		public static final int alarmclock_week = 0x7f0c0000;
		public static final int astro = 0x7f0c0007;
        public static final int calender_mouth = 0x7f0c0003;
        public static final int calender_week = 0x7f0c0002;
        public static final int daily_week = 0x7f0c0001;
        public static final int face_string = 0x7f0c0009;
        public static final int jifen_content_1 = 0x7f0c0005;
        public static final int jifen_content_2 = 0x7f0c0006;
        public static final int jifen_title=0x7f0c0004;
        public static final int meal_tickets = 0x7f0c0008;
        public static final int province_city = 0x7f0c000a;
    }

	public static final class anim{
        public static final int anim_like_in=0x7f040000;
        public static final int anim_like_in_2=0x7f040001;
        public static final int anim_like_undo=0x7f040002;
        public static final int anim_like_undo_1=0x7f040003;
        public static final int anim_thumb_fading_in=0x7f040004;
        public static final int anim_trace_in = 0x7f040005;
        public static final int anim_trace_out = 0x7f040006;
        public static final int audio_fading_in = 0x7f040007;
        public static final int audio_fading_out = 0x7f040008;
        public static final int bottom_drop_hide = 0x7f040009;
        public static final int bottom_drop_show=0x7f04000a;
        public static final int chat_btn_rotate = 0x7f04000b;
        public static final int chat_btn_rotate_r = 0x7f04000c;

		public static final int daily_up_in = 0x7f04000d;
		public static final int daily_up_out = 0x7f04000e;

		public static final int enter = 0x7f04000f;
		public static final int enter_left = 0x7f040010;
		public static final int enter_right = 0x7f040011;
        public static final int exit_left = 0x7f040012;
		public static final int exit_right = 0x7f040013;
        public static final int fading_in = 0x7f040014;
		public static final int fading_out = 0x7f040015;
        public static final int hold_on = 0x7f040016;
        public static final int image_enter = 0x7f040017;
        public static final int image_exit = 0x7f040018;
		public static final int msp_alpha_out = 0x7f040019;
        public static final int msp_left_in = 0x7f04001a;
		public static final int msp_left_out = 0x7f04001b;
        public static final int msp_right_in = 0x7f04001c;
		public static final int msp_right_out = 0x7f04001d;
        public static final int out = 0x7f04001e;
        public static final int radio_to_left_hide = 0x7f04001f;
        public static final int radio_to_left_show = 0x7f040020;
        public static final int radio_to_right_hide = 0x7f040021;
        public static final int radio_to_right_show = 0x7f040022;
        public static final int sign_add_anim = 0x7f040023;
        public static final int title_drop_hide = 0x7f040024;
        public static final int title_drop_show = 0x7f040025;
        public static final int upload_fading_in = 0x7f040026;
        public static final int yiy_center_roll_1 = 0x7f040027;
        public static final int yiy_center_roll_2 = 0x7f040028;
        public static final int yiy_center_roll_3 = 0x7f040029;
    }
}
