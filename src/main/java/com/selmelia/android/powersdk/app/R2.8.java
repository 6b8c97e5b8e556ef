package com.selmelia.android.powersdk.app;

/**
 * Contains only nested classes of public static final int fields initialised with literals. Every
 * field is therefore a compile-time constant. javac copies its value into each class that reads
 * it, so the caller does not read R2 at run time, and a changed value reaches a caller only after
 * that caller is recompiled too. The same property lets these fields serve as switch case labels
 * and annotation arguments. Being final, the class cannot be extended. It declares no instance
 * state, so an instance of it would carry nothing.
 */
public final class R2 {


	/**
	 * Holds 357 int constants, one per name, from 0x1a47 to 0x1bab with no gaps: 0x1bab - 0x1a47 =
	 * 356, plus one for the first entry. Names are sorted by character code, case-sensitive, the
	 * way String.compareTo orders them. Capitals and digits therefore come before the underscore,
	 * and the underscore comes before lower case. So userManager_bar, userName and
	 * userVideo_Layout all precede user_1, videoRl precedes video_close_btn, and unReadNumTv
	 * precedes unchecked. In that order each value is exactly one more than the one before it.
	 */
	public static final class id {

		/** tv_duration
		 */
		public static final int tv_duration=0x00001a47;

		/** tv_edit
		 */
		public static final int tv_edit=0x00001a48;

		/** tv_email
		 */
		public static final int tv_email=0x00001a49;

		/** tv_email_end
		 */
		public static final int tv_email_end=0x00001a4a;

		/** tv_empty
		 */
		public static final int tv_empty=0x00001a4b;

		/** tv_error
		 */
		public static final int tv_error=0x00001a4c;

		/** tv_finish
		 */
		public static final int tv_finish=0x00001a4d;

		/** tv_goto
		 */
		public static final int tv_goto=0x00001a4e;

		/** tv_im
		 */
		public static final int tv_im=0x00001a4f;

		/** tv_info_collection
		 */
		public static final int tv_info_collection=0x00001a50;

		/** tv_info_share
		 */
		public static final int tv_info_share=0x00001a51;

		/** tv_item_file_list
		 */
		public static final int tv_item_file_list=0x00001a52;

		/** tv_item_file_list_desc
		 */
		public static final int tv_item_file_list_desc=0x00001a53;

		/** tv_item_select_sdcard
		 */
		public static final int tv_item_select_sdcard=0x00001a54;

		/** tv_label
		 */
		public static final int tv_label=0x00001a55;

		/** tv_name
		 */
		public static final int tv_name=0x00001a56;

		/** tv_new_model
		 */
		public static final int tv_new_model=0x00001a57;

		/** tv_new_pwd
		 */
		public static final int tv_new_pwd=0x00001a58;

		/** tv_notice
		 */
		public static final int tv_notice=0x00001a59;

		/** tv_notice_shake
		 */
		public static final int tv_notice_shake=0x00001a5a;

		/** tv_notice_voice
		 */
		public static final int tv_notice_voice=0x00001a5b;

		/** tv_number
		 */
		public static final int tv_number=0x00001a5c;

		/** tv_old_pwd
		 */
		public static final int tv_old_pwd=0x00001a5d;

		/** tv_password
		 */
		public static final int tv_password=0x00001a5e;

		/** tv_permission
		 */
		public static final int tv_permission=0x00001a5f;

		/** tv_phone
		 */
		public static final int tv_phone=0x00001a60;

		/** tv_phone_end
		 */
		public static final int tv_phone_end=0x00001a61;

		/** tv_phone_start
		 */
		public static final int tv_phone_start=0x00001a62;

		/** tv_phone_verify
		 */
		public static final int tv_phone_verify=0x00001a63;

		/** tv_preview_title
		 */
		public static final int tv_preview_title=0x00001a64;

		/** tv_privacy
		 */
		public static final int tv_privacy=0x00001a65;

		/** tv_prompt
		 */
		public static final int tv_prompt=0x00001a66;

		/** tv_protocol
		 */
		public static final int tv_protocol=0x00001a67;

		/** tv_pwd_verify
		 */
		public static final int tv_pwd_verify=0x00001a68;

		/** tv_refresh
		 */
		public static final int tv_refresh=0x00001a69;

		/** tv_safe
		 */
		public static final int tv_safe=0x00001a6a;

		/** tv_service
		 */
		public static final int tv_service=0x00001a6b;

		/** tv_slogan
		 */
		public static final int tv_slogan=0x00001a6c;

		/** tv_space
		 */
		public static final int tv_space=0x00001a6d;

		/** tv_sub_title
		 */
		public static final int tv_sub_title=0x00001a6e;

		/** tv_tag
		 */
		public static final int tv_tag=0x00001a6f;

		/** tv_time
		 */
		public static final int tv_time=0x00001a70;

		/** tv_tip
		 */
		public static final int tv_tip=0x00001a71;

		/** tv_title
		 */
		public static final int tv_title=0x00001a72;

		/** tv_title_tag
		 */
		public static final int tv_title_tag=0x00001a73;

		/** tv_unit
		 */
		public static final int tv_unit=0x00001a74;

		/** tv_unsubscribe
		 */
		public static final int tv_unsubscribe=0x00001a75;

		/** tv_update
		 */
		public static final int tv_update=0x00001a76;

		/** tv_version
		 */
		public static final int tv_version=0x00001a77;

		/** twoBtnLayout
		 */
		public static final int twoBtnLayout=0x00001a78;

		/** two_button_layout
		 */
		public static final int two_button_layout=0x00001a79;

		/** two_buttons
		 */
		public static final int two_buttons=0x00001a7a;

		/** twovideoview_leftvideo_frame
		 */
		public static final int twovideoview_leftvideo_frame=0x00001a7b;

		/** twovideoview_rightvideo_frame
		 */
		public static final int twovideoview_rightvideo_frame=0x00001a7c;

		/** udstnd_hist_ratio
		 */
		public static final int udstnd_hist_ratio=0x00001a7d;

		/** unReadNumTv
		 */
		public static final int unReadNumTv=0x00001a7e;

		/** unReadStateIv
		 */
		public static final int unReadStateIv=0x00001a7f;

		/** unchecked
		 */
		public static final int unchecked=0x00001a80;

		/** underLine
		 */
		public static final int underLine=0x00001a81;

		/** understand
		 */
		public static final int understand=0x00001a82;

		/** understand_all
		 */
		public static final int understand_all=0x00001a83;

		/** understand_answer_fullscreen
		 */
		public static final int understand_answer_fullscreen=0x00001a84;

		/** understand_answer_layout
		 */
		public static final int understand_answer_layout=0x00001a85;

		/** understand_button_line
		 */
		public static final int understand_button_line=0x00001a86;

		/** understand_histogram
		 */
		public static final int understand_histogram=0x00001a87;

		/** understand_or_not_text
		 */
		public static final int understand_or_not_text=0x00001a88;

		/** understand_publish_view
		 */
		public static final int understand_publish_view=0x00001a89;

		/** understand_ratio_text
		 */
		public static final int understand_ratio_text=0x00001a8a;

		/** understand_result_view
		 */
		public static final int understand_result_view=0x00001a8b;

		/** understand_text
		 */
		public static final int understand_text=0x00001a8c;

		/** understand_textview
		 */
		public static final int understand_textview=0x00001a8d;

		/** understand_view_container
		 */
		public static final int understand_view_container=0x00001a8e;

		/** undotest_btn
		 */
		public static final int undotest_btn=0x00001a8f;

		/** undreaderoverview
		 */
		public static final int undreaderoverview=0x00001a90;

		/** undreaderoverview_box
		 */
		public static final int undreaderoverview_box=0x00001a91;

		/** unearnestCircle
		 */
		public static final int unearnestCircle=0x00001a92;

		/** uniform
		 */
		public static final int uniform=0x00001a93;

		/** unit
		 */
		public static final int unit=0x00001a94;

		/** unitInfoTipTv
		 */
		public static final int unitInfoTipTv=0x00001a95;

		/** unitTv
		 */
		public static final int unitTv=0x00001a96;

		/** unlabeled
		 */
		public static final int unlabeled=0x00001a97;

		/** up
		 */
		public static final int up=0x00001a98;

		/** updateContent
		 */
		public static final int updateContent=0x00001a99;

		/** updateTip
		 */
		public static final int updateTip=0x00001a9a;

		/** updateVersion
		 */
		public static final int updateVersion=0x00001a9b;

		/** updown_layout
		 */
		public static final int updown_layout=0x00001a9c;

		/** uploadimglayout
		 */
		public static final int uploadimglayout=0x00001a9d;

		/** uploadimgprocess
		 */
		public static final int uploadimgprocess=0x00001a9e;

		/** url_clear
		 */
		public static final int url_clear=0x00001a9f;

		/** useLogo
		 */
		public static final int useLogo=0x00001aa0;

		/** userManager_bar
		 */
		public static final int userManager_bar=0x00001aa1;

		/** userManager_closetbtn
		 */
		public static final int userManager_closetbtn=0x00001aa2;

		/** userManager_info
		 */
		public static final int userManager_info=0x00001aa3;

		/** userManager_layout
		 */
		public static final int userManager_layout=0x00001aa4;

		/** userManager_panel
		 */
		public static final int userManager_panel=0x00001aa5;

		/** userManager_text
		 */
		public static final int userManager_text=0x00001aa6;

		/** userManager_text_info_bottom_line
		 */
		public static final int userManager_text_info_bottom_line=0x00001aa7;

		/** userManager_view
		 */
		public static final int userManager_view=0x00001aa8;

		/** userName
		 */
		public static final int userName=0x00001aa9;

		/** userNameTextWithoutVideo
		 */
		public static final int userNameTextWithoutVideo=0x00001aaa;

		/** userNoVideo_Layout
		 */
		public static final int userNoVideo_Layout=0x00001aab;

		/** userNoVideo_Layout_Content
		 */
		public static final int userNoVideo_Layout_Content=0x00001aac;

		/** userStateTv
		 */
		public static final int userStateTv=0x00001aad;

		/** userVideo_Layout
		 */
		public static final int userVideo_Layout=0x00001aae;

		/** userVideo_Layout_Content
		 */
		public static final int userVideo_Layout_Content=0x00001aaf;

		/** user_1
		 */
		public static final int user_1=0x00001ab0;

		/** user_2
		 */
		public static final int user_2=0x00001ab1;

		/** user_3
		 */
		public static final int user_3=0x00001ab2;

		/** user_4
		 */
		public static final int user_4=0x00001ab3;

		/** user_icon
		 */
		public static final int user_icon=0x00001ab4;

		/** user_info_actionBarContainer
		 */
		public static final int user_info_actionBarContainer=0x00001ab5;

		/** user_info_bar
		 */
		public static final int user_info_bar=0x00001ab6;

		/** user_info_bottom_line
		 */
		public static final int user_info_bottom_line=0x00001ab7;

		/** user_info_closetbtn
		 */
		public static final int user_info_closetbtn=0x00001ab8;

		/** user_info_layout
		 */
		public static final int user_info_layout=0x00001ab9;

		/** user_info_list
		 */
		public static final int user_info_list=0x00001aba;

		/** user_info_panel
		 */
		public static final int user_info_panel=0x00001abb;

		/** user_info_text
		 */
		public static final int user_info_text=0x00001abc;

		/** user_name
		 */
		public static final int user_name=0x00001abd;

		/** userheader
		 */
		public static final int userheader=0x00001abe;

		/** userheadimg
		 */
		public static final int userheadimg=0x00001abf;

		/** userheadline
		 */
		public static final int userheadline=0x00001ac0;

		/** userinfo
		 */
		public static final int userinfo=0x00001ac1;

		/** userlayout1
		 */
		public static final int userlayout1=0x00001ac2;

		/** userlayout2
		 */
		public static final int userlayout2=0x00001ac3;

		/** userlist
		 */
		public static final int userlist=0x00001ac4;

		/** userlist_actionBarContainer
		 */
		public static final int userlist_actionBarContainer=0x00001ac5;

		/** userlist_content_largemeeting
		 */
		public static final int userlist_content_largemeeting=0x00001ac6;

		/** userlist_content_largemeeting_image
		 */
		public static final int userlist_content_largemeeting_image=0x00001ac7;

		/** userlist_content_largemeeting_text
		 */
		public static final int userlist_content_largemeeting_text=0x00001ac8;

		/** userlist_content_list
		 */
		public static final int userlist_content_list=0x00001ac9;

		/** userlist_content_nouser
		 */
		public static final int userlist_content_nouser=0x00001aca;

		/** userlist_content_nouser_image
		 */
		public static final int userlist_content_nouser_image=0x00001acb;

		/** userlist_content_nouser_text
		 */
		public static final int userlist_content_nouser_text=0x00001acc;

		/** userlist_host_camera_btn
		 */
		public static final int userlist_host_camera_btn=0x00001acd;

		/** userlist_host_layout
		 */
		public static final int userlist_host_layout=0x00001ace;

		/** userlist_host_mic_btn
		 */
		public static final int userlist_host_mic_btn=0x00001acf;

		/** userlist_host_usercall_btn
		 */
		public static final int userlist_host_usercall_btn=0x00001ad0;

		/** userlist_host_username
		 */
		public static final int userlist_host_username=0x00001ad1;

		/** userlist_item_camera_btn
		 */
		public static final int userlist_item_camera_btn=0x00001ad2;

		/** userlist_item_class_school
		 */
		public static final int userlist_item_class_school=0x00001ad3;

		/** userlist_item_firstline_blank
		 */
		public static final int userlist_item_firstline_blank=0x00001ad4;

		/** userlist_item_handup
		 */
		public static final int userlist_item_handup=0x00001ad5;

		/** userlist_item_mic_btn
		 */
		public static final int userlist_item_mic_btn=0x00001ad6;

		/** userlist_item_username
		 */
		public static final int userlist_item_username=0x00001ad7;

		/** userlist_item_video_cancel_request_btn
		 */
		public static final int userlist_item_video_cancel_request_btn=0x00001ad8;

		/** userlist_item_video_request_view
		 */
		public static final int userlist_item_video_request_view=0x00001ad9;

		/** userlist_item_video_requesting_text
		 */
		public static final int userlist_item_video_requesting_text=0x00001ada;

		/** userlist_presenter_camera_btn
		 */
		public static final int userlist_presenter_camera_btn=0x00001adb;

		/** userlist_presenter_layout
		 */
		public static final int userlist_presenter_layout=0x00001adc;

		/** userlist_presenter_mic_btn
		 */
		public static final int userlist_presenter_mic_btn=0x00001add;

		/** userlist_presenter_usercall_btn
		 */
		public static final int userlist_presenter_usercall_btn=0x00001ade;

		/** userlist_presenter_username
		 */
		public static final int userlist_presenter_username=0x00001adf;

		/** userlist_teacher_block
		 */
		public static final int userlist_teacher_block=0x00001ae0;

		/** userlist_title_block
		 */
		public static final int userlist_title_block=0x00001ae1;

		/** userlist_title_point
		 */
		public static final int userlist_title_point=0x00001ae2;

		/** userlist_usernum_block
		 */
		public static final int userlist_usernum_block=0x00001ae3;

		/** userlist_usernum_bottom_dottedline
		 */
		public static final int userlist_usernum_bottom_dottedline=0x00001ae4;

		/** userlist_usernum_numtext
		 */
		public static final int userlist_usernum_numtext=0x00001ae5;

		/** userlist_usernum_text
		 */
		public static final int userlist_usernum_text=0x00001ae6;

		/** username
		 */
		public static final int username=0x00001ae7;

		/** username_clear
		 */
		public static final int username_clear=0x00001ae8;

		/** usertext
		 */
		public static final int usertext=0x00001ae9;

		/** v_seqm
		 */
		public static final int v_seqm=0x00001aea;

		/** valueTv
		 */
		public static final int valueTv=0x00001aeb;

		/** vcode_hint
		 */
		public static final int vcode_hint=0x00001aec;

		/** vcode_login
		 */
		public static final int vcode_login=0x00001aed;

		/** vcode_login_bottom
		 */
		public static final int vcode_login_bottom=0x00001aee;

		/** verifyBtn
		 */
		public static final int verifyBtn=0x00001aef;

		/** verifyCode
		 */
		public static final int verifyCode=0x00001af0;

		/** versus_bar_dynamic_layout
		 */
		public static final int versus_bar_dynamic_layout=0x00001af1;

		/** versus_bar_layout
		 */
		public static final int versus_bar_layout=0x00001af2;

		/** versus_bar_static_layout
		 */
		public static final int versus_bar_static_layout=0x00001af3;

		/** versus_percent50
		 */
		public static final int versus_percent50=0x00001af4;

		/** vertical
		 */
		public static final int vertical=0x00001af5;

		/** video
		 */
		public static final int video=0x00001af6;

		/** videoBgView
		 */
		public static final int videoBgView=0x00001af7;

		/** videoBlankLayout1
		 */
		public static final int videoBlankLayout1=0x00001af8;

		/** videoBlankLayout2
		 */
		public static final int videoBlankLayout2=0x00001af9;

		/** videoCoverIv
		 */
		public static final int videoCoverIv=0x00001afa;

		/** videoDurationTv
		 */
		public static final int videoDurationTv=0x00001afb;

		/** videoIconIv
		 */
		public static final int videoIconIv=0x00001afc;

		/** videoLayout
		 */
		public static final int videoLayout=0x00001afd;

		/** videoLayoutParent
		 */
		public static final int videoLayoutParent=0x00001afe;

		/** videoOptRl
		 */
		public static final int videoOptRl=0x00001aff;

		/** videoPercentTv
		 */
		public static final int videoPercentTv=0x00001b00;

		/** videoPlayIv
		 */
		public static final int videoPlayIv=0x00001b01;

		/** videoPlayer
		 */
		public static final int videoPlayer=0x00001b02;

		/** videoRl
		 */
		public static final int videoRl=0x00001b03;

		/** video_close_btn
		 */
		public static final int video_close_btn=0x00001b04;

		/** video_decoder_gl_surface_view
		 */
		public static final int video_decoder_gl_surface_view=0x00001b05;

		/** video_id
		 */
		public static final int video_id=0x00001b06;

		/** video_max_btn
		 */
		public static final int video_max_btn=0x00001b07;

		/** video_name_bkg
		 */
		public static final int video_name_bkg=0x00001b08;

		/** video_name_text
		 */
		public static final int video_name_text=0x00001b09;

		/** video_normal_btn
		 */
		public static final int video_normal_btn=0x00001b0a;

		/** video_operator_layout_box
		 */
		public static final int video_operator_layout_box=0x00001b0b;

		/** video_player
		 */
		public static final int video_player=0x00001b0c;

		/** video_switch_placeholder
		 */
		public static final int video_switch_placeholder=0x00001b0d;

		/** video_tutorial_iknow_btn
		 */
		public static final int video_tutorial_iknow_btn=0x00001b0e;

		/** videobuffer_box
		 */
		public static final int videobuffer_box=0x00001b0f;

		/** videomode_RecyclerView_horizontal
		 */
		public static final int videomode_RecyclerView_horizontal=0x00001b10;

		/** videomode_RecyclerView_vertical
		 */
		public static final int videomode_RecyclerView_vertical=0x00001b11;

		/** videomode_buttonview
		 */
		public static final int videomode_buttonview=0x00001b12;

		/** videomode_hideframe_layout
		 */
		public static final int videomode_hideframe_layout=0x00001b13;

		/** videomode_layout
		 */
		public static final int videomode_layout=0x00001b14;

		/** videomode_listlayout_horizontal
		 */
		public static final int videomode_listlayout_horizontal=0x00001b15;

		/** videomode_listlayout_vertical
		 */
		public static final int videomode_listlayout_vertical=0x00001b16;

		/** videomode_portrait_buttonlayout
		 */
		public static final int videomode_portrait_buttonlayout=0x00001b17;

		/** videomode_portrait_layout
		 */
		public static final int videomode_portrait_layout=0x00001b18;

		/** videomode_portrait_more_viewsframe
		 */
		public static final int videomode_portrait_more_viewsframe=0x00001b19;

		/** videomode_portrait_onelarge_viewframe
		 */
		public static final int videomode_portrait_onelarge_viewframe=0x00001b1a;

		/** videomode_switch_layout
		 */
		public static final int videomode_switch_layout=0x00001b1b;

		/** videomode_switch_open_button
		 */
		public static final int videomode_switch_open_button=0x00001b1c;

		/** videomode_switch_pack_button
		 */
		public static final int videomode_switch_pack_button=0x00001b1d;

		/** videomode_switch_weaken_open_button
		 */
		public static final int videomode_switch_weaken_open_button=0x00001b1e;

		/** videomode_title_block
		 */
		public static final int videomode_title_block=0x00001b1f;

		/** videomode_totalframe_layout
		 */
		public static final int videomode_totalframe_layout=0x00001b20;

		/** videomode_videos_layout
		 */
		public static final int videomode_videos_layout=0x00001b21;

		/** videomode_videoview_large_box
		 */
		public static final int videomode_videoview_large_box=0x00001b22;

		/** videomode_viewsframe
		 */
		public static final int videomode_viewsframe=0x00001b23;

		/** videomodeview_topbar
		 */
		public static final int videomodeview_topbar=0x00001b24;

		/** videomodeview_topbar_inside
		 */
		public static final int videomodeview_topbar_inside=0x00001b25;

		/** videoview
		 */
		public static final int videoview=0x00001b26;

		/** videoview_landscape_large
		 */
		public static final int videoview_landscape_large=0x00001b27;

		/** videoview_left
		 */
		public static final int videoview_left=0x00001b28;

		/** videoview_portrait_large
		 */
		public static final int videoview_portrait_large=0x00001b29;

		/** videoview_right
		 */
		public static final int videoview_right=0x00001b2a;

		/** videoview_single_video_frame
		 */
		public static final int videoview_single_video_frame=0x00001b2b;

		/** videoview_teacher_layer
		 */
		public static final int videoview_teacher_layer=0x00001b2c;

		/** viewPager
		 */
		public static final int viewPager=0x00001b2d;

		/** view_avunit_layer
		 */
		public static final int view_avunit_layer=0x00001b2e;

		/** view_base
		 */
		public static final int view_base=0x00001b2f;

		/** view_bg
		 */
		public static final int view_bg=0x00001b30;

		/** view_offset_helper
		 */
		public static final int view_offset_helper=0x00001b31;

		/** view_pager
		 */
		public static final int view_pager=0x00001b32;

		/** view_pager_index
		 */
		public static final int view_pager_index=0x00001b33;

		/** view_tree_lifecycle_owner
		 */
		public static final int view_tree_lifecycle_owner=0x00001b34;

		/** view_tree_saved_state_registry_owner
		 */
		public static final int view_tree_saved_state_registry_owner=0x00001b35;

		/** view_tree_view_model_store_owner
		 */
		public static final int view_tree_view_model_store_owner=0x00001b36;

		/** viewfinder_view
		 */
		public static final int viewfinder_view=0x00001b37;

		/** viewpager
		 */
		public static final int viewpager=0x00001b38;

		/** virtual_bg_scrollview
		 */
		public static final int virtual_bg_scrollview=0x00001b39;

		/** virtual_bg_select_layout
		 */
		public static final int virtual_bg_select_layout=0x00001b3a;

		/** virtual_bg_text_select
		 */
		public static final int virtual_bg_text_select=0x00001b3b;

		/** virtual_bg_tip
		 */
		public static final int virtual_bg_tip=0x00001b3c;

		/** virtual_bg_underline_select
		 */
		public static final int virtual_bg_underline_select=0x00001b3d;

		/** visible
		 */
		public static final int visible=0x00001b3e;

		/** visible_removing_fragment_view_tag
		 */
		public static final int visible_removing_fragment_view_tag=0x00001b3f;

		/** voiceDeleteBtn
		 */
		public static final int voiceDeleteBtn=0x00001b40;

		/** voiceDeleteIcon
		 */
		public static final int voiceDeleteIcon=0x00001b41;

		/** voiceIcon
		 */
		public static final int voiceIcon=0x00001b42;

		/** voiceLayout
		 */
		public static final int voiceLayout=0x00001b43;

		/** voiceLl
		 */
		public static final int voiceLl=0x00001b44;

		/** voiceTool
		 */
		public static final int voiceTool=0x00001b45;

		/** voiceTxt
		 */
		public static final int voiceTxt=0x00001b46;

		/** voiceTxtArea
		 */
		public static final int voiceTxtArea=0x00001b47;

		/** voipBtn
		 */
		public static final int voipBtn=0x00001b48;

		/** volume_bar
		 */
		public static final int volume_bar=0x00001b49;

		/** volume_icon
		 */
		public static final int volume_icon=0x00001b4a;

		/** volume_light_iv
		 */
		public static final int volume_light_iv=0x00001b4b;

		/** volume_light_progressbar
		 */
		public static final int volume_light_progressbar=0x00001b4c;

		/** volume_progressbar
		 */
		public static final int volume_progressbar=0x00001b4d;

		/** vote_edit
		 */
		public static final int vote_edit=0x00001b4e;

		/** vote_imgselect
		 */
		public static final int vote_imgselect=0x00001b4f;

		/** vote_submittest
		 */
		public static final int vote_submittest=0x00001b50;

		/** vote_text
		 */
		public static final int vote_text=0x00001b51;

		/** vote_text_info
		 */
		public static final int vote_text_info=0x00001b52;

		/** vote_text_info_bar
		 */
		public static final int vote_text_info_bar=0x00001b53;

		/** vote_text_info_bottom_line
		 */
		public static final int vote_text_info_bottom_line=0x00001b54;

		/** vote_text_info_closetbtn
		 */
		public static final int vote_text_info_closetbtn=0x00001b55;

		/** vote_text_info_panel
		 */
		public static final int vote_text_info_panel=0x00001b56;

		/** vote_text_info_text
		 */
		public static final int vote_text_info_text=0x00001b57;

		/** vote_title_bar
		 */
		public static final int vote_title_bar=0x00001b58;

		/** votescrollviewarea
		 */
		public static final int votescrollviewarea=0x00001b59;

		/** votesubmit_layout
		 */
		public static final int votesubmit_layout=0x00001b5a;

		/** votesubmittest
		 */
		public static final int votesubmittest=0x00001b5b;

		/** voteview_withcontent
		 */
		public static final int voteview_withcontent=0x00001b5c;

		/** vp_btn_selected
		 */
		public static final int vp_btn_selected=0x00001b5d;

		/** vp_btn_switch
		 */
		public static final int vp_btn_switch=0x00001b5e;

		/** vp_btn_switch_panel
		 */
		public static final int vp_btn_switch_panel=0x00001b5f;

		/** vp_clean
		 */
		public static final int vp_clean=0x00001b60;

		/** vp_module_sidebar
		 */
		public static final int vp_module_sidebar=0x00001b61;

		/** vp_qr_auto_focus
		 */
		public static final int vp_qr_auto_focus=0x00001b62;

		/** vp_qr_decode
		 */
		public static final int vp_qr_decode=0x00001b63;

		/** vp_qr_decode_failed
		 */
		public static final int vp_qr_decode_failed=0x00001b64;

		/** vp_qr_decode_succeeded
		 */
		public static final int vp_qr_decode_succeeded=0x00001b65;

		/** vp_qr_launch_product_query
		 */
		public static final int vp_qr_launch_product_query=0x00001b66;

		/** vp_qr_quit
		 */
		public static final int vp_qr_quit=0x00001b67;

		/** vp_qr_restart_preview
		 */
		public static final int vp_qr_restart_preview=0x00001b68;

		/** vp_qr_return_scan_result
		 */
		public static final int vp_qr_return_scan_result=0x00001b69;

		/** vs_budong_bar
		 */
		public static final int vs_budong_bar=0x00001b6a;

		/** vs_dong_bar
		 */
		public static final int vs_dong_bar=0x00001b6b;

		/** vs_middle
		 */
		public static final int vs_middle=0x00001b6c;

		/** vs_op
		 */
		public static final int vs_op=0x00001b6d;

		/** wait_text
		 */
		public static final int wait_text=0x00001b6e;

		/** waitdetailresultlayout
		 */
		public static final int waitdetailresultlayout=0x00001b6f;

		/** waitdetailresultscrollview
		 */
		public static final int waitdetailresultscrollview=0x00001b70;

		/** waitranklayout
		 */
		public static final int waitranklayout=0x00001b71;

		/** waitrankscrollview
		 */
		public static final int waitrankscrollview=0x00001b72;

		/** waittingdetailresultbar
		 */
		public static final int waittingdetailresultbar=0x00001b73;

		/** waittingdetailresultheadimg
		 */
		public static final int waittingdetailresultheadimg=0x00001b74;

		/** waittingheadimg
		 */
		public static final int waittingheadimg=0x00001b75;

		/** waittingrankbar
		 */
		public static final int waittingrankbar=0x00001b76;

		/** warnningNum
		 */
		public static final int warnningNum=0x00001b77;

		/** wattingRankBlank
		 */
		public static final int wattingRankBlank=0x00001b78;

		/** wattingdetailresultimg
		 */
		public static final int wattingdetailresultimg=0x00001b79;

		/** wattingrankanim
		 */
		public static final int wattingrankanim=0x00001b7a;

		/** wattingrankimg
		 */
		public static final int wattingrankimg=0x00001b7b;

		/** wattingranktext
		 */
		public static final int wattingranktext=0x00001b7c;

		/** webViewContainer
		 */
		public static final int webViewContainer=0x00001b7d;

		/** webpage_bar
		 */
		public static final int webpage_bar=0x00001b7e;

		/** webpage_bottom_line
		 */
		public static final int webpage_bottom_line=0x00001b7f;

		/** webpage_closetbtn
		 */
		public static final int webpage_closetbtn=0x00001b80;

		/** webpage_html
		 */
		public static final int webpage_html=0x00001b81;

		/** webpage_text
		 */
		public static final int webpage_text=0x00001b82;

		/** webpage_view
		 */
		public static final int webpage_view=0x00001b83;

		/** webview
		 */
		public static final int webview=0x00001b84;

		/** weexArrow
		 */
		public static final int weexArrow=0x00001b85;

		/** weixinTool
		 */
		public static final int weixinTool=0x00001b86;

		/** weixin_tool_image
		 */
		public static final int weixin_tool_image=0x00001b87;

		/** weixin_tool_text
		 */
		public static final int weixin_tool_text=0x00001b88;

		/** welcome_tx
		 */
		public static final int welcome_tx=0x00001b89;

		/** when_playing
		 */
		public static final int when_playing=0x00001b8a;

		/** widget_container
		 */
		public static final int widget_container=0x00001b8b;

		/** winning_head
		 */
		public static final int winning_head=0x00001b8c;

		/** withText
		 */
		public static final int withText=0x00001b8d;

		/** withinBounds
		 */
		public static final int withinBounds=0x00001b8e;

		/** withoutdoc_tip_t
		 */
		public static final int withoutdoc_tip_t=0x00001b8f;

		/** withoutdoc_tip_t_text_1
		 */
		public static final int withoutdoc_tip_t_text_1=0x00001b90;

		/** withoutdoc_tip_t_text_2
		 */
		public static final int withoutdoc_tip_t_text_2=0x00001b91;

		/** withoutdoc_tip_t_text_2_0
		 */
		public static final int withoutdoc_tip_t_text_2_0=0x00001b92;

		/** withoutdoc_tip_t_text_2_1
		 */
		public static final int withoutdoc_tip_t_text_2_1=0x00001b93;

		/** withoutdoc_tip_t_text_2_2
		 */
		public static final int withoutdoc_tip_t_text_2_2=0x00001b94;

		/** withoutdoc_tip_t_text_2_3
		 */
		public static final int withoutdoc_tip_t_text_2_3=0x00001b95;

		/** wn_common_dialog_cancel
		 */
		public static final int wn_common_dialog_cancel=0x00001b96;

		/** wn_common_dialog_confirm
		 */
		public static final int wn_common_dialog_confirm=0x00001b97;

		/** wn_common_dialog_container
		 */
		public static final int wn_common_dialog_container=0x00001b98;

		/** wn_common_dialog_content
		 */
		public static final int wn_common_dialog_content=0x00001b99;

		/** wn_common_dialog_image
		 */
		public static final int wn_common_dialog_image=0x00001b9a;

		/** wn_common_dialog_loading
		 */
		public static final int wn_common_dialog_loading=0x00001b9b;

		/** wn_common_dialog_split_line
		 */
		public static final int wn_common_dialog_split_line=0x00001b9c;

		/** wn_common_dialog_title
		 */
		public static final int wn_common_dialog_title=0x00001b9d;

		/** work_state
		 */
		public static final int work_state=0x00001b9e;

		/** wrap
		 */
		public static final int wrap=0x00001b9f;

		/** wrap_content
		 */
		public static final int wrap_content=0x00001ba0;

		/** wrfbuffertext
		 */
		public static final int wrfbuffertext=0x00001ba1;

		/** wrfpausebtn
		 */
		public static final int wrfpausebtn=0x00001ba2;

		/** wrfplaybtn
		 */
		public static final int wrfplaybtn=0x00001ba3;

		/** wrfplayproContainer
		 */
		public static final int wrfplayproContainer=0x00001ba4;

		/** wrfplayproContainer_fullwidth
		 */
		public static final int wrfplayproContainer_fullwidth=0x00001ba5;

		/** wrfspeedbtn
		 */
		public static final int wrfspeedbtn=0x00001ba6;

		/** xuan_btn
		 */
		public static final int xuan_btn=0x00001ba7;

		/** zbk_layout
		 */
		public static final int zbk_layout=0x00001ba8;

		/** zbk_text
		 */
		public static final int zbk_text=0x00001ba9;

		/** zero_corner_chip
		 */
		public static final int zero_corner_chip=0x00001baa;

		/** zoom
		 */
		public static final int zoom=0x00001bab;
	}

	/**
	 * Holds 92 int constants from 0x95d to 0x9b8, each one more than the last: 0x9b8 - 0x95d = 91,
	 * plus one. The whole range lies below the one in id, which starts at 0x1a47, so no value here
	 * equals any value there. A switch that mixes case labels from both classes compiles only
	 * while the two ranges stay apart, because duplicate case labels are rejected.
	 */
	public static final class drawable {

		/**
		 * Values in this class follow the same case-sensitive name order as in id, starting here
		 * at 0x95d. If a name is added in the middle and the run is kept gap-free, every later
		 * value moves up by one. None of these numbers should be stored outside the running
		 * program and read back after such a change; store the field name instead if something
		 * must persist.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha=0x0000095d;

		public static final int abc_action_bar_item_background_material=0x0000095e;

		public static final int abc_btn_borderless_material=0x0000095f;

		public static final int abc_btn_check_material=0x00000960;

		public static final int abc_btn_check_material_anim=0x00000961;

		/**
		 * This entry and the next are 0x962 and 0x963. The digits at the end of a name say nothing
		 * about its value; only its place in sorted order does.
		 */
		public static final int abc_btn_check_to_on_mtrl_000=0x00000962;

		public static final int abc_btn_check_to_on_mtrl_015=0x00000963;

		public static final int abc_btn_colored_material=0x00000964;

		public static final int abc_btn_default_mtrl_shape=0x00000965;

		public static final int abc_btn_radio_material=0x00000966;

		public static final int abc_btn_radio_material_anim=0x00000967;

		public static final int abc_btn_radio_to_on_mtrl_000=0x00000968;

		public static final int abc_btn_radio_to_on_mtrl_015=0x00000969;

		/**
		 * These suffixes are zero-padded to the same width, so character order matches numeric
		 * order and 00001 sorts before 00012. Both still take consecutive values, 0x96a and 0x96b,
		 * whatever the digits are.
		 */
		public static final int abc_btn_switch_to_on_mtrl_00001=0x0000096a;

		public static final int abc_btn_switch_to_on_mtrl_00012=0x0000096b;

		public static final int abc_cab_background_internal_bg=0x0000096c;

		public static final int abc_cab_background_top_material=0x0000096d;

		public static final int abc_cab_background_top_mtrl_alpha=0x0000096e;

		public static final int abc_control_background_material=0x0000096f;

		public static final int abc_dialog_material_background=0x00000970;

		public static final int abc_edit_text_material=0x00000971;

		public static final int abc_ic_ab_back_material=0x00000972;

		public static final int abc_ic_arrow_drop_right_black_24dp=0x00000973;

		public static final int abc_ic_clear_material=0x00000974;

		public static final int abc_ic_commit_search_api_mtrl_alpha=0x00000975;

		public static final int abc_ic_go_search_api_material=0x00000976;

		public static final int abc_ic_menu_copy_mtrl_am_alpha=0x00000977;

		public static final int abc_ic_menu_cut_mtrl_alpha=0x00000978;

		public static final int abc_ic_menu_overflow_material=0x00000979;

		public static final int abc_ic_menu_paste_mtrl_am_alpha=0x0000097a;

		public static final int abc_ic_menu_selectall_mtrl_alpha=0x0000097b;

		public static final int abc_ic_menu_share_mtrl_alpha=0x0000097c;

		public static final int abc_ic_search_api_material=0x0000097d;

		public static final int abc_ic_voice_search_api_material=0x0000097e;

		public static final int abc_item_background_holo_dark=0x0000097f;

		public static final int abc_item_background_holo_light=0x00000980;

		public static final int abc_list_divider_material=0x00000981;

		public static final int abc_list_divider_mtrl_alpha=0x00000982;

		public static final int abc_list_focused_holo=0x00000983;

		public static final int abc_list_longpressed_holo=0x00000984;

		public static final int abc_list_pressed_holo_dark=0x00000985;

		public static final int abc_list_pressed_holo_light=0x00000986;

		/**
		 * This entry sits at 0x987 and abc_list_selector_holo_dark sits at 0x98b. The first
		 * differing characters are 'b' and 'h', so the background_transition and disabled names
		 * fall between them.
		 */
		public static final int abc_list_selector_background_transition_holo_dark=0x00000987;

		public static final int abc_list_selector_background_transition_holo_light=0x00000988;

		public static final int abc_list_selector_disabled_holo_dark=0x00000989;

		public static final int abc_list_selector_disabled_holo_light=0x0000098a;

		public static final int abc_list_selector_holo_dark=0x0000098b;

		public static final int abc_list_selector_holo_light=0x0000098c;

		public static final int abc_menu_hardkey_panel_mtrl_mult=0x0000098d;

		public static final int abc_popup_background_mtrl_mult=0x0000098e;

		public static final int abc_ratingbar_indicator_material=0x0000098f;

		public static final int abc_ratingbar_material=0x00000990;

		public static final int abc_ratingbar_small_material=0x00000991;

		public static final int abc_scrubber_control_off_mtrl_alpha=0x00000992;

		public static final int abc_scrubber_control_to_pressed_mtrl_000=0x00000993;

		public static final int abc_scrubber_control_to_pressed_mtrl_005=0x00000994;

		public static final int abc_scrubber_primary_mtrl_alpha=0x00000995;

		public static final int abc_scrubber_track_mtrl_alpha=0x00000996;

		public static final int abc_seekbar_thumb_material=0x00000997;

		public static final int abc_seekbar_tick_mark_material=0x00000998;

		public static final int abc_seekbar_track_material=0x00000999;

		public static final int abc_spinner_mtrl_am_alpha=0x0000099a;

		public static final int abc_spinner_textfield_background_material=0x0000099b;

		/**
		 * The 48dp is only part of the name. The value is simply the next in sequence after
		 * abc_spinner_textfield_background_material.
		 */
		public static final int abc_star_black_48dp=0x0000099c;

		public static final int abc_star_half_black_48dp=0x0000099d;

		public static final int abc_switch_thumb_material=0x0000099e;

		public static final int abc_switch_track_mtrl_alpha=0x0000099f;

		public static final int abc_tab_indicator_material=0x000009a0;

		public static final int abc_tab_indicator_mtrl_alpha=0x000009a1;

		/**
		 * Sorts before abc_textfield_activated_mtrl_alpha because '_' (0x5f) is lower than 'f'
		 * (0x66). The abc_text_select_handle entries also come before every abc_textfield entry
		 * for the same reason.
		 */
		public static final int abc_text_cursor_material=0x000009a2;

		public static final int abc_text_select_handle_left_mtrl=0x000009a3;

		public static final int abc_text_select_handle_middle_mtrl=0x000009a4;

		public static final int abc_text_select_handle_right_mtrl=0x000009a5;

		public static final int abc_textfield_activated_mtrl_alpha=0x000009a6;

		public static final int abc_textfield_default_mtrl_alpha=0x000009a7;

		public static final int abc_textfield_search_activated_mtrl_alpha=0x000009a8;

		public static final int abc_textfield_search_default_mtrl_alpha=0x000009a9;

		public static final int abc_textfield_search_material=0x000009aa;

		public static final int abc_vector_test=0x000009ab;

		/**
		 * Precedes announcement_bg because the names first differ at '_' and 'm', and '_' is the
		 * lower code.
		 */
		public static final int announce_close=0x000009ac;

		public static final int announcement_bg=0x000009ad;

		public static final int avd_hide_password=0x000009ae;

		public static final int avd_show_password=0x000009af;

		public static final int bg_answer=0x000009b0;

		/**
		 * Lies at 0x9b1, between bg_answer (0x9b0) and bg_answer_t (0x9b2). A name that is a
		 * prefix of another sorts first, and '3' (0x33) is lower than '_' (0x5f).
		 */
		public static final int bg_answer3=0x000009b1;

		public static final int bg_answer_t=0x000009b2;

		public static final int bg_belowmenu2=0x000009b3;

		public static final int bg_biaoy_font=0x000009b4;

		public static final int bg_blue_h24=0x000009b5;

		public static final int bg_bottom_line_gray=0x000009b6;

		public static final int bg_bottom_popup_window=0x000009b7;

		/**
		 * Last constant in this class. A name sorting after bg_btn_blue_h60_t and kept in this
		 * gap-free run would take 0x9b9, which is still below the first value in id.
		 */
		public static final int bg_btn_blue_h60_t=0x000009b8;
	}
}
