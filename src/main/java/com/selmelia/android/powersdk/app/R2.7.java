package com.selmelia.android.powersdk.app;

/**
 * Every field here is a public static final int set from a literal, so each one is a compile-time
 * constant. Java copies such values into every class that reads them when that class is compiled.
 * Changing a value here therefore has no effect on callers already compiled until they are rebuilt
 * too.
 */
public final class R2 {

  /**
   * Holds one int per view id name. The values run without gaps, one apart, from 0x127f (4735) to
   * 0x1470 (5232). That makes 498 distinct ids, so no two names share a value.
   */
  public static final class id {
    /**
     * Values rise in the ASCII order of the names, not in case-blind alphabetical order. Uppercase
     * letters sort before underscore, and underscore sorts before lowercase letters. So a new name
     * placed among these takes the value its position implies, and every later entry moves up by
     * one. Each trailing comment gives the decimal form of the hex literal: 0x127f = 1*4096 +
     * 2*256 + 7*16 + 15 = 4735.
     */
    public static final int disjoint = 0x0000127f;//4735

    public static final int divider = 0x00001280;//4736

    public static final int dng = 0x00001281;//4737

    /**
     * docComponent gets 0x1282, ahead of docSwitchListView (0x1283) and doc_kuanx_btn (0x1284).
     * This follows from the sort order, because 'C' (67) < 'S' (83) < '_' (95).
     */
    public static final int docComponent = 0x00001282;//4738

    public static final int docSwitchListView = 0x00001283;//4739

    public static final int doc_kuanx_btn = 0x00001284;//4740

    public static final int doc_left_btn = 0x00001285;//4741

    public static final int doc_loading_tip_bar = 0x00001286;//4742

    public static final int doc_loading_tip_bar2 = 0x00001287;//4743

    public static final int doc_loading_tip_bar_close = 0x00001288;//4744

    public static final int doc_loading_tip_bar_text = 0x00001289;//4745

    public static final int doc_move_btn = 0x0000128a;//4746

    public static final int doc_openfile = 0x0000128b;//4747

    public static final int doc_openlocalfile = 0x0000128c;//4748

    public static final int doc_pen_black_btn = 0x0000128d;//4749

    public static final int doc_pen_black_btn_bg = 0x0000128e;//4750

    public static final int doc_pen_blue_btn = 0x0000128f;//4751

    public static final int doc_pen_blue_btn_bg = 0x00001290;//4752

    public static final int doc_pen_btn = 0x00001291;//4753

    public static final int doc_pen_dashline_btn = 0x00001292;//4754

    public static final int doc_pen_green_btn = 0x00001293;//4755

    public static final int doc_pen_green_btn_bg = 0x00001294;//4756

    public static final int doc_pen_large_btn = 0x00001295;//4757

    public static final int doc_pen_medium_btn = 0x00001296;//4758

    public static final int doc_pen_red_btn = 0x00001297;//4759

    public static final int doc_pen_red_btn_bg = 0x00001298;//4760

    public static final int doc_pen_small_btn = 0x00001299;//4761

    public static final int doc_pen_white_btn = 0x0000129a;//4762

    public static final int doc_pen_white_btn_bg = 0x0000129b;//4763

    public static final int doc_pen_yellow_btn = 0x0000129c;//4764

    public static final int doc_pen_yellow_btn_bg = 0x0000129d;//4765

    public static final int doc_right_btn = 0x0000129e;//4766

    public static final int doc_rubber_btn = 0x0000129f;//4767

    public static final int doc_switch_item_icon = 0x000012a0;//4768

    public static final int doc_switch_item_layout = 0x000012a1;//4769

    public static final int doc_switch_item_name = 0x000012a2;//4770

    public static final int doc_toolbar_container = 0x000012a3;//4771

    public static final int doc_toolbar_container_outside = 0x000012a4;//4772

    public static final int doc_toolbar_layout = 0x000012a5;//4773

    public static final int doc_tutorial_freeoperate_text = 0x000012a6;//4774

    public static final int doc_tutorial_iknow_btn = 0x000012a7;//4775

    public static final int doc_tutorial_text = 0x000012a8;//4776

    /**
     * After the underscore names comes docbuffer_box at 0x12a9, because lowercase 'b' (98) sorts
     * after '_' (95). The names with a capital or an underscore after "doc" all sit before the
     * lowercase ones.
     */
    public static final int docbuffer_box = 0x000012a9;//4777

    public static final int docfile_list = 0x000012aa;//4778

    public static final int docfile_nocontent = 0x000012ab;//4779

    public static final int docfile_nocontent_image = 0x000012ac;//4780

    public static final int docfile_nocontent_text = 0x000012ad;//4781

    public static final int doclocalfile_list = 0x000012ae;//4782

    public static final int docmoveimage = 0x000012af;//4783

    public static final int docmovelayout = 0x000012b0;//4784

    public static final int docopenimageview = 0x000012b1;//4785

    public static final int docopenlayout = 0x000012b2;//4786

    public static final int docquick_title_block = 0x000012b3;//4787

    public static final int docquickview_all = 0x000012b4;//4788

    public static final int docquickview_clouddoc_list_box = 0x000012b5;//4789

    public static final int docquickview_downframe = 0x000012b6;//4790

    public static final int docquickview_frame_text_and_button = 0x000012b7;//4791

    public static final int docquickview_frame_thumbnail = 0x000012b8;//4792

    public static final int docquickview_topblock = 0x000012b9;//4793

    public static final int docquickview_topblock_closedoc_btn = 0x000012ba;//4794

    public static final int docquickview_topblock_clouddoc_text = 0x000012bb;//4795

    public static final int docquickview_topblock_fullscreen_btn = 0x000012bc;//4796

    public static final int docquickview_topblock_line = 0x000012bd;//4797

    public static final int docquickview_topblock_newwhiteboard_btn = 0x000012be;//4798

    public static final int docquickview_topblock_openclouddoc_btn = 0x000012bf;//4799

    public static final int docquickview_topblock_return_btn = 0x000012c0;//4800

    public static final int docquickview_topblock_switchdoc_btn = 0x000012c1;//4801

    public static final int docscale_tutorial_iknow_btn = 0x000012c2;//4802

    public static final int docswitchimage = 0x000012c3;//4803

    public static final int docswitchlayout = 0x000012c4;//4804

    /**
     * Inside the docview_ group, the capitalised suffixes (Doc..., New..., Teacher...) take 0x12c5
     * to 0x12d0. The lowercase suffixes (animate..., doc, dqv...) follow from 0x12d1, again by
     * ASCII order.
     */
    public static final int docview_DocEmptyAnimateTeacherView = 0x000012c5;//4805

    public static final int docview_DocEmptyAnimateTeacherView2 = 0x000012c6;//4806

    public static final int docview_DocEmptyAnimateView = 0x000012c7;//4807

    public static final int docview_DocEmptyView2 = 0x000012c8;//4808

    public static final int docview_DocEmptyView2_icon = 0x000012c9;//4809

    public static final int docview_NewWhiteboard_OpenDoc = 0x000012ca;//4810

    public static final int docview_NewWhiteboard_OpenDoc2 = 0x000012cb;//4811

    public static final int docview_TeacherView_NewWhiteboard_Layout = 0x000012cc;//4812

    public static final int docview_TeacherView_NewWhiteboard_Layout2 = 0x000012cd;//4813

    public static final int docview_TeacherView_OpenDoc = 0x000012ce;//4814

    public static final int docview_TeacherView_OpenDoc_Layout = 0x000012cf;//4815

    public static final int docview_TeacherView_OpenDoc_arrow = 0x000012d0;//4816

    public static final int docview_animate_buffer_1 = 0x000012d1;//4817

    public static final int docview_animate_buffer_2 = 0x000012d2;//4818

    public static final int docview_animate_buffer_2_content = 0x000012d3;//4819

    /**
     * docview_doc and docview_withoutdoc are separate ids, 0x12d4 and 0x12df. A view lookup must
     * use the exact name it was declared with.
     */
    public static final int docview_doc = 0x000012d4;//4820

    public static final int docview_dqv_nextpage_btn = 0x000012d5;//4821

    public static final int docview_dqv_prevpage_btn = 0x000012d6;//4822

    public static final int docview_loading = 0x000012d7;//4823

    public static final int docview_loading_text = 0x000012d8;//4824

    public static final int docview_main_content_area = 0x000012d9;//4825

    public static final int docview_pagefailed = 0x000012da;//4826

    public static final int docview_pagefailed_item = 0x000012db;//4827

    public static final int docview_pagefailed_text = 0x000012dc;//4828

    public static final int docview_withcontent = 0x000012dd;//4829

    public static final int docview_withcontent_1 = 0x000012de;//4830

    public static final int docview_withoutdoc = 0x000012df;//4831

    public static final int dong_btn = 0x000012e0;//4832

    public static final int dong_budong_vs = 0x000012e1;//4833

    public static final int dotest_btn = 0x000012e2;//4834

    public static final int dotest_btn2 = 0x000012e3;//4835

    public static final int dotest_btn2_layout = 0x000012e4;//4836

    public static final int dotest_layout = 0x000012e5;//4837

    public static final int down_toolbtn_view = 0x000012e6;//4838

    public static final int downbuffer_box = 0x000012e7;//4839

    public static final int downview_content = 0x000012e8;//4840

    public static final int downview_forremote = 0x000012e9;//4841

    public static final int downview_pagerstitle = 0x000012ea;//4842

    public static final int downview_title_bar = 0x000012eb;//4843

    public static final int downview_viewpager = 0x000012ec;//4844

    public static final int dragDown = 0x000012ed;//4845

    public static final int dragEnd = 0x000012ee;//4846

    public static final int dragLeft = 0x000012ef;//4847

    public static final int dragRight = 0x000012f0;//4848

    public static final int dragStart = 0x000012f1;//4849

    public static final int dragUp = 0x000012f2;//4850

    public static final int draw3x3 = 0x000012f3;//4851

    public static final int draw4x4 = 0x000012f4;//4852

    public static final int drawPhi = 0x000012f5;//4853

    /**
     * draw_line (0x12f6) and drawline (0x12f9) are two different ids, three apart. Code that finds
     * a view by one of them will not match the other.
     */
    public static final int draw_line = 0x000012f6;//4854

    public static final int draw_view = 0x000012f7;//4855

    public static final int drawcircle = 0x000012f8;//4856

    public static final int drawline = 0x000012f9;//4857

    public static final int driveline = 0x000012fa;//4858

    public static final int driveline1 = 0x000012fb;//4859

    public static final int driveline2 = 0x000012fc;//4860

    public static final int driveline3 = 0x000012fd;//4861

    public static final int dropdown_menu = 0x000012fe;//4862

    /**
     * The hex value steps from 0x12ff here to 0x1300 on the next line, which is plain carry.
     * 0x12ff = 4863 and 0x1300 = 4864, so the one-per-entry rule still holds.
     */
    public static final int durationTv = 0x000012ff;//4863

    public static final int duration_image_tip = 0x00001300;//4864

    public static final int duration_progressbar = 0x00001301;//4865

    public static final int earnestCircle = 0x00001302;//4866

    public static final int easeIn = 0x00001303;//4867

    public static final int easeInOut = 0x00001304;//4868

    public static final int easeOut = 0x00001305;//4869

    /**
     * The name is used exactly as spelled. Any reference to this id, whether in code or by name
     * string, has to match the spelling here.
     */
    public static final int eaxmparentlayout = 0x00001306;//4870

    public static final int edit = 0x00001307;//4871

    public static final int editBtn = 0x00001308;//4872

    public static final int editRecyclerView = 0x00001309;//4873

    public static final int editTextPassword = 0x0000130a;//4874

    public static final int editTextURL = 0x0000130b;//4875

    public static final int editTextUserName = 0x0000130c;//4876

    public static final int editText_loginPassword = 0x0000130d;//4877

    public static final int editText_loginUserName = 0x0000130e;//4878

    public static final int edit_landscape_view_box = 0x0000130f;//4879

    public static final int edit_query = 0x00001310;//4880

    public static final int editlayout = 0x00001311;//4881

    public static final int editsentlayout = 0x00001312;//4882

    public static final int editview_box = 0x00001313;//4883

    public static final int editview_loginurl = 0x00001314;//4884

    public static final int elastic = 0x00001315;//4885

    public static final int email = 0x00001316;//4886

    public static final int emailAndPhone = 0x00001317;//4887

    public static final int emailLl = 0x00001318;//4888

    public static final int email_forget = 0x00001319;//4889

    public static final int email_login = 0x0000131a;//4890

    /**
     * The name is used exactly as spelled, and it is distinct from email (0x1316). The two do not
     * stand in for each other.
     */
    public static final int emialTv = 0x0000131b;//4891

    public static final int emotionBtn = 0x0000131c;//4892

    public static final int emptyLine = 0x0000131d;//4893

    public static final int enable_service_text = 0x0000131e;//4894

    public static final int end = 0x0000131f;//4895

    public static final int endToStart = 0x00001320;//4896

    public static final int end_padder = 0x00001321;//4897

    public static final int enterAlways = 0x00001322;//4898

    public static final int enterAlwaysCollapsed = 0x00001323;//4899

    public static final int errorLayout = 0x00001324;//4900

    public static final int errorLl = 0x00001325;//4901

    public static final int errorMsgTv = 0x00001326;//4902

    public static final int error_img = 0x00001327;//4903

    public static final int error_iv = 0x00001328;//4904

    public static final int error_text = 0x00001329;//4905

    public static final int et_input = 0x0000132a;//4906

    public static final int et_text = 0x0000132b;//4907

    public static final int evaluate_bar = 0x0000132c;//4908

    public static final int evaluate_bottom_line = 0x0000132d;//4909

    public static final int evaluate_closetbtn = 0x0000132e;//4910

    public static final int evaluate_html = 0x0000132f;//4911

    public static final int evaluate_text = 0x00001330;//4912

    public static final int evaluate_view = 0x00001331;//4913

    public static final int exam_title_block = 0x00001332;//4914

    public static final int exitBtn = 0x00001333;//4915

    public static final int exitUntilCollapsed = 0x00001334;//4916

    public static final int exit_lowflow_button = 0x00001335;//4917

    /**
     * The exo_ names form one unbroken run from 0x1336 (4918) to 0x1366 (4966), 49 entries. They
     * stay together only because they share a prefix that no other name here falls between.
     */
    public static final int exo_ad_overlay = 0x00001336;//4918

    public static final int exo_artwork = 0x00001337;//4919

    public static final int exo_audio_track = 0x00001338;//4920

    public static final int exo_basic_controls = 0x00001339;//4921

    public static final int exo_bottom_bar = 0x0000133a;//4922

    public static final int exo_buffering = 0x0000133b;//4923

    public static final int exo_center_controls = 0x0000133c;//4924

    public static final int exo_check = 0x0000133d;//4925

    public static final int exo_content_frame = 0x0000133e;//4926

    public static final int exo_controller = 0x0000133f;//4927

    public static final int exo_controller_placeholder = 0x00001340;//4928

    public static final int exo_controls_background = 0x00001341;//4929

    public static final int exo_duration = 0x00001342;//4930

    public static final int exo_error_message = 0x00001343;//4931

    public static final int exo_extra_controls = 0x00001344;//4932

    public static final int exo_extra_controls_scroll_view = 0x00001345;//4933

    public static final int exo_ffwd = 0x00001346;//4934

    public static final int exo_ffwd_with_amount = 0x00001347;//4935

    public static final int exo_fullscreen = 0x00001348;//4936

    public static final int exo_icon = 0x00001349;//4937

    public static final int exo_main_text = 0x0000134a;//4938

    public static final int exo_minimal_controls = 0x0000134b;//4939

    public static final int exo_minimal_fullscreen = 0x0000134c;//4940

    public static final int exo_next = 0x0000134d;//4941

    public static final int exo_overflow_hide = 0x0000134e;//4942

    public static final int exo_overflow_show = 0x0000134f;//4943

    public static final int exo_overlay = 0x00001350;//4944

    public static final int exo_pause = 0x00001351;//4945

    public static final int exo_play = 0x00001352;//4946

    public static final int exo_play_pause = 0x00001353;//4947

    public static final int exo_playback_speed = 0x00001354;//4948

    public static final int exo_position = 0x00001355;//4949

    public static final int exo_prev = 0x00001356;//4950

    public static final int exo_progress = 0x00001357;//4951

    public static final int exo_progress_placeholder = 0x00001358;//4952

    public static final int exo_repeat_toggle = 0x00001359;//4953

    public static final int exo_rew = 0x0000135a;//4954

    public static final int exo_rew_with_amount = 0x0000135b;//4955

    public static final int exo_settings = 0x0000135c;//4956

    public static final int exo_settings_listview = 0x0000135d;//4957

    public static final int exo_shuffle = 0x0000135e;//4958

    public static final int exo_shutter = 0x0000135f;//4959

    public static final int exo_sub_text = 0x00001360;//4960

    public static final int exo_subtitle = 0x00001361;//4961

    public static final int exo_subtitles = 0x00001362;//4962

    public static final int exo_text = 0x00001363;//4963

    public static final int exo_time = 0x00001364;//4964

    public static final int exo_track_selection_view = 0x00001365;//4965

    public static final int exo_vr = 0x00001366;//4966

    public static final int expand_activities_button = 0x00001367;//4967

    public static final int expanded_menu = 0x00001368;//4968

    public static final int exposureCorrection = 0x00001369;//4969

    public static final int expressionlayout = 0x0000136a;//4970

    public static final int expressionview = 0x0000136b;//4971

    public static final int faceLayout = 0x0000136c;//4972

    public static final int faceRecyclerView = 0x0000136d;//4973

    public static final int fade = 0x0000136e;//4974

    public static final int fast_test_bar = 0x0000136f;//4975

    public static final int fast_test_content_box = 0x00001370;//4976

    /**
     * The name is used exactly as spelled. It has its own id, separate from
     * fast_test_result_scroll at 0x1373.
     */
    public static final int fast_test_opeartor_scroll = 0x00001371;//4977

    public static final int fast_test_panel = 0x00001372;//4978

    public static final int fast_test_result_scroll = 0x00001373;//4979

    public static final int fast_test_text = 0x00001374;//4980

    public static final int file = 0x00001375;//4981

    public static final int fileIv = 0x00001376;//4982

    public static final int fileListView = 0x00001377;//4983

    public static final int fileLl = 0x00001378;//4984

    public static final int fileNameTv = 0x00001379;//4985

    public static final int fileNoneListView_Container = 0x0000137a;//4986

    public static final int fileRl = 0x0000137b;//4987

    public static final int fileSizeTv = 0x0000137c;//4988

    public static final int fileTv = 0x0000137d;//4989

    public static final int fileTypeIv = 0x0000137e;//4990

    public static final int filelist_bar = 0x0000137f;//4991

    public static final int filelist_bottom_line = 0x00001380;//4992

    public static final int filelist_closetbtn = 0x00001381;//4993

    public static final int filelist_panel = 0x00001382;//4994

    public static final int filelist_text = 0x00001383;//4995

    public static final int fill = 0x00001384;//4996

    public static final int fill_horizontal = 0x00001385;//4997

    public static final int fill_vertical = 0x00001386;//4998

    public static final int filled = 0x00001387;//4999

    /**
     * filpOver sorts after filled because 'p' follows 'l' at the fourth letter, so it gets 0x1388
     * (5000). It is also separate from flipOver_laserPen at 0x13a1.
     */
    public static final int filpOver = 0x00001388;//5000

    public static final int filterControl1 = 0x00001389;//5001

    public static final int filterControl2 = 0x0000138a;//5002

    public static final int final_blank = 0x0000138b;//5003

    public static final int final_line = 0x0000138c;//5004

    public static final int finalblanklayout = 0x0000138d;//5005

    public static final int first_blank = 0x0000138e;//5006

    public static final int first_line = 0x0000138f;//5007

    public static final int firstblank = 0x00001390;//5008

    public static final int firstblanklayout = 0x00001391;//5009

    public static final int fit = 0x00001392;//5010

    public static final int fitCenter = 0x00001393;//5011

    public static final int fitToContents = 0x00001394;//5012

    public static final int fixed = 0x00001395;//5013

    public static final int fixedToolBar = 0x00001396;//5014

    public static final int fixed_height = 0x00001397;//5015

    public static final int fixed_width = 0x00001398;//5016

    public static final int fl_btn_bottom = 0x00001399;//5017

    public static final int fl_btn_right = 0x0000139a;//5018

    public static final int fl_empty = 0x0000139b;//5019

    public static final int fl_toolbar = 0x0000139c;//5020

    public static final int flashLightTv = 0x0000139d;//5021

    public static final int flexIvBg = 0x0000139e;//5022

    public static final int flexToolbar = 0x0000139f;//5023

    public static final int flip = 0x000013a0;//5024

    public static final int flipOver_laserPen = 0x000013a1;//5025

    public static final int float_root = 0x000013a2;//5026

    public static final int floating = 0x000013a3;//5027

    public static final int fluorescent = 0x000013a4;//5028

    public static final int focusMarkerContainer = 0x000013a5;//5029

    public static final int focusMarkerFill = 0x000013a6;//5030

    public static final int forbiddenRl = 0x000013a7;//5031

    public static final int forbiddenTv = 0x000013a8;//5032

    public static final int forbidden_msg_cb = 0x000013a9;//5033

    public static final int forbidden_msg_layout = 0x000013aa;//5034

    public static final int foreground = 0x000013ab;//5035

    public static final int forever = 0x000013ac;//5036

    public static final int forget_password = 0x000013ad;//5037

    public static final int forget_select = 0x000013ae;//5038

    public static final int forlistuse_localvideo_layout = 0x000013af;//5039

    public static final int forpaduse_localvideo_layout = 0x000013b0;//5040

    public static final int frag_container = 0x000013b1;//5041

    public static final int fragment_container_view_tag = 0x000013b2;//5042

    public static final int frameHead = 0x000013b3;//5043

    public static final int frameLayout = 0x000013b4;//5044

    public static final int frame_bodyload = 0x000013b5;//5045

    public static final int frame_container = 0x000013b6;//5046

    public static final int frame_login = 0x000013b7;//5047

    public static final int framelayout = 0x000013b8;//5048

    public static final int framelayout2 = 0x000013b9;//5049

    public static final int front = 0x000013ba;//5050

    public static final int full_id = 0x000013bb;//5051

    public static final int full_right_placeholder = 0x000013bc;//5052

    /**
     * full_screen (0x13bd) and fullscreen (0x13be) are adjacent but distinct. Underscore sorts
     * before 's', so full_screen comes first.
     */
    public static final int full_screen = 0x000013bd;//5053

    public static final int fullscreen = 0x000013be;//5054

    public static final int function_layout = 0x000013bf;//5055

    public static final int galleryRecyclerView = 0x000013c0;//5056

    public static final int gestureTipView = 0x000013c1;//5057

    public static final int get_vcode = 0x000013c2;//5058

    public static final int ghost_view = 0x000013c3;//5059

    public static final int ghost_view_holder = 0x000013c4;//5060

    public static final int gift = 0x000013c5;//5061

    public static final int giftAnim = 0x000013c6;//5062

    public static final int giftBottomLayout = 0x000013c7;//5063

    public static final int giftGridView = 0x000013c8;//5064

    public static final int giftImage = 0x000013c9;//5065

    public static final int giftLayout = 0x000013ca;//5066

    public static final int giftLayoutAll = 0x000013cb;//5067

    public static final int giftName = 0x000013cc;//5068

    public static final int giftNum = 0x000013cd;//5069

    public static final int giftUnit = 0x000013ce;//5070

    public static final int giftValue = 0x000013cf;//5071

    public static final int giftViewPager = 0x000013d0;//5072

    public static final int giftbtn = 0x000013d1;//5073

    public static final int giftview = 0x000013d2;//5074

    public static final int glSurface = 0x000013d3;//5075

    public static final int gl_surface_view = 0x000013d4;//5076

    public static final int glide_custom_view_target_tag = 0x000013d5;//5077

    public static final int go = 0x000013d6;//5078

    public static final int gointoclass = 0x000013d7;//5079

    public static final int gointocourse = 0x000013d8;//5080

    public static final int gone = 0x000013d9;//5081

    public static final int graffitiView = 0x000013da;//5082

    public static final int graph = 0x000013db;//5083

    public static final int graph_wrap = 0x000013dc;//5084

    public static final int grid_view = 0x000013dd;//5085

    public static final int gridviewlined = 0x000013de;//5086

    public static final int groupArea = 0x000013df;//5087

    public static final int groupChatLl = 0x000013e0;//5088

    public static final int groupChatRb = 0x000013e1;//5089

    public static final int groupChatTv = 0x000013e2;//5090

    public static final int groupInfoRl = 0x000013e3;//5091

    public static final int groupIv = 0x000013e4;//5092

    public static final int groupTv = 0x000013e5;//5093

    public static final int group_brief_layout = 0x000013e6;//5094

    public static final int group_divider = 0x000013e7;//5095

    public static final int group_manager_layout = 0x000013e8;//5096

    public static final int group_name = 0x000013e9;//5097

    public static final int group_name_layout = 0x000013ea;//5098

    public static final int group_name_tag = 0x000013eb;//5099

    public static final int group_qrcode_layout = 0x000013ec;//5100

    public static final int grouping = 0x000013ed;//5101

    public static final int groups = 0x000013ee;//5102

    public static final int gsyVideoPlayer = 0x000013ef;//5103

    /**
     * The name is used exactly as spelled. Its value 0x13f0 places it after gsyVideoPlayer
     * (0x13ef) in ASCII order.
     */
    public static final int guftNumLayout = 0x000013f0;//5104

    public static final int guideline = 0x000013f1;//5105

    public static final int h263 = 0x000013f2;//5106

    public static final int h264 = 0x000013f3;//5107

    public static final int h5animation = 0x000013f4;//5108

    public static final int handsup_content_list = 0x000013f5;//5109

    public static final int handsup_content_nouser = 0x000013f6;//5110

    public static final int handsup_content_nouser_image = 0x000013f7;//5111

    public static final int handsup_content_nouser_text = 0x000013f8;//5112

    public static final int handsup_title_block = 0x000013f9;//5113

    public static final int handsup_title_point = 0x000013fa;//5114

    public static final int handsup_topblock = 0x000013fb;//5115

    public static final int handsup_topblock_allow_btn = 0x000013fc;//5116

    public static final int handsup_topblock_allow_text = 0x000013fd;//5117

    public static final int handsup_topblock_bottom_dottedline = 0x000013fe;//5118

    /**
     * This entry and handsup_topblock_handsclear_text just below use different stems ("handclear"
     * and "handsclear"). Each has its own id.
     */
    public static final int handsup_topblock_handclear_btn = 0x000013ff;//5119

    /**
     * The hex value crosses from 0x13ff (5119) on the line above to 0x1400 (5120) here. 5120 = 5 *
     * 1024.
     */
    public static final int handsup_topblock_handsclear_text = 0x00001400;//5120

    public static final int handsup_topblock_handsdown_btn = 0x00001401;//5121

    public static final int handsup_topblock_handsdown_text = 0x00001402;//5122

    public static final int handsup_topblock_handsup_num = 0x00001403;//5123

    public static final int handsup_topblock_text1 = 0x00001404;//5124

    public static final int handup_layout = 0x00001405;//5125

    public static final int hardware = 0x00001406;//5126

    public static final int head = 0x00001407;//5127

    public static final int headLayout = 0x00001408;//5128

    public static final int headRl = 0x00001409;//5129

    public static final int headView = 0x0000140a;//5130

    public static final int head_arrowImageView = 0x0000140b;//5131

    public static final int head_contentLayout = 0x0000140c;//5132

    public static final int head_lastUpdatedTextView = 0x0000140d;//5133

    public static final int head_progressBar = 0x0000140e;//5134

    public static final int head_tipsTextView = 0x0000140f;//5135

    public static final int header = 0x00001410;//5136

    public static final int headerView = 0x00001411;//5137

    public static final int header_left_img_btn = 0x00001412;//5138

    public static final int header_right_img_btn = 0x00001413;//5139

    public static final int header_right_img_btn_two = 0x00001414;//5140

    public static final int header_right_text_btn = 0x00001415;//5141

    public static final int header_title = 0x00001416;//5142

    public static final int hideable = 0x00001417;//5143

    public static final int hidetipview = 0x00001418;//5144

    public static final int highlightview = 0x00001419;//5145

    public static final int home = 0x0000141a;//5146

    /**
     * home (0x141a) and homeAsUp (0x141b) are separate ids. The shorter name sorts first because
     * it is a prefix of the longer one.
     */
    public static final int homeAsUp = 0x0000141b;//5147

    public static final int honorRequest = 0x0000141c;//5148

    public static final int horizontal = 0x0000141d;//5149

    public static final int iasklayout = 0x0000141e;//5150

    public static final int iasktext = 0x0000141f;//5151

    public static final int ib_back = 0x00001420;//5152

    public static final int ib_capture = 0x00001421;//5153

    public static final int ib_capture_r = 0x00001422;//5154

    public static final int ib_clip_cancel = 0x00001423;//5155

    public static final int ib_clip_done = 0x00001424;//5156

    public static final int ib_clip_rotate = 0x00001425;//5157

    public static final int ib_close = 0x00001426;//5158

    public static final int ib_close_r = 0x00001427;//5159

    public static final int ib_flash = 0x00001428;//5160

    public static final int ib_rotate = 0x00001429;//5161

    public static final int ico_refresh_frame = 0x0000142a;//5162

    public static final int icon = 0x0000142b;//5163

    public static final int iconArea = 0x0000142c;//5164

    public static final int iconIv = 0x0000142d;//5165

    public static final int iconLl = 0x0000142e;//5166

    public static final int icon_group = 0x0000142f;//5167

    public static final int icon_szjk = 0x00001430;//5168

    public static final int icon_teacher = 0x00001431;//5169

    public static final int idcard_login = 0x00001432;//5170

    public static final int ifRoom = 0x00001433;//5171

    public static final int ignore = 0x00001434;//5172

    public static final int ignoreRequest = 0x00001435;//5173

    public static final int image = 0x00001436;//5174

    public static final int imageBkg = 0x00001437;//5175

    public static final int imageButton = 0x00001438;//5176

    public static final int imageCode = 0x00001439;//5177

    public static final int imageTopUnderstood = 0x0000143a;//5178

    public static final int imageView = 0x0000143b;//5179

    public static final int imageView_content = 0x0000143c;//5180

    public static final int imageView_loading = 0x0000143d;//5181

    public static final int imageView_withoutdoc_animate1 = 0x0000143e;//5182

    public static final int imageView_withoutdoc_animate2 = 0x0000143f;//5183

    public static final int imageView_withoutdoc_bg = 0x00001440;//5184

    public static final int image_canvas = 0x00001441;//5185

    public static final int image_display_text = 0x00001442;//5186

    public static final int image_uri = 0x00001443;//5187

    public static final int imagebottom = 0x00001444;//5188

    public static final int imagetop = 0x00001445;//5189

    public static final int imagetop_rollcall_confirm = 0x00001446;//5190

    public static final int imagetop_rollcall_success = 0x00001447;//5191

    public static final int imageview_loginname = 0x00001448;//5192

    public static final int imageview_loginpwd = 0x00001449;//5193

    public static final int imageview_loginurl = 0x0000144a;//5194

    public static final int imbLl = 0x0000144b;//5195

    public static final int imb_bread = 0x0000144c;//5196

    public static final int imb_select_sdcard = 0x0000144d;//5197

    public static final int imgAnswering = 0x0000144e;//5198

    public static final int imgArea = 0x0000144f;//5199

    public static final int img_dbk = 0x00001450;//5200

    public static final int img_expired = 0x00001451;//5201

    public static final int img_launch = 0x00001452;//5202

    public static final int img_learn_progress_bkg = 0x00001453;//5203

    public static final int img_learn_progress_foreground = 0x00001454;//5204

    public static final int img_mainitem_RecentLearned = 0x00001455;//5205

    public static final int img_play = 0x00001456;//5206

    public static final int img_zbk = 0x00001457;//5207

    public static final int imgshowlayout = 0x00001458;//5208

    public static final int imgview = 0x00001459;//5209

    public static final int imgvoice = 0x0000145a;//5210

    public static final int immersion_fits_layout_overlap = 0x0000145b;//5211

    public static final int immersion_navigation_bar_view = 0x0000145c;//5212

    public static final int immersion_status_bar_view = 0x0000145d;//5213

    public static final int incandescent = 0x0000145e;//5214

    public static final int index_layout = 0x0000145f;//5215

    public static final int index_num = 0x00001460;//5216

    public static final int indicator = 0x00001461;//5217

    public static final int indicator_container = 0x00001462;//5218

    public static final int info = 0x00001463;//5219

    public static final int inputBoxLayout = 0x00001464;//5220

    public static final int input_confirm_pwd = 0x00001465;//5221

    public static final int input_new_pwd = 0x00001466;//5222

    public static final int input_old_pwd = 0x00001467;//5223

    public static final int input_phone = 0x00001468;//5224

    public static final int input_pwd = 0x00001469;//5225

    /**
     * invisible (0x146a) here, and gone (0x13d9) and fixed (0x1395) above, are ordinary ints in
     * this table like any other entry. Their values come only from sort position.
     */
    public static final int invisible = 0x0000146a;//5226

    public static final int inviteBtn = 0x0000146b;//5227

    public static final int inviteUserEt = 0x0000146c;//5228

    public static final int inward = 0x0000146d;//5229

    public static final int italic = 0x0000146e;//5230

    public static final int itemLayout = 0x0000146f;//5231

    /**
     * This is the highest value in the table, 0x1470 = 5232. A name that sorts after itemLl would
     * take 0x1471 and leave every earlier value unchanged.
     */
    public static final int itemLl = 0x00001470;//5232

  }
}
