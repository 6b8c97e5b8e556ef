package com.selmelia.android.powersdk.app;

/**
 * Holds only static final int fields with constant initializers, so the compiler copies each value
 * into every class that reads it. A changed value reaches other classes only after they are
 * recompiled as well. Because the fields are constant expressions, they can serve as switch case
 * labels and annotation element values, which a non-final field could not.
 */
public final class R2 {

	
	/**
	 * The menu values 0x1df8 and 0x1df9 lie above the whole layout range (0x1bcb to 0x1d7b), so no
	 * value is shared between the two nested classes. A single switch can therefore test constants
	 * from both without a duplicate-label error.
	 */
	public static final class menu {
		/**
		 * crop_image_menu shares a prefix with the layout fields crop_image_activity and
		 * crop_image_view, but its value 0x1df8 lies in the menu range. The names alone do not tie
		 * these constants together.
		 */
		public static final int	crop_image_menu			= 0x00001df8;
		public static final int	media_menu				= 0x00001df9;
	}

	/**
	 * Entries are listed by name, and each value is exactly one above the previous one, from
	 * 0x1bcb to 0x1d7b. That gives 0x1d7b - 0x1bcb + 1 = 433 constants with no gaps and no
	 * repeats. Java does not depend on this ordering. A repeated value would still compile as a
	 * field, but two equal constants used as case labels in one switch would not compile.
	 */
	public static final class layout {

		/**
		 * First layout value, 0x1bcb. Every later layout value is this plus the entry's position
		 * in the list, so pwr_text_item at position 432 is 0x1bcb + 432 = 0x1d7b.
		 */
		public static final int	abc_action_bar_title_item			= 0x00001bcb;
		public static final int	abc_action_bar_up_container			= 0x00001bcc;
		public static final int	abc_action_menu_item_layout			= 0x00001bcd;
		public static final int	abc_action_menu_layout				= 0x00001bce;
		public static final int	abc_action_mode_bar					= 0x00001bcf;
		public static final int	abc_action_mode_close_item_material	= 0x00001bd0;
		public static final int	abc_activity_chooser_view			= 0x00001bd1;
		public static final int	abc_activity_chooser_view_list_item	= 0x00001bd2;
		public static final int	abc_alert_dialog_button_bar_material= 0x00001bd3;
		public static final int	abc_alert_dialog_material			= 0x00001bd4;
		public static final int	abc_alert_dialog_title_material		= 0x00001bd5;
		public static final int	abc_cascading_menu_item_layout		= 0x00001bd6;
		public static final int	abc_dialog_title_material			= 0x00001bd7;
		public static final int	abc_expanded_menu_layout			= 0x00001bd8;
		public static final int	abc_list_menu_item_checkbox			= 0x00001bd9;
		public static final int	abc_list_menu_item_icon				= 0x00001bda;
		public static final int	abc_list_menu_item_layout			= 0x00001bdb;
		public static final int	abc_list_menu_item_radio			= 0x00001bdc;
		public static final int	abc_popup_menu_header_item_layout	= 0x00001bdd;
		public static final int	abc_popup_menu_item_layout			= 0x00001bde;
		public static final int	abc_screen_content_include			= 0x00001bdf;
		public static final int	abc_screen_simple					= 0x00001be0;
		public static final int	abc_screen_simple_overlay_action_mode	= 0x00001be1;
		public static final int	abc_screen_toolbar					= 0x00001be2;
		public static final int	abc_search_dropdown_item_icons_2line= 0x00001be3;
		public static final int	abc_search_view						= 0x00001be4;
		public static final int	abc_select_dialog_material			= 0x00001be5;
		public static final int	abc_tooltip							= 0x00001be6;
		public static final int	actionbar_layout					= 0x00001be7;
		public static final int	activity_add_question				= 0x00001be8;
		public static final int	activity_adjust_bounds				= 0x00001be9;
		public static final int	activity_camera_wrong_note			= 0x00001bea;
		public static final int	activity_crop_image					= 0x00001beb;
		public static final int	activity_endisable_service			= 0x00001bec;
		public static final int	activity_main_wrong_note			= 0x00001bed;
		public static final int	activity_processing					= 0x00001bee;
		public static final int	activity_select_file				= 0x00001bef;
		public static final int	agreementview						= 0x00001bf0;
		/**
		 * agreementview_hd (0x1bf1) is its own constant, not derived from agreementview (0x1bf0).
		 * Code that switches between the two must name each field.
		 */
		public static final int	agreementview_hd					= 0x00001bf1;
		public static final int	announcement_hd						= 0x00001bf2;
		public static final int	ask_onequestionview					= 0x00001bf3;
		public static final int	ask_teacher_answer_view				= 0x00001bf4;
		public static final int	askpagerview						= 0x00001bf5;
		public static final int	assistant							= 0x00001bf6;
		public static final int	assistant_actionbar_layout			= 0x00001bf7;
		public static final int	assistant_bottom_layout				= 0x00001bf8;
		public static final int	assistant_understand_view			= 0x00001bf9;
		public static final int	assistanttabview					= 0x00001bfa;
		public static final int	avunit_3x3_frame					= 0x00001bfb;
		public static final int	beautyseekbar						= 0x00001bfc;
		public static final int	bread_item							= 0x00001bfd;
		public static final int	brvah_quick_view_load_more			= 0x00001bfe;
		public static final int	camera_index_layout					= 0x00001bff;
		public static final int	camera_view_focus_marker			= 0x00001c00;
		public static final int	cameraview_gl_view					= 0x00001c01;
		public static final int	cameraview_layout_focus_marker		= 0x00001c02;
		public static final int	cameraview_surface_view				= 0x00001c03;
		public static final int	cameraview_texture_view				= 0x00001c04;
		public static final int	chateditlayout						= 0x00001c05;
		public static final int	chatitemnewview						= 0x00001c06;
		public static final int	chatpagerview						= 0x00001c07;
		public static final int	chatuploadimage						= 0x00001c08;
		public static final int	chatvmglayout						= 0x00001c09;
		public static final int	classlistview						= 0x00001c0a;
		public static final int	classmark_layout					= 0x00001c0b;
		public static final int	classmarkeditlayout					= 0x00001c0c;
		public static final int	classtestview						= 0x00001c0d;
		public static final int	classvote_listview_style			= 0x00001c0e;
		public static final int	classvote_options					= 0x00001c0f;
		public static final int	classvote_textedit					= 0x00001c10;
		public static final int	classvote_textedit_hd				= 0x00001c11;
		public static final int	classvoteview						= 0x00001c12;
		public static final int	common_notify						= 0x00001c13;
		public static final int	crop_image_activity					= 0x00001c14;
		public static final int	crop_image_view						= 0x00001c15;
		public static final int	custom_dialog						= 0x00001c16;
		public static final int	design_bottom_navigation_item		= 0x00001c17;
		public static final int	design_bottom_sheet_dialog			= 0x00001c18;
		public static final int	design_layout_snackbar				= 0x00001c19;
		public static final int	design_layout_snackbar_include		= 0x00001c1a;
		public static final int	design_layout_tab_icon				= 0x00001c1b;
		public static final int	design_layout_tab_text				= 0x00001c1c;
		public static final int	design_menu_item_action_area		= 0x00001c1d;
		public static final int	design_navigation_item				= 0x00001c1e;
		public static final int	design_navigation_item_header		= 0x00001c1f;
		public static final int	design_navigation_item_separator	= 0x00001c20;
		public static final int	design_navigation_item_subheader	= 0x00001c21;
		public static final int	design_navigation_menu				= 0x00001c22;
		public static final int	design_navigation_menu_item			= 0x00001c23;
		public static final int	design_text_input_end_icon			= 0x00001c24;
		public static final int	design_text_input_start_icon		= 0x00001c25;
		public static final int	desktop_capture_float_view			= 0x00001c26;
		public static final int	detailedinfo						= 0x00001c27;
		public static final int	detailedinfo_hd						= 0x00001c28;
		public static final int	detailedinfo_listitem				= 0x00001c29;
		public static final int	detailedinfo_t						= 0x00001c2a;
		/**
		 * The three dialog_insert_ constants hold consecutive values 0x1c2b, 0x1c2c and 0x1c2d.
		 * Each is a separate field, so code that uses one of them does not get the others.
		 */
		public static final int	dialog_insert_code					= 0x00001c2b;
		public static final int	dialog_insert_image					= 0x00001c2c;
		public static final int	dialog_insert_link					= 0x00001c2d;
		public static final int	doc_openfile_hd						= 0x00001c2e;
		public static final int	doc_openfile_listitem				= 0x00001c2f;
		public static final int	doc_openlocalfile_hd				= 0x00001c30;
		public static final int	doc_openlocalfile_listitem			= 0x00001c31;
		public static final int	doc_switchmenu_item					= 0x00001c32;
		public static final int	doc_toolbar							= 0x00001c33;
		public static final int	doc_toolbar_t						= 0x00001c34;
		public static final int	docquickpagerview					= 0x00001c35;
		public static final int	dv_deskshareview					= 0x00001c36;
		public static final int	dv_doctabview						= 0x00001c37;
		public static final int	emotion								= 0x00001c38;
		public static final int	empty_file_list						= 0x00001c39;
		public static final int	evaluate							= 0x00001c3a;
		public static final int	evaluate_hd							= 0x00001c3b;
		public static final int	exampagerview						= 0x00001c3c;
		public static final int	exo_list_divider					= 0x00001c3d;
		public static final int	exo_player_control_view				= 0x00001c3e;
		public static final int	exo_player_view						= 0x00001c3f;
		public static final int	exo_styled_player_control_ffwd_button= 0x00001c40;
		public static final int	exo_styled_player_control_rewind_button= 0x00001c41;
		public static final int	exo_styled_player_control_view		= 0x00001c42;
		public static final int	exo_styled_player_view				= 0x00001c43;
		public static final int	exo_styled_settings_list			= 0x00001c44;
		public static final int	exo_styled_settings_list_item		= 0x00001c45;
		public static final int	exo_styled_sub_settings_list_item	= 0x00001c46;
		public static final int	exo_track_selection_dialog			= 0x00001c47;
		public static final int	fast_test							= 0x00001c48;
		public static final int	fast_test_hd						= 0x00001c49;
		public static final int	fast_test_teacher_hd				= 0x00001c4a;
		public static final int	fast_test_teacher_histogram			= 0x00001c4b;
		public static final int	fast_test_teacher_opeartor			= 0x00001c4c;
		public static final int	fast_test_teacher_result			= 0x00001c4d;
		public static final int	giftgridview						= 0x00001c4e;
		public static final int	giftitemview						= 0x00001c4f;
		public static final int	giftlayout							= 0x00001c50;
		public static final int	giftlayout_land						= 0x00001c51;
		public static final int	giftshow_layout						= 0x00001c52;
		public static final int	handsuppagerview					= 0x00001c53;
		public static final int	headview							= 0x00001c54;
		public static final int	hwpush_trans_activity				= 0x00001c55;
		public static final int	iclud_camera_tab_view				= 0x00001c56;
		public static final int	img_view							= 0x00001c57;
		public static final int	imgpagerview						= 0x00001c58;
		public static final int	item_file_list						= 0x00001c59; //文件浏览列表布局
		public static final int	item_select_sdcard					= 0x00001c5a;
		public static final int	joinmeetingsetting					= 0x00001c5b;
		public static final int	kh_base_dg_open_file				= 0x00001c5c;
		public static final int	kh_base_im_open_file				= 0x00001c5d;
		public static final int	kh_video_player						= 0x00001c5e;
		public static final int	kh_video_player_ac					= 0x00001c5f;
		public static final int	kh_video_player_head_ac				= 0x00001c60;
		public static final int	kh_video_player_onlyhead			= 0x00001c61;
		public static final int	kh_vp_speed_operate_layout			= 0x00001c62;
		public static final int	loading_page						= 0x00001c63;
		public static final int	login								= 0x00001c64;
		/**
		 * A variant's value cannot be found by adding one to a base value. For example,
		 * login_style_hd is 0x1c65 while login_stytle is 0x1c66, one below it. Read the field by
		 * its own name.
		 */
		public static final int	login_style_hd						= 0x00001c65;
		public static final int	login_stytle						= 0x00001c66;
		public static final int	material_chip_input_combo			= 0x00001c67;
		public static final int	material_clock_display				= 0x00001c68;
		public static final int	material_clock_display_divider		= 0x00001c69;
		public static final int	material_clock_period_toggle		= 0x00001c6a;
		public static final int	material_clock_period_toggle_land	= 0x00001c6b;
		public static final int	material_clockface_textview			= 0x00001c6c;
		public static final int	material_clockface_view				= 0x00001c6d;
		public static final int	material_radial_view_group			= 0x00001c6e;
		public static final int	material_textinput_timepicker		= 0x00001c6f;
		public static final int	material_time_chip					= 0x00001c70;
		public static final int	material_time_input					= 0x00001c71;
		public static final int	material_timepicker					= 0x00001c72;
		public static final int	material_timepicker_dialog			= 0x00001c73;
		public static final int	material_timepicker_textinput_display= 0x00001c74;
		public static final int	meeting_list						= 0x00001c75;
		public static final int	meeting_list_hd						= 0x00001c76;
		public static final int	meeting_list_style					= 0x00001c77;
		public static final int	meeting_list_style_hd				= 0x00001c78;
		public static final int	meeting_list_tv						= 0x00001c79;
		public static final int	meetingtabteacherview				= 0x00001c7a;
		public static final int	meetingtabview						= 0x00001c7b;
		public static final int	module_2videoview					= 0x00001c7c;
		public static final int	module_mainview						= 0x00001c7d;
		public static final int	module_mainview_teacher				= 0x00001c7e;
		public static final int	module_morevideoview				= 0x00001c7f;
		public static final int	module_videomode_topframe			= 0x00001c80;
		public static final int	module_videoview					= 0x00001c81;
		public static final int	module_videoview_teacher			= 0x00001c82;
		public static final int	module_view_avunit					= 0x00001c83;
		public static final int	more_action_panel_item				= 0x00001c84;
		public static final int	more_action_panel_layout			= 0x00001c85;
		public static final int	mtrl_alert_dialog					= 0x00001c86;
		public static final int	mtrl_alert_dialog_actions			= 0x00001c87;
		public static final int	mtrl_alert_dialog_title				= 0x00001c88;
		public static final int	mtrl_alert_select_dialog_item		= 0x00001c89;
		public static final int	mtrl_alert_select_dialog_multichoice= 0x00001c8a;
		public static final int	mtrl_alert_select_dialog_singlechoice= 0x00001c8b;
		public static final int	mtrl_calendar_day					= 0x00001c8c;
		public static final int	mtrl_calendar_day_of_week			= 0x00001c8d;
		public static final int	mtrl_calendar_days_of_week			= 0x00001c8e;
		public static final int	mtrl_calendar_horizontal			= 0x00001c8f;
		public static final int	mtrl_calendar_month					= 0x00001c90;
		public static final int	mtrl_calendar_month_labeled			= 0x00001c91;
		public static final int	mtrl_calendar_month_navigation		= 0x00001c92;
		public static final int	mtrl_calendar_months				= 0x00001c93;
		public static final int	mtrl_calendar_vertical				= 0x00001c94;
		public static final int	mtrl_calendar_year					= 0x00001c95;
		public static final int	mtrl_layout_snackbar				= 0x00001c96;
		public static final int	mtrl_layout_snackbar_include		= 0x00001c97;
		public static final int	mtrl_navigation_rail_item			= 0x00001c98;
		public static final int	mtrl_picker_actions					= 0x00001c99;
		public static final int	mtrl_picker_dialog					= 0x00001c9a;
		public static final int	mtrl_picker_fullscreen				= 0x00001c9b;
		public static final int	mtrl_picker_header_dialog			= 0x00001c9c;
		public static final int	mtrl_picker_header_fullscreen		= 0x00001c9d;
		public static final int	mtrl_picker_header_selection_text	= 0x00001c9e;
		public static final int	mtrl_picker_header_title_text		= 0x00001c9f;
		public static final int	mtrl_picker_header_toggle			= 0x00001ca0;
		public static final int	mtrl_picker_text_input_date			= 0x00001ca1;
		public static final int	mtrl_picker_text_input_date_range	= 0x00001ca2;
		public static final int	noclass_tipview						= 0x00001ca3;
		public static final int	notification_action					= 0x00001ca4;
		public static final int	notification_action_tombstone		= 0x00001ca5;
		public static final int	notification_media_action			= 0x00001ca6;
		public static final int	notification_media_cancel_action	= 0x00001ca7;
		public static final int	notification_template_big_media		= 0x00001ca8;
		public static final int	notification_template_big_media_custom= 0x00001ca9;
		public static final int	notification_template_big_media_narrow= 0x00001caa;
		public static final int	notification_template_big_media_narrow_custom= 0x00001cab;
		public static final int	notification_template_custom_big	= 0x00001cac;
		public static final int	notification_template_icon_group	= 0x00001cad;
		public static final int	notification_template_lines_media	= 0x00001cae;
		public static final int	notification_template_media			= 0x00001caf;
		public static final int	notification_template_media_custom	= 0x00001cb0;
		public static final int	notification_template_part_chronometer= 0x00001cb1;
		public static final int	notification_template_part_time		= 0x00001cb2;
		public static final int	pager_navigator_layout				= 0x00001cb3;
		public static final int	pager_navigator_layout_no_scroll	= 0x00001cb4;
		public static final int	penchoose							= 0x00001cb5;
		public static final int	permission_tips						= 0x00001cb6;
		public static final int	policy								= 0x00001cb7;
		public static final int	policy_hd							= 0x00001cb8;
		public static final int	pop_select_sdcard					= 0x00001cb9;
		public static final int	praise_notify						= 0x00001cba;
		public static final int	privilegeinfo_hd					= 0x00001cbb;
		public static final int	privilegeinfo_listitem				= 0x00001cbc;
		public static final int	promptpanel_item					= 0x00001cbd;
		public static final int	pull_refresh_header					= 0x00001cbe;
		public static final int	push_expandable_big_image_notification= 0x00001cbf;
		public static final int	push_expandable_big_text_notification= 0x00001cc0;
		public static final int	push_pure_pic_notification_f6		= 0x00001cc1;
		public static final int	push_pure_pic_notification_f7		= 0x00001cc2;
		public static final int	push_pure_pic_notification_f8		= 0x00001cc3;
		public static final int	push_pure_pic_notification_f9		= 0x00001cc4;
		/**
		 * push_pure_pic_notification_f9_275 and push_pure_pic_notification_f9_337 are separate
		 * constants (0x1cc5 and 0x1cc6). The trailing digits are only part of the names and carry
		 * no value in the code.
		 */
		public static final int	push_pure_pic_notification_f9_275	= 0x00001cc5;
		public static final int	push_pure_pic_notification_f9_337	= 0x00001cc6;
		public static final int	pwr_ac_about						= 0x00001cc7;
		public static final int	pwr_ac_assistant					= 0x00001cc8;
		public static final int	pwr_ac_authentication				= 0x00001cc9;
		public static final int	pwr_ac_chat							= 0x00001cca;
		public static final int	pwr_ac_check_pwd					= 0x00001ccb;
		public static final int	pwr_ac_choose_detail				= 0x00001ccc;
		public static final int	pwr_ac_clazz_book					= 0x00001ccd;
		public static final int	pwr_ac_common						= 0x00001cce;
		public static final int	pwr_ac_file_preview					= 0x00001ccf;
		public static final int	pwr_ac_find_pass					= 0x00001cd0;
		public static final int	pwr_ac_im_preview					= 0x00001cd1;
		public static final int	pwr_ac_im_test						= 0x00001cd2;
		public static final int	pwr_ac_login						= 0x00001cd3;
		public static final int	pwr_ac_main							= 0x00001cd4;
		public static final int	pwr_ac_manage_app					= 0x00001cd5;
		public static final int	pwr_ac_modify_pwd					= 0x00001cd6;
		public static final int	pwr_ac_notice						= 0x00001cd7;
		public static final int	pwr_ac_page_search					= 0x00001cd8;
		public static final int	pwr_ac_pc_login						= 0x00001cd9;
		public static final int	pwr_ac_phone_album					= 0x00001cda;
		public static final int	pwr_ac_qr							= 0x00001cdb;
		public static final int	pwr_ac_romm_list					= 0x00001cdc;
		public static final int	pwr_ac_search						= 0x00001cdd;
		public static final int	pwr_ac_set_email					= 0x00001cde;
		public static final int	pwr_ac_set_phone					= 0x00001cdf;
		public static final int	pwr_ac_set_pwd						= 0x00001ce0;
		public static final int	pwr_ac_setting						= 0x00001ce1;
		public static final int	pwr_ac_setting_account				= 0x00001ce2;
		public static final int	pwr_ac_splash						= 0x00001ce3;
		public static final int	pwr_ac_third_login					= 0x00001ce4;
		public static final int	pwr_ac_unsubscribe					= 0x00001ce5;
		public static final int	pwr_ac_user_detail					= 0x00001ce6;
		public static final int	pwr_ac_userinfo_layout				= 0x00001ce7;
		public static final int	pwr_ac_vcode_input					= 0x00001ce8;
		public static final int	pwr_ac_video_play					= 0x00001ce9;
		public static final int	pwr_ac_web							= 0x00001cea;
		public static final int	pwr_address_blank					= 0x00001ceb;
		public static final int	pwr_address_split_letter_item		= 0x00001cec;
		public static final int	pwr_at_member_layout				= 0x00001ced;
		public static final int	pwr_below_address_book				= 0x00001cee;
		public static final int	pwr_below_org_address_item			= 0x00001cef;
		public static final int	pwr_below_user_address_item			= 0x00001cf0;
		public static final int	pwr_blank							= 0x00001cf1;
		public static final int	pwr_bottom_dialog					= 0x00001cf2;
		public static final int	pwr_chat_setting_activity			= 0x00001cf3;
		public static final int	pwr_choose_detail_item				= 0x00001cf4;
		public static final int	pwr_clazz_list_item					= 0x00001cf5;
		public static final int	pwr_comm_no_data					= 0x00001cf6;
		public static final int	pwr_common_delete_dialog			= 0x00001cf7;
		public static final int	pwr_common_delete_item				= 0x00001cf8;
		public static final int	pwr_common_empty					= 0x00001cf9;
		public static final int	pwr_common_error_view				= 0x00001cfa;
		public static final int	pwr_common_msg_dialog				= 0x00001cfb;
		public static final int	pwr_common_msg_item					= 0x00001cfc;
		public static final int	pwr_common_popup					= 0x00001cfd;
		public static final int	pwr_common_popup_item				= 0x00001cfe;
		public static final int	pwr_common_popup_top_item			= 0x00001cff;
		public static final int	pwr_common_small_title				= 0x00001d00;
		public static final int	pwr_common_tip_dialog				= 0x00001d01;
		public static final int	pwr_common_toast					= 0x00001d02;
		public static final int	pwr_common_wxb_loading_view			= 0x00001d03;
		public static final int	pwr_component_permission_dialog		= 0x00001d04;
		public static final int	pwr_contact_fragment				= 0x00001d05;
		public static final int	pwr_contact_home_item				= 0x00001d06;
		public static final int	pwr_crumb_item_layout				= 0x00001d07;
		public static final int	pwr_dia_confirm						= 0x00001d08;
		public static final int	pwr_dia_loading						= 0x00001d09;
		public static final int	pwr_dia_verify_email				= 0x00001d0a;
		public static final int	pwr_dia_verify_phone				= 0x00001d0b;
		public static final int	pwr_dialog_link						= 0x00001d0c;
		public static final int	pwr_editor_actionbar				= 0x00001d0d;
		public static final int	pwr_fm_contact_home					= 0x00001d0e;
		public static final int	pwr_fm_me							= 0x00001d0f;
		public static final int	pwr_fm_msg							= 0x00001d10;
		public static final int	pwr_fm_template						= 0x00001d11;
		public static final int	pwr_fm_unknown						= 0x00001d12;
		public static final int	pwr_fm_web							= 0x00001d13;
		public static final int	pwr_fm_work_table					= 0x00001d14;
		public static final int	pwr_gridview_member_icon			= 0x00001d15;
		public static final int	pwr_group_member_item				= 0x00001d16;
		public static final int	pwr_group_member_list				= 0x00001d17;
		public static final int	pwr_head_user_info					= 0x00001d18;
		public static final int	pwr_header_table					= 0x00001d19;
		public static final int	pwr_im_group						= 0x00001d1a;
		public static final int	pwr_image_code_dialog				= 0x00001d1b;
		public static final int	pwr_image_color_layout				= 0x00001d1c;
		public static final int	pwr_image_edit_activity				= 0x00001d1d;
		public static final int	pwr_image_edit_clip_layout			= 0x00001d1e;
		public static final int	pwr_image_edit_opt_layout			= 0x00001d1f;
		public static final int	pwr_image_pager						= 0x00001d20;
		public static final int	pwr_image_text_dialog				= 0x00001d21;
		public static final int	pwr_indicator						= 0x00001d22;
		public static final int	pwr_input							= 0x00001d23;
		public static final int	pwr_input_box						= 0x00001d24;
		public static final int	pwr_item_app						= 0x00001d25;
		public static final int	pwr_item_app_with_edit				= 0x00001d26;
		public static final int	pwr_item_at_member					= 0x00001d27;
		public static final int	pwr_item_at_member_search			= 0x00001d28;
		public static final int	pwr_item_banner						= 0x00001d29;
		public static final int	pwr_item_card						= 0x00001d2a;
		public static final int	pwr_item_chart_item					= 0x00001d2b;
		public static final int	pwr_item_class_info					= 0x00001d2c;
		public static final int	pwr_item_custom_tab					= 0x00001d2d;
		public static final int	pwr_item_data						= 0x00001d2e;
		public static final int	pwr_item_empty						= 0x00001d2f;
		public static final int	pwr_item_hot_query					= 0x00001d30;
		public static final int	pwr_item_info						= 0x00001d31;
		public static final int	pwr_item_letter						= 0x00001d32;
		public static final int	pwr_item_list						= 0x00001d33;
		public static final int	pwr_item_member_edit				= 0x00001d34;
		public static final int	pwr_item_msg						= 0x00001d35;
		public static final int	pwr_item_notice						= 0x00001d36;
		public static final int	pwr_item_notice_info				= 0x00001d37;
		public static final int	pwr_item_search_app					= 0x00001d38;
		public static final int	pwr_item_service_center				= 0x00001d39;
		public static final int	pwr_item_tab_grid_item				= 0x00001d3a;
		public static final int	pwr_item_tea_data					= 0x00001d3b;
		public static final int	pwr_item_template_card				= 0x00001d3c;
		public static final int	pwr_item_template_grid				= 0x00001d3d;
		public static final int	pwr_item_template_news				= 0x00001d3e;
		public static final int	pwr_item_template_news_list			= 0x00001d3f;
		public static final int	pwr_item_template_tab_grid			= 0x00001d40;
		public static final int	pwr_item_third_login				= 0x00001d41;
		/**
		 * pwr_item_time_table and pwr_item_timetable differ only by an underscore yet hold
		 * distinct values, 0x1d42 and 0x1d43. Using one in place of the other still compiles.
		 */
		public static final int	pwr_item_time_table					= 0x00001d42;
		public static final int	pwr_item_timetable					= 0x00001d43;
		public static final int	pwr_item_unit_info					= 0x00001d44;
		public static final int	pwr_item_user_detail				= 0x00001d45;
		public static final int	pwr_item_user_detail_item			= 0x00001d46;
		public static final int	pwr_item_web_tab					= 0x00001d47;
		public static final int	pwr_launch_group_chat				= 0x00001d48;
		public static final int	pwr_listview_album_dir_item			= 0x00001d49;
		public static final int	pwr_listview_album_item				= 0x00001d4a;
		public static final int	pwr_listview_assistant_item			= 0x00001d4b;
		public static final int	pwr_listview_thumbnail_item			= 0x00001d4c;
		public static final int	pwr_media_activity_crop				= 0x00001d4d;
		public static final int	pwr_media_activity_gallery			= 0x00001d4e;
		public static final int	pwr_media_activity_my_camera		= 0x00001d4f;
		public static final int	pwr_media_activity_my_camera_h		= 0x00001d50;
		public static final int	pwr_media_activity_picker			= 0x00001d51;
		public static final int	pwr_media_activity_preview			= 0x00001d52;
		public static final int	pwr_media_catalog					= 0x00001d53;
		public static final int	pwr_media_dg_toast					= 0x00001d54;
		public static final int	pwr_media_item_bottom				= 0x00001d55;
		public static final int	pwr_media_item_catelog				= 0x00001d56;
		public static final int	pwr_media_photo_item				= 0x00001d57;
		public static final int	pwr_media_view_card_item			= 0x00001d58;
		public static final int	pwr_msg_left_item					= 0x00001d59;
		public static final int	pwr_msg_notice_item					= 0x00001d5a;
		public static final int	pwr_msg_right_item					= 0x00001d5b;
		public static final int	pwr_my_other_org_title				= 0x00001d5c;
		public static final int	pwr_page_header						= 0x00001d5d;
		public static final int	pwr_popup_view						= 0x00001d5e;
		public static final int	pwr_popup_view_full					= 0x00001d5f;
		public static final int	pwr_preview_image_pager				= 0x00001d60;
		public static final int	pwr_progress_bar_tip				= 0x00001d61;
		public static final int	pwr_protocol_dialog					= 0x00001d62;
		public static final int	pwr_quick_menu_top					= 0x00001d63;
		public static final int	pwr_resource_bottom_dialog			= 0x00001d64;
		public static final int	pwr_room_list_item					= 0x00001d65;
		public static final int	pwr_search_contact_item				= 0x00001d66;
		public static final int	pwr_search_file_item				= 0x00001d67;
		public static final int	pwr_search_group_item				= 0x00001d68;
		public static final int	pwr_search_msg_item					= 0x00001d69;
		public static final int	pwr_search_pager_item				= 0x00001d6a;
		public static final int	pwr_search_split_item				= 0x00001d6b;
		public static final int	pwr_select_organization_item		= 0x00001d6c;
		public static final int	pwr_selected_layout					= 0x00001d6d;
		public static final int	pwr_session_empty_item				= 0x00001d6e;
		public static final int	pwr_session_header					= 0x00001d6f;
		public static final int	pwr_session_item					= 0x00001d70;
		public static final int	pwr_session_page					= 0x00001d71;
		public static final int	pwr_set_group_name_activity			= 0x00001d72;
		public static final int	pwr_setting_item					= 0x00001d73;
		public static final int	pwr_slide_dialog					= 0x00001d74;
		public static final int	pwr_spinner_item					= 0x00001d75;
		public static final int	pwr_split_letter_item				= 0x00001d76;
		public static final int	pwr_status_bar						= 0x00001d77;
		public static final int	pwr_tab_viewpager					= 0x00001d78;
		public static final int	pwr_tag_item						= 0x00001d79;
		public static final int	pwr_template_tab_page_item			= 0x00001d7a;
		/**
		 * Last layout value, 0x1d7b. Neither nested class here uses 0x1d7c through 0x1df7.
		 */
		public static final int	pwr_text_item						= 0x00001d7b;
	}

}
