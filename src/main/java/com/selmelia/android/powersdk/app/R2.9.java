package com.selmelia.android.powersdk.app;

// Holds the nested drawable class, which declares integer constants
// for drawable resource identifiers.
public final class R2 {
  /**
   * Code reaches these as R2.drawable.img_ok. Because the class is static it needs no R2 instance,
   * and because it is final no subclass can add or shadow names. Each field is a static final int
   * with a constant initializer, so each is a compile-time constant. That lets it serve as a
   * switch case label or an annotation value, and the compiler copies the number into every class
   * that reads it.
   */
  public static final class drawable {
    /**
     * Values start here at 0xd1d (3357) and rise by exactly one per field, ending at 0xec6 (3782)
     * on the last field. The 426 fields therefore hold 426 distinct values, with no gaps and no
     * repeats. Since no two are equal, any mix of them can be case labels in one switch without a
     * duplicate-label error.
     */
    public static final int img_message_view_loading = 0xd1d;
    public static final int img_message_xtxx = 0xd1e;
    public static final int img_message_zj = 0xd1f;
    public static final int img_named = 0xd20;
    public static final int img_named_obtaim_error = 0xd21;
    public static final int img_named_obtaim_error_black = 0xd22;
    public static final int img_new_remind = 0xd23;
    public static final int img_new_whiteboard = 0xd24;
    public static final int img_new_whiteboard_sel = 0xd25;
    public static final int img_nodoc_bg = 0xd26;
    public static final int img_nodoc_icon = 0xd27;
    public static final int img_not_understand = 0xd28;
    public static final int img_numbers_arrow_t = 0xd29;
    public static final int img_ok = 0xd2a;
    public static final int img_online_numbers_t = 0xd2b;
    public static final int img_open_doc = 0xd2c;
    public static final int img_open_doc_sel = 0xd2d;
    public static final int img_pen_2x = 0xd2e;
    public static final int img_photo_defalut_hd = 0xd2f;
    public static final int img_photo_round = 0xd30;
    public static final int img_pk = 0xd31;
    public static final int img_pmtj = 0xd32;
    public static final int img_point = 0xd33;
    public static final int img_point_sel = 0xd34;
    public static final int img_pop_normal = 0xd35;
    public static final int img_pop_qd = 0xd36;
    public static final int img_pop_qd_02 = 0xd37;
    public static final int img_pop_qd_fail = 0xd38;
    public static final int img_pop_qd_success = 0xd39;
    public static final int img_pop_qd_track = 0xd3a;
    public static final int img_pop_rollcall = 0xd3b;
    public static final int img_pop_rollcall_success = 0xd3c;
    public static final int img_pop_understood = 0xd3d;
    /**
     * img_praise01 to img_praise11 hold 0xd3e to 0xd48, so frame n has the value img_praise01 + n
     * - 1. For example, img_praise11 = 0xd3e + 10 = 0xd48. This holds only while no other name
     * sorts between two frames. img_praise_end follows at 0xd49 because '_' sorts after every
     * digit.
     */
    public static final int img_praise01 = 0xd3e;
    public static final int img_praise02 = 0xd3f;
    public static final int img_praise03 = 0xd40;
    public static final int img_praise04 = 0xd41;
    public static final int img_praise05 = 0xd42;
    public static final int img_praise06 = 0xd43;
    public static final int img_praise07 = 0xd44;
    public static final int img_praise08 = 0xd45;
    public static final int img_praise09 = 0xd46;
    public static final int img_praise10 = 0xd47;
    public static final int img_praise11 = 0xd48;
    public static final int img_praise_end = 0xd49;
    public static final int img_praise_star1 = 0xd4a;
    public static final int img_praise_star2 = 0xd4b;
    public static final int img_praise_star3 = 0xd4c;
    public static final int img_praise_star4 = 0xd4d;
    public static final int img_praise_star6 = 0xd4e;
    public static final int img_refresh_arrow = 0xd4f;
    public static final int img_remind = 0xd50;
    public static final int img_remind_classover = 0xd51;
    public static final int img_remind_late = 0xd52;
    public static final int img_remind_rest = 0xd53;
    public static final int img_section_loadfail = 0xd54;
    public static final int img_section_loadfail2 = 0xd55;
    public static final int img_section_loading = 0xd56;
    public static final int img_section_loading2 = 0xd57;
    public static final int img_section_name_bg = 0xd58;
    public static final int img_section_nocontents = 0xd59;
    public static final int img_section_nocontents2 = 0xd5a;
    public static final int img_shengliu03 = 0xd5b;
    public static final int img_sjxr_font_student = 0xd5c;
    public static final int img_sjxr_font_student_sel = 0xd5d;
    public static final int img_sjxr_light = 0xd5e;
    public static final int img_sjxr_light_1 = 0xd5f;
    public static final int img_sjxr_light_2 = 0xd60;
    public static final int img_sjxr_ribbon1 = 0xd61;
    public static final int img_sjxr_ribbon2 = 0xd62;
    public static final int img_sjxr_ribbon3 = 0xd63;
    public static final int img_sjxr_ribbon4 = 0xd64;
    public static final int img_sjxr_ribbon5 = 0xd65;
    public static final int img_sjxr_winning = 0xd66;
    public static final int img_student = 0xd67;
    public static final int img_success = 0xd68;
    public static final int img_swipe_gestures = 0xd69;
    public static final int img_turn_2x = 0xd6a;
    public static final int img_tutorial_file = 0xd6b;
    public static final int img_tutorial_more = 0xd6c;
    public static final int img_tutorial_opennew = 0xd6d;
    public static final int img_tutorial_switch = 0xd6e;
    public static final int img_tutorial_text01 = 0xd6f;
    public static final int img_tutorial_text02 = 0xd70;
    public static final int img_tutorial_text03 = 0xd71;
    public static final int img_tutorial_text04 = 0xd72;
    public static final int img_tutorial_text_t = 0xd73;
    public static final int img_tutorial_zyll = 0xd74;
    public static final int img_tx = 0xd75;
    public static final int img_tx_r = 0xd76;
    public static final int img_understand = 0xd77;
    public static final int img_userlist_yjs = 0xd78;
    public static final int img_users_more_nocontents = 0xd79;
    public static final int img_users_more_nocontents_t = 0xd7a;
    /**
     * The voice frames interleave with their _t variants, so plain frames sit two apart:
     * img_voice01 = 0xd7b and img_voice02 = 0xd7d. Stepping by one from img_voice01 lands on
     * img_voice01_t (0xd7c), not on the next frame.
     */
    public static final int img_voice01 = 0xd7b;
    public static final int img_voice01_t = 0xd7c;
    public static final int img_voice02 = 0xd7d;
    public static final int img_voice02_t = 0xd7e;
    public static final int img_voice03 = 0xd7f;
    public static final int img_voice03_t = 0xd80;
    public static final int img_vs = 0xd81;
    /**
     * img_waitclass (0xd82) comes before img_waitclass_01_hd (0xd83) because a name that is a
     * prefix of another sorts first. The eleven numbered frames run 0xd83 to 0xd8d in steps of
     * one. img_waitclass_bg_hd comes after them at 0xd8e because 'b' sorts after '1'.
     */
    public static final int img_waitclass = 0xd82;
    public static final int img_waitclass_01_hd = 0xd83;
    public static final int img_waitclass_02_hd = 0xd84;
    public static final int img_waitclass_03_hd = 0xd85;
    public static final int img_waitclass_04_hd = 0xd86;
    public static final int img_waitclass_05_hd = 0xd87;
    public static final int img_waitclass_06_hd = 0xd88;
    public static final int img_waitclass_07_hd = 0xd89;
    public static final int img_waitclass_08_hd = 0xd8a;
    public static final int img_waitclass_09_hd = 0xd8b;
    public static final int img_waitclass_10_hd = 0xd8c;
    public static final int img_waitclass_11_hd = 0xd8d;
    public static final int img_waitclass_bg_hd = 0xd8e;
    /**
     * The six img_wdkc_load frames are consecutive, 0xd8f to 0xd94, so frame n = 0xd8f + n - 1.
     * For example, frame 06 = 0xd8f + 5 = 0xd94.
     */
    public static final int img_wdkc_load01 = 0xd8f;
    public static final int img_wdkc_load02 = 0xd90;
    public static final int img_wdkc_load03 = 0xd91;
    public static final int img_wdkc_load04 = 0xd92;
    public static final int img_wdkc_load05 = 0xd93;
    public static final int img_wdkc_load06 = 0xd94;
    public static final int img_x = 0xd95;
    public static final int imgbtn_new_whiteboard = 0xd96;
    public static final int imgbtn_open_doc = 0xd97;
    public static final int ing_atclass_jj_hd = 0xd98;
    public static final int inputboard_btn = 0xd99;
    public static final int kh_base_video_errors = 0xd9a;
    public static final int kh_base_wpkt_back = 0xd9b;
    public static final int kh_base_wpkt_share = 0xd9c;
    public static final int kh_bg_black = 0xd9d;
    public static final int kh_bg_camera_adjust = 0xd9e;
    public static final int kh_bg_camera_automatic_manual = 0xd9f;
    public static final int kh_bg_camera_back = 0xda0;
    public static final int kh_bg_camera_capture = 0xda1;
    public static final int kh_bg_camera_capture_image = 0xda2;
    public static final int kh_bg_camera_circle_red = 0xda3;
    public static final int kh_bg_camera_close = 0xda4;
    public static final int kh_bg_camera_confirm = 0xda5;
    public static final int kh_bg_camera_correct = 0xda6;
    public static final int kh_bg_camera_delete = 0xda7;
    public static final int kh_bg_camera_discoloration = 0xda8;
    public static final int kh_bg_camera_flashlamp = 0xda9;
    public static final int kh_bg_camera_frame_selection = 0xdaa;
    public static final int kh_bg_camera_next = 0xdab;
    public static final int kh_bg_camera_prev = 0xdac;
    public static final int kh_bg_camera_process_remind_text = 0xdad;
    public static final int kh_bg_camera_process_text = 0xdae;
    public static final int kh_bg_camera_remake = 0xdaf;
    public static final int kh_bg_camera_revoke = 0xdb0;
    public static final int kh_bg_camera_rotate = 0xdb1;
    public static final int kh_bg_camera_rubber = 0xdb2;
    public static final int kh_bg_camera_select_image = 0xdb3;
    public static final int kh_bg_camera_show_example = 0xdb4;
    public static final int kh_bg_camera_show_tip = 0xdb5;
    public static final int kh_bg_camera_size_large = 0xdb6;
    public static final int kh_bg_camera_size_medium = 0xdb7;
    public static final int kh_bg_camera_size_small = 0xdb8;
    public static final int kh_bg_camera_text = 0xdb9;
    public static final int kh_bg_crop_question_add_text = 0xdba;
    public static final int kh_bg_crop_question_add_text_red = 0xdbb;
    public static final int kh_bg_crop_question_confirm_text = 0xdbc;
    public static final int kh_bg_crop_question_confirm_text_normal = 0xdbd;
    public static final int kh_bg_crop_question_confirm_text_red = 0xdbe;
    public static final int kh_bg_focus_marker_fill = 0xdbf;
    public static final int kh_bg_focus_marker_outline = 0xdc0;
    public static final int kh_ic_launch = 0xdc1;
    public static final int kh_seekbar_back_processing = 0xdc2;
    public static final int kh_thumb_size_processing = 0xdc3;
    public static final int kh_vp_battery_iv_bg = 0xdc4;
    public static final int kh_vp_dialog_volume_bg = 0xdc5;
    public static final int kh_vp_full = 0xdc6;
    public static final int kh_vp_light = 0xdc7;
    public static final int kh_vp_light_zero = 0xdc8;
    public static final int kh_vp_loading_bg = 0xdc9;
    public static final int kh_vp_locked = 0xdca;
    public static final int kh_vp_no_net = 0xdcb;
    public static final int kh_vp_progressbar_progress = 0xdcc;
    public static final int kh_vp_quitefull = 0xdcd;
    public static final int kh_vp_seek_progress = 0xdce;
    public static final int kh_vp_solid_e43131_r15_shape = 0xdcf;
    public static final int kh_vp_unlock = 0xdd0;
    public static final int kh_vp_video_errors = 0xdd1;
    public static final int kh_vp_video_loading = 0xdd2;
    public static final int kh_vp_video_pause = 0xdd3;
    public static final int kh_vp_video_pause_small = 0xdd4;
    public static final int kh_vp_video_play = 0xdd5;
    public static final int kh_vp_video_play_small = 0xdd6;
    public static final int kh_vp_volume = 0xdd7;
    public static final int kh_vp_volume_close = 0xdd8;
    public static final int kh_vp_white_gradient_black_shape = 0xdd9;
    public static final int line2_hd = 0xdda;
    public static final int line3_hd = 0xddb;
    public static final int line4_hd = 0xddc;
    public static final int line_dotted = 0xddd;
    public static final int line_ktlx_fs = 0xdde;
    public static final int line_list_hd = 0xddf;
    public static final int linearframe = 0xde0;
    public static final int list_corner_round = 0xde1;
    public static final int list_corner_round_bg = 0xde2;
    public static final int list_corner_round_bottom = 0xde3;
    public static final int list_corner_round_bottom_bg = 0xde4;
    public static final int list_corner_round_bottom_sel = 0xde5;
    public static final int list_corner_round_sel = 0xde6;
    public static final int list_corner_round_top = 0xde7;
    public static final int list_corner_round_top_bg = 0xde8;
    public static final int list_corner_round_top_sel = 0xde9;
    public static final int list_corner_shape = 0xdea;
    public static final int list_corner_shape_bg = 0xdeb;
    public static final int list_corner_shape_sel = 0xdec;
    public static final int list_item_bg = 0xded;
    public static final int list_item_t_bg = 0xdee;
    public static final int list_quit_bg_hd = 0xdef;
    /**
     * Field order is plain character order of the names, and it matches numeric order. Digits sort
     * before '_', and '_' sorts before lowercase letters. So loading (0xdf0) comes first, then
     * loading3_01 to loading3_06 (0xdf1 to 0xdf6), and only then loading_01 at 0xdf7.
     */
    public static final int loading = 0xdf0;
    public static final int loading3_01 = 0xdf1;
    public static final int loading3_02 = 0xdf2;
    public static final int loading3_03 = 0xdf3;
    public static final int loading3_04 = 0xdf4;
    public static final int loading3_05 = 0xdf5;
    public static final int loading3_06 = 0xdf6;
    /**
     * loading_01 to loading_11 hold 0xdf7 to 0xe01. loading_10 is 0xe00, and the step from
     * loading_09 (0xdff) to it is still one. loading_ty_01 follows at 0xe02 because 't' sorts
     * after every digit.
     */
    public static final int loading_01 = 0xdf7;
    public static final int loading_02 = 0xdf8;
    public static final int loading_03 = 0xdf9;
    public static final int loading_04 = 0xdfa;
    public static final int loading_05 = 0xdfb;
    public static final int loading_06 = 0xdfc;
    public static final int loading_07 = 0xdfd;
    public static final int loading_08 = 0xdfe;
    public static final int loading_09 = 0xdff;
    public static final int loading_10 = 0xe00;
    public static final int loading_11 = 0xe01;
    /**
     * The eight loading_ty frames run 0xe02 to 0xe09, so frame n = 0xe02 + n - 1. For example,
     * loading_ty_08 = 0xe02 + 7 = 0xe09.
     */
    public static final int loading_ty_01 = 0xe02;
    public static final int loading_ty_02 = 0xe03;
    public static final int loading_ty_03 = 0xe04;
    public static final int loading_ty_04 = 0xe05;
    public static final int loading_ty_05 = 0xe06;
    public static final int loading_ty_06 = 0xe07;
    public static final int loading_ty_07 = 0xe08;
    public static final int loading_ty_08 = 0xe09;
    public static final int lock = 0xe0a;
    public static final int login_btn = 0xe0b;
    public static final int login_btn_hd = 0xe0c;
    public static final int login_line = 0xe0d;
    public static final int logo_login_hd = 0xe0e;
    public static final int material_cursor_drawable = 0xe0f;
    public static final int material_ic_calendar_black_24dp = 0xe10;
    public static final int material_ic_clear_black_24dp = 0xe11;
    public static final int material_ic_edit_black_24dp = 0xe12;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0xe13;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0xe14;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0xe15;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0xe16;
    public static final int material_ic_menu_arrow_down_black_24dp = 0xe17;
    public static final int material_ic_menu_arrow_up_black_24dp = 0xe18;
    public static final int meeting_item_bg_hd = 0xe19;
    public static final int meeting_list_textbg = 0xe1a;
    public static final int more_beauty = 0xe1b;
    public static final int more_camerainversion = 0xe1c;
    public static final int more_hd = 0xe1d;
    public static final int more_privilege = 0xe1e;
    public static final int more_sd = 0xe1f;
    public static final int more_setup = 0xe20;
    public static final int more_sharescreen = 0xe21;
    public static final int more_sharescreenend = 0xe22;
    public static final int more_tanmudisabled = 0xe23;
    public static final int more_tanmuenabled = 0xe24;
    public static final int more_virtualbkg = 0xe25;
    public static final int mtrl_dialog_background = 0xe26;
    public static final int mtrl_dropdown_arrow = 0xe27;
    public static final int mtrl_ic_arrow_drop_down = 0xe28;
    public static final int mtrl_ic_arrow_drop_up = 0xe29;
    public static final int mtrl_ic_cancel = 0xe2a;
    public static final int mtrl_ic_error = 0xe2b;
    public static final int mtrl_navigation_bar_item_background = 0xe2c;
    public static final int mtrl_popupmenu_background = 0xe2d;
    public static final int mtrl_popupmenu_background_dark = 0xe2e;
    public static final int mtrl_tabs_default_indicator = 0xe2f;
    public static final int nav_back_button = 0xe30;
    public static final int nav_back_button_black = 0xe31;
    public static final int nav_camera_button = 0xe32;
    public static final int nav_evaluate_button = 0xe33;
    public static final int nav_more_button = 0xe34;
    public static final int nav_user_button = 0xe35;
    public static final int nav_user_button_black = 0xe36;
    public static final int nav_wdqh_button = 0xe37;
    public static final int navigation_empty_icon = 0xe38;
    public static final int notification_action_background = 0xe39;
    public static final int notification_bg = 0xe3a;
    public static final int notification_bg_low = 0xe3b;
    public static final int notification_bg_low_normal = 0xe3c;
    public static final int notification_bg_low_pressed = 0xe3d;
    public static final int notification_bg_normal = 0xe3e;
    public static final int notification_bg_normal_pressed = 0xe3f;
    public static final int notification_icon_background = 0xe40;
    public static final int notification_template_icon_bg = 0xe41;
    public static final int notification_template_icon_low_bg = 0xe42;
    public static final int notification_tile_bg = 0xe43;
    public static final int notify_panel_notification_icon_bg = 0xe44;
    /**
     * The pen colours are ordered by the word after pen_color_, not by any other scheme: black
     * 0xe45, blue 0xe46, green 0xe47, red 0xe48. pen_color_sel (0xe49) falls between red and white
     * because 's' sorts between 'r' and 'w'. Code that indexes colours by offset from
     * pen_color_black would therefore meet pen_color_sel at offset 4.
     */
    public static final int pen_color_black = 0xe45;
    public static final int pen_color_blue = 0xe46;
    public static final int pen_color_green = 0xe47;
    public static final int pen_color_red = 0xe48;
    public static final int pen_color_sel = 0xe49;
    public static final int pen_color_white = 0xe4a;
    public static final int pen_color_yellow = 0xe4b;
    /**
     * The digit after "line" fixes the order of these four, so they run 0xe4c to 0xe4f in steps of
     * one regardless of the words that follow it.
     */
    public static final int pen_line1_small_bg = 0xe4c;
    public static final int pen_line2_medium_bg = 0xe4d;
    public static final int pen_line3_large_bg = 0xe4e;
    public static final int pen_line4_dash_bg = 0xe4f;
    public static final int po_seekbar = 0xe50;
    public static final int privilege_toggle_button = 0xe51;
    public static final int progressbar_numtip = 0xe52;
    public static final int push_pure_close = 0xe53;
    /**
     * This is the first pwr_ name, at 0xe54, because a digit right after the prefix sorts before
     * any letter.
     */
    public static final int pwr_197dff_solid_r6 = 0xe54;
    public static final int pwr_agree = 0xe55;
    public static final int pwr_album_video_bg = 0xe56;
    public static final int pwr_bg_at_button = 0xe57;
    public static final int pwr_bg_blue_5px_corner = 0xe58;
    public static final int pwr_bg_blue_5px_corner_press = 0xe59;
    public static final int pwr_bg_blue_5px_corner_sel = 0xe5a;
    public static final int pwr_bg_blue_point = 0xe5b;
    public static final int pwr_bg_blue_solid_r15 = 0xe5c;
    public static final int pwr_bg_blue_solid_r4 = 0xe5d;
    public static final int pwr_bg_blue_solid_r8 = 0xe5e;
    public static final int pwr_bg_btn_blue = 0xe5f;
    public static final int pwr_bg_btn_chat_voice_press = 0xe60;
    public static final int pwr_bg_btn_commen = 0xe61;
    public static final int pwr_bg_dir = 0xe62;
    public static final int pwr_bg_f1f1f1_r10_dialog = 0xe63;
    public static final int pwr_bg_f3f5f8_r4 = 0xe64;
    public static final int pwr_bg_fff_r4 = 0xe65;
    public static final int pwr_bg_fff_r8_bottom = 0xe66;
    public static final int pwr_bg_fff_solid_ccc_stroke_r8 = 0xe67;
    public static final int pwr_bg_gray_5px_corner = 0xe68;
    public static final int pwr_bg_gray_shape = 0xe69;
    public static final int pwr_bg_input = 0xe6a;
    public static final int pwr_bg_loading_black = 0xe6b;
    public static final int pwr_bg_pop_top_click = 0xe6c;
    public static final int pwr_bg_pop_top_com = 0xe6d;
    public static final int pwr_bg_rectangle_gray_r18 = 0xe6e;
    public static final int pwr_bg_seekbar_thumb = 0xe6f;
    public static final int pwr_bg_select_radio = 0xe70;
    public static final int pwr_bg_sjgk = 0xe71;
    public static final int pwr_bg_slide_dialog = 0xe72;
    public static final int pwr_bg_slider_seekbar = 0xe73;
    public static final int pwr_bg_stroke_ccc_r2 = 0xe74;
    public static final int pwr_bg_tag_blue_solid_r8 = 0xe75;
    public static final int pwr_bg_tag_orange_solid_r8 = 0xe76;
    public static final int pwr_bg_trans_black_r15 = 0xe77;
    public static final int pwr_bg_trans_black_r8 = 0xe78;
    public static final int pwr_bg_up_white = 0xe79;
    public static final int pwr_bg_verify = 0xe7a;
    public static final int pwr_bg_verify_input = 0xe7b;
    public static final int pwr_bg_video_bg = 0xe7c;
    public static final int pwr_bg_video_percent = 0xe7d;
    public static final int pwr_bg_white_r10 = 0xe7e;
    public static final int pwr_bg_white_r2 = 0xe7f;
    public static final int pwr_bg_white_r8 = 0xe80;
    public static final int pwr_bg_white_top_r8 = 0xe81;
    public static final int pwr_bigblue_rectangle_button_disable = 0xe82;
    public static final int pwr_bigblue_rectangle_button_enable = 0xe83;
    public static final int pwr_btn_blue_checkbox = 0xe84;
    public static final int pwr_btn_chat_more = 0xe85;
    public static final int pwr_btn_chat_msg_emotion = 0xe86;
    public static final int pwr_btn_chat_text = 0xe87;
    public static final int pwr_btn_chat_voice = 0xe88;
    public static final int pwr_btn_common_click = 0xe89;
    public static final int pwr_btn_cor_minus = 0xe8a;
    public static final int pwr_btn_cor_plus = 0xe8b;
    public static final int pwr_btn_right = 0xe8c;
    public static final int pwr_btn_top_click = 0xe8d;
    public static final int pwr_chart_bg = 0xe8e;
    public static final int pwr_chat_left_voice_anim = 0xe8f;
    public static final int pwr_chat_right_voice_anim = 0xe90;
    public static final int pwr_chat_tool_camera = 0xe91;
    public static final int pwr_chat_tool_file = 0xe92;
    public static final int pwr_chat_tool_meet = 0xe93;
    public static final int pwr_chat_tool_photo = 0xe94;
    public static final int pwr_chat_tool_voip = 0xe95;
    public static final int pwr_cursor_bg = 0xe96;
    public static final int pwr_divider_bg = 0xe97;
    public static final int pwr_doing = 0xe98;
    public static final int pwr_dot_006eff = 0xe99;
    public static final int pwr_dot_00c78b = 0xe9a;
    public static final int pwr_dot_999999 = 0xe9b;
    public static final int pwr_dot_ffb738 = 0xe9c;
    public static final int pwr_edittext_image_code_sure = 0xe9d;
    public static final int pwr_fff_solid_r8_radius_top_right = 0xe9e;
    public static final int pwr_icon_check = 0xe9f;
    public static final int pwr_image_btn_clip = 0xea0;
    public static final int pwr_image_btn_doodle = 0xea1;
    public static final int pwr_image_btn_mosaic = 0xea2;
    public static final int pwr_image_btn_text = 0xea3;
    public static final int pwr_image_btn_undo = 0xea4;
    public static final int pwr_image_ori_button = 0xea5;
    public static final int pwr_imgage_bg_complete = 0xea6;
    public static final int pwr_line_dividers = 0xea7;
    public static final int pwr_listitem_selector = 0xea8;
    public static final int pwr_loading = 0xea9;
    public static final int pwr_login_input_bg = 0xeaa;
    public static final int pwr_main_btn_disable = 0xeab;
    public static final int pwr_main_btn_normal = 0xeac;
    public static final int pwr_main_button = 0xead;
    public static final int pwr_main_button_small = 0xeae;
    public static final int pwr_media_animated_rotate_toast_loading = 0xeaf;
    public static final int pwr_media_arrow_down = 0xeb0;
    public static final int pwr_media_arrow_up = 0xeb1;
    public static final int pwr_media_bg_border_red = 0xeb2;
    public static final int pwr_media_bg_trans_black_corners = 0xeb3;
    public static final int pwr_media_common_check = 0xeb4;
    public static final int pwr_media_ib_flash = 0xeb5;
    public static final int pwr_media_ic_check_circle = 0xeb6;
    public static final int pwr_media_ic_chevron_right = 0xeb7;
    public static final int pwr_media_ic_left_black = 0xeb8;
    public static final int pwr_media_ic_uncheck_circle = 0xeb9;
    public static final int pwr_media_rotate = 0xeba;
    public static final int pwr_media_shap_dg_toast = 0xebb;
    public static final int pwr_new_progress_small = 0xebc;
    public static final int pwr_progressbar_document = 0xebd;
    public static final int pwr_rounded_dialog_button = 0xebe;
    public static final int pwr_solid_eee = 0xebf;
    public static final int pwr_switch_thumb = 0xec0;
    public static final int pwr_switch_track_off = 0xec1;
    public static final int pwr_switch_track_on = 0xec2;
    public static final int pwr_switch_track_selector = 0xec3;
    public static final int pwr_tab_bg = 0xec4;
    public static final int pwr_tab_bg_selected = 0xec5;
    /**
     * Adding a name while keeping the one-step pattern shifts every constant that sorts after it
     * up by one. The numbers are copied into reading classes at compile time. A class compiled
     * against the old values therefore keeps them until it is recompiled, and each old number
     * would by then belong to a different name.
     */
    public static final int pwr_tab_bg_title = 0xec6;
  }
}
