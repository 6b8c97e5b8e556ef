package com.selmelia.android.powersdk.app;

/**
 * Every field here is a static final int set from a literal, so Java treats it as a compile-time
 * constant and copies the value into each class that reads it. After changing a value, recompile
 * every class that references it, or it keeps the old number.
 */
public final class R2 {
    /**
     * Code refers to these fields by their exact name, so renaming one breaks every reference.
     * Keep names as they stand, including unusual spellings such as
     * PWRViewPager_pwr_binding_onPageScrolledd.
     */
    public static final class styleable {
        /**
         * The two MenuGroup values are not consecutive and not in alphabetical order.
         * orderInCategory is 10189 and visible is 10187, so don't assume a value can be derived
         * from a name or a neighbour.
         */
        public static final int MenuGroup_android_orderInCategory = 10189;

        public static final int MenuGroup_android_visible = 10187;

        /**
         * In the MenuItem group the android_ entries hold the lower values, 10191 to 10203, which
         * is 13 entries. The other 10 entries hold 10204 to 10213, so the group spans 23
         * consecutive values. Source order here is alphabetical and doesn't match value order.
         */
        public static final int MenuItem_actionLayout = 10204;

        public static final int MenuItem_actionProviderClass = 10205;

        public static final int MenuItem_actionViewClass = 10206;

        public static final int MenuItem_alphabeticModifiers = 10207;

        /**
         * The android_ values are not alphabetical either: icon is 10191, enabled 10192, id 10193
         * and alphabeticShortcut 10200. Find a constant by name, never by its position in this
         * list.
         */
        public static final int MenuItem_android_alphabeticShortcut = 10200;

        public static final int MenuItem_android_checkable = 10202;

        public static final int MenuItem_android_checked = 10194;

        public static final int MenuItem_android_enabled = 10192;

        public static final int MenuItem_android_icon = 10191;

        public static final int MenuItem_android_id = 10193;

        public static final int MenuItem_android_menuCategory = 10196;

        public static final int MenuItem_android_numericShortcut = 10201;

        public static final int MenuItem_android_onClick = 10203;

        /**
         * MenuGroup_android_orderInCategory (10189) and MenuItem_android_orderInCategory (10197)
         * share a suffix but are different values. A constant from one group can't stand in for
         * the matching one in another.
         */
        public static final int MenuItem_android_orderInCategory = 10197;

        public static final int MenuItem_android_title = 10198;

        public static final int MenuItem_android_titleCondensed = 10199;

        public static final int MenuItem_android_visible = 10195;

        public static final int MenuItem_contentDescription = 10208;

        public static final int MenuItem_iconTint = 10209;

        public static final int MenuItem_iconTintMode = 10210;

        public static final int MenuItem_numericModifiers = 10211;

        public static final int MenuItem_showAsAction = 10212;

        public static final int MenuItem_tooltipText = 10213;

        /**
         * The MenuView group follows the same pattern. Its seven android_ entries take 10214 to
         * 10220, then preserveIconSpacing and subMenuArrow take 10221 and 10222, nine values in
         * all.
         */
        public static final int MenuView_android_headerBackground = 10218;

        public static final int MenuView_android_horizontalDivider = 10216;

        public static final int MenuView_android_itemBackground = 10219;

        public static final int MenuView_android_itemIconDisabledAlpha = 10220;

        public static final int MenuView_android_itemTextAppearance = 10215;

        public static final int MenuView_android_verticalDivider = 10217;

        public static final int MenuView_android_windowAnimationStyle = 10214;

        public static final int MenuView_preserveIconSpacing = 10221;

        public static final int MenuView_subMenuArrow = 10222;

        public static final int MockView_mock_diagonalsColor = 10223;

        public static final int MockView_mock_label = 10224;

        public static final int MockView_mock_labelBackgroundColor = 10225;

        public static final int MockView_mock_labelColor = 10226;

        public static final int MockView_mock_showDiagonals = 10227;

        public static final int MockView_mock_showLabel = 10228;

        /**
         * From here to the end, the values rise by one per constant in source order within each
         * group, apart from the android_ entries, which sit first in their group.
         */
        public static final int Motion_animate_relativeTo = 10229;

        public static final int Motion_drawPath = 10230;

        public static final int Motion_motionPathRotate = 10231;

        public static final int Motion_motionStagger = 10232;

        public static final int Motion_pathMotionArc = 10233;

        public static final int Motion_transitionEasing = 10234;

        public static final int MotionHelper_onHide = 10235;

        public static final int MotionHelper_onShow = 10236;

        public static final int MotionLayout_applyMotionScene = 10237;

        public static final int MotionLayout_currentState = 10238;

        public static final int MotionLayout_layoutDescription = 10239;

        public static final int MotionLayout_motionDebug = 10240;

        public static final int MotionLayout_motionProgress = 10241;

        public static final int MotionLayout_showPaths = 10242;

        public static final int MotionScene_defaultDuration = 10243;

        public static final int MotionScene_layoutDuringTransition = 10244;

        public static final int MotionTelltales_telltales_tailColor = 10245;

        public static final int MotionTelltales_telltales_tailScale = 10246;

        public static final int MotionTelltales_telltales_velocityMode = 10247;

        /**
         * NavigationBarView and NavigationView repeat several suffixes with different values. For
         * example, itemBackground is 10250 in one and 10266 in the other, and elevation is 10249
         * versus 10264.
         */
        public static final int NavigationBarView_backgroundTint = 10248;

        public static final int NavigationBarView_elevation = 10249;

        public static final int NavigationBarView_itemBackground = 10250;

        public static final int NavigationBarView_itemIconSize = 10251;

        public static final int NavigationBarView_itemIconTint = 10252;

        public static final int NavigationBarView_itemRippleColor = 10253;

        public static final int NavigationBarView_itemTextAppearanceActive = 10254;

        public static final int NavigationBarView_itemTextAppearanceInactive = 10255;

        public static final int NavigationBarView_itemTextColor = 10256;

        public static final int NavigationBarView_labelVisibilityMode = 10257;

        public static final int NavigationBarView_menu = 10258;

        public static final int NavigationRailView_headerLayout = 10259;

        public static final int NavigationRailView_menuGravity = 10260;

        public static final int NavigationView_android_background = 10261;

        public static final int NavigationView_android_fitsSystemWindows = 10262;

        public static final int NavigationView_android_maxWidth = 10263;

        public static final int NavigationView_elevation = 10264;

        public static final int NavigationView_headerLayout = 10265;

        public static final int NavigationView_itemBackground = 10266;

        public static final int NavigationView_itemHorizontalPadding = 10267;

        public static final int NavigationView_itemIconPadding = 10268;

        public static final int NavigationView_itemIconSize = 10269;

        public static final int NavigationView_itemIconTint = 10270;

        public static final int NavigationView_itemMaxLines = 10271;

        public static final int NavigationView_itemShapeAppearance = 10272;

        public static final int NavigationView_itemShapeAppearanceOverlay = 10273;

        public static final int NavigationView_itemShapeFillColor = 10274;

        public static final int NavigationView_itemShapeInsetBottom = 10275;

        public static final int NavigationView_itemShapeInsetEnd = 10276;

        public static final int NavigationView_itemShapeInsetStart = 10277;

        public static final int NavigationView_itemShapeInsetTop = 10278;

        public static final int NavigationView_itemTextAppearance = 10279;

        public static final int NavigationView_itemTextColor = 10280;

        public static final int NavigationView_menu = 10281;

        public static final int NavigationView_shapeAppearance = 10282;

        public static final int NavigationView_shapeAppearanceOverlay = 10283;

        public static final int OnClick_clickAction = 10284;

        public static final int OnClick_targetId = 10285;

        public static final int OnSwipe_dragDirection = 10286;

        public static final int OnSwipe_dragScale = 10287;

        public static final int OnSwipe_dragThreshold = 10288;

        public static final int OnSwipe_limitBoundsTo = 10289;

        public static final int OnSwipe_maxAcceleration = 10290;

        public static final int OnSwipe_maxVelocity = 10291;

        public static final int OnSwipe_moveWhenScrollAtTop = 10292;

        public static final int OnSwipe_nestedScrollFlags = 10293;

        public static final int OnSwipe_onTouchUp = 10294;

        public static final int OnSwipe_touchAnchorId = 10295;

        public static final int OnSwipe_touchAnchorSide = 10296;

        public static final int OnSwipe_touchRegionId = 10297;

        /**
         * The same suffix under PWRAdapterView and PWRViewPager also maps to different numbers.
         * pwr_adapter is 10298 here and 10354 under PWRViewPager.
         */
        public static final int PWRAdapterView_pwr_adapter = 10298;

        public static final int PWRAdapterView_pwr_itemBinding = 10299;

        public static final int PWRAdapterView_pwr_itemDropDownLayout = 10300;

        public static final int PWRAdapterView_pwr_itemIds = 10301;

        public static final int PWRAdapterView_pwr_itemIsEnabled = 10302;

        public static final int PWRAdapterView_pwr_itemTypeCount = 10303;

        public static final int PWRAdapterView_pwr_items = 10304;

        public static final int PWRCompoundButton_pwr_binding_onCheckedChange = 10305;

        public static final int PWRCountDownButton_pwr_once_time = 10306;

        public static final int PWRCountDownButton_pwr_total_time = 10307;

        public static final int PWREditText_pwr_binding_afterTextChanged = 10308;

        public static final int PWREditText_pwr_binding_beforeTextChanged = 10309;

        public static final int PWREditText_pwr_binding_onTextChanged = 10310;

        public static final int PWRImageView_pwr_binding_placeholderRes = 10311;

        public static final int PWRImageView_pwr_binding_src = 10312;

        public static final int PWRListView_pwr_binding_onItemClick = 10313;

        public static final int PWRListView_pwr_binding_onItemLongClick = 10314;

        public static final int PWRListView_pwr_binding_onScrollChange = 10315;

        public static final int PWRListView_pwr_binding_onScrollStateChange = 10316;

        public static final int PWRNestedScrollView_pwr_binding_onScrollChange = 10317;

        public static final int PWRRadioGroup_pwr_binding_onCheckedChange = 10318;

        public static final int PWRRatioImageView_pwrDimensionRatio = 10319;

        public static final int PWRRecyclerView_pwr_binding_itemAnimator = 10320;

        public static final int PWRRecyclerView_pwr_binding_lineManager = 10321;

        public static final int PWRRecyclerView_pwr_binding_onScrollChange = 10322;

        public static final int PWRRecyclerView_pwr_binding_onScrollStateChange = 10323;

        public static final int PWRRecyclerView_pwr_layoutManager = 10324;

        public static final int PWRScrollView_pwr_binding_onScrollChange = 10325;

        public static final int PWRSettingItem_pwr_content = 10326;

        public static final int PWRSettingItem_pwr_hint = 10327;

        public static final int PWRSettingItem_pwr_icon = 10328;

        public static final int PWRSettingItem_pwr_showArrow = 10329;

        public static final int PWRSettingItem_pwr_showContent = 10330;

        public static final int PWRSettingItem_pwr_switch_checked = 10331;

        public static final int PWRSettingItem_pwr_switch_enable = 10332;

        public static final int PWRSettingItem_pwr_switchable = 10333;

        public static final int PWRSettingItem_pwr_title = 10334;

        public static final int PWRSpinner_pwr_binding_items = 10335;

        public static final int PWRSpinner_pwr_binding_items_dropdownlayout = 10336;

        public static final int PWRSpinner_pwr_binding_items_layout = 10337;

        public static final int PWRSpinner_pwr_binding_items_onSelected = 10338;

        public static final int PWRSpinner_pwr_binding_items_selected_index = 10339;

        public static final int PWRVcodeEditView_pwr_borderRadius = 10340;

        public static final int PWRVcodeEditView_pwr_borderWidth = 10341;

        public static final int PWRVcodeEditView_pwr_codeMargin = 10342;

        public static final int PWRVcodeEditView_pwr_cursorColor = 10343;

        public static final int PWRVcodeEditView_pwr_cursorDuration = 10344;

        public static final int PWRVcodeEditView_pwr_cursorWidth = 10345;

        public static final int PWRVcodeEditView_pwr_figures = 10346;

        public static final int PWRVcodeEditView_pwr_normalBorderColor = 10347;

        public static final int PWRVcodeEditView_pwr_selectBorderColor = 10348;

        /**
         * All values in this class are distinct, so they can serve together as case labels in one
         * switch statement. Giving two fields the same value would make such a switch fail to
         * compile with a duplicate label.
         */
        public static final int PWRView_pwr_binding_isThrottleFirst = 10349;

        public static final int PWRView_pwr_binding_onClick = 10350;

        public static final int PWRView_pwr_binding_onFocusChanged = 10351;

        public static final int PWRView_pwr_binding_onLongClick = 10352;

        public static final int PWRView_pwr_binding_onTouch = 10353;

        public static final int PWRViewPager_pwr_adapter = 10354;

        public static final int PWRViewPager_pwr_binding_onPageScrollStateChanged = 10355;

        public static final int PWRViewPager_pwr_binding_onPageScrolledd = 10356;

        public static final int PWRViewPager_pwr_binding_onPageSelected = 10357;

        public static final int PWRViewPager_pwr_itemBinding = 10358;

        public static final int PWRViewPager_pwr_items = 10359;

        public static final int PWRViewPager_pwr_pageTitles = 10360;

        /**
         * PlayerControlView spans 10361 to 10385, 25 values. PlayerView, which follows, spans
         * 10386 to 10417, 32 values. They share many suffixes, such as ad_marker_color at 10361
         * and 10386, so pick the constant from the group that matches the attribute set being
         * read.
         */
        public static final int PlayerControlView_ad_marker_color = 10361;

        public static final int PlayerControlView_ad_marker_width = 10362;

        public static final int PlayerControlView_bar_gravity = 10363;

        public static final int PlayerControlView_bar_height = 10364;

        public static final int PlayerControlView_buffered_color = 10365;

        public static final int PlayerControlView_controller_layout_id = 10366;

        public static final int PlayerControlView_fastforward_increment = 10367;

        public static final int PlayerControlView_played_ad_marker_color = 10368;

        public static final int PlayerControlView_played_color = 10369;

        public static final int PlayerControlView_repeat_toggle_modes = 10370;

        public static final int PlayerControlView_rewind_increment = 10371;

        public static final int PlayerControlView_scrubber_color = 10372;

        public static final int PlayerControlView_scrubber_disabled_size = 10373;

        public static final int PlayerControlView_scrubber_dragged_size = 10374;

        public static final int PlayerControlView_scrubber_drawable = 10375;

        public static final int PlayerControlView_scrubber_enabled_size = 10376;

        public static final int PlayerControlView_show_fastforward_button = 10377;

        public static final int PlayerControlView_show_next_button = 10378;

        public static final int PlayerControlView_show_previous_button = 10379;

        public static final int PlayerControlView_show_rewind_button = 10380;

        public static final int PlayerControlView_show_shuffle_button = 10381;

        public static final int PlayerControlView_show_timeout = 10382;

        public static final int PlayerControlView_time_bar_min_update_interval = 10383;

        public static final int PlayerControlView_touch_target_height = 10384;

        public static final int PlayerControlView_unplayed_color = 10385;

        /**
         * PlayerView has entries that PlayerControlView lacks, such as auto_show and
         * use_controller. Its shared names are offset from the PlayerControlView ones by different
         * amounts, so no fixed offset converts one group into the other.
         */
        public static final int PlayerView_ad_marker_color = 10386;

        public static final int PlayerView_ad_marker_width = 10387;

        public static final int PlayerView_auto_show = 10388;

        public static final int PlayerView_bar_height = 10389;

        public static final int PlayerView_buffered_color = 10390;

        public static final int PlayerView_controller_layout_id = 10391;

        public static final int PlayerView_default_artwork = 10392;

        public static final int PlayerView_fastforward_increment = 10393;

        public static final int PlayerView_hide_during_ads = 10394;

        public static final int PlayerView_hide_on_touch = 10395;

        public static final int PlayerView_keep_content_on_player_reset = 10396;

        public static final int PlayerView_played_ad_marker_color = 10397;

        public static final int PlayerView_played_color = 10398;

        public static final int PlayerView_player_layout_id = 10399;

        public static final int PlayerView_repeat_toggle_modes = 10400;

        public static final int PlayerView_resize_mode = 10401;

        public static final int PlayerView_rewind_increment = 10402;

        public static final int PlayerView_scrubber_color = 10403;

        public static final int PlayerView_scrubber_disabled_size = 10404;

        public static final int PlayerView_scrubber_dragged_size = 10405;

        public static final int PlayerView_scrubber_drawable = 10406;

        public static final int PlayerView_scrubber_enabled_size = 10407;

        public static final int PlayerView_show_buffering = 10408;

        public static final int PlayerView_show_shuffle_button = 10409;

        public static final int PlayerView_show_timeout = 10410;

        public static final int PlayerView_shutter_background_color = 10411;

        public static final int PlayerView_surface_type = 10412;

        public static final int PlayerView_time_bar_min_update_interval = 10413;

        public static final int PlayerView_touch_target_height = 10414;

        public static final int PlayerView_unplayed_color = 10415;

        public static final int PlayerView_use_artwork = 10416;

        public static final int PlayerView_use_controller = 10417;

        public static final int PopupWindow_android_popupBackground = 10418;

        public static final int PopupWindow_android_popupAnimationStyle = 10419;

        public static final int PopupWindow_overlapAnchor = 10420;

        public static final int PopupWindowBackgroundState_state_above_anchor = 10421;

        /**
         * In PropertySet, android_visibility (10422) comes before android_alpha (10423), which is
         * not alphabetical. The other PropertySet entries follow at 10424 to 10426.
         */
        public static final int PropertySet_android_visibility = 10422;

        public static final int PropertySet_android_alpha = 10423;

        public static final int PropertySet_layout_constraintTag = 10424;

        public static final int PropertySet_motionProgress = 10425;

        public static final int PropertySet_visibilityMode = 10426;

        public static final int PwrIMGColorRadio_pwr_image_color = 10427;

        public static final int PwrIMGColorRadio_pwr_image_stroke_color = 10428;

        public static final int PwrIndicatorView_pwr_in_text = 10429;

        public static final int PwrIndicatorView_pwr_in_textNormalColor = 10430;

        public static final int PwrIndicatorView_pwr_in_textNormalSize = 10431;

        public static final int PwrIndicatorView_pwr_in_textSelectColor = 10432;

        public static final int PwrIndicatorView_pwr_in_textSelectSize = 10433;

        public static final int PwrIndicatorView_pwr_indicatorHeight = 10434;

        public static final int PwrIndicatorView_pwr_indicatorMarginTop = 10435;

        public static final int PwrIndicatorView_pwr_indicatorWidth = 10436;

        public static final int PwrIndicatorView_pwr_isShowIndicator = 10437;

        public static final int PwrInput_pwr_input_hint = 10438;

        public static final int PwrInput_pwr_input_type = 10439;

        public static final int PwrMaxHeightView_pwrHeightDimen = 10440;

        public static final int PwrMaxHeightView_pwrHeightRatio = 10441;

        public static final int PwrNineGridImageView_pwrImgGap = 10442;

        public static final int PwrNineGridImageView_pwrViewWidth = 10443;

        public static final int PwrPageHeaderView_pwr_back_icon = 10444;

        public static final int PwrPageHeaderView_pwr_back_visible = 10445;

        public static final int PwrPageHeaderView_pwr_has_bottom_line = 10446;

        public static final int PwrPageHeaderView_pwr_right_icon = 10447;

        public static final int PwrPageHeaderView_pwr_right_icon_two = 10448;

        public static final int PwrPageHeaderView_pwr_right_text = 10449;

        public static final int PwrPageHeaderView_pwr_right_text_color = 10450;

        public static final int PwrPageHeaderView_pwr_text = 10451;

        /**
         * PwrTabViewPager covers 10452 to 10468, 17 constants in alphabetical order. Inserting a
         * new name in the middle would shift every value after it, so each later constant would
         * need its value updated and its users recompiled.
         */
        public static final int PwrTabViewPager_pwrAdjustMode = 10452;

        public static final int PwrTabViewPager_pwrIndicatorColor = 10453;

        public static final int PwrTabViewPager_pwrIndicatorHeight = 10454;

        public static final int PwrTabViewPager_pwrIndicatorMode = 10455;

        public static final int PwrTabViewPager_pwrIndicatorRadius = 10456;

        public static final int PwrTabViewPager_pwrIndicatorWidth = 10457;

        public static final int PwrTabViewPager_pwrInnerLeftPadding = 10458;

        public static final int PwrTabViewPager_pwrInnerRightPadding = 10459;

        public static final int PwrTabViewPager_pwrLeftPadding = 10460;

        public static final int PwrTabViewPager_pwrRightPadding = 10461;

        public static final int PwrTabViewPager_pwrSelectColor = 10462;

        public static final int PwrTabViewPager_pwrSelectSize = 10463;

        public static final int PwrTabViewPager_pwrTabHeight = 10464;

        public static final int PwrTabViewPager_pwrTabWidth = 10465;

        public static final int PwrTabViewPager_pwrTextGravity = 10466;

        public static final int PwrTabViewPager_pwrUnSelectColor = 10467;

        public static final int PwrTabViewPager_pwrUnSelectSize = 10468;

        public static final int QuestionBoundsView_rightTopIcon = 10469;

        public static final int RadialViewGroup_materialCircleRadius = 10470;

        public static final int RangeSlider_minSeparation = 10471;

        public static final int RangeSlider_values = 10472;

        public static final int RecycleListView_paddingBottomNoButtons = 10473;

        public static final int RecycleListView_paddingTopNoTitle = 10474;

        /**
         * RecyclerView puts its three android_ entries first, at 10475 to 10477, in the order
         * orientation, clipToPadding, descendantFocusability. The remaining nine follow
         * alphabetically at 10478 to 10486.
         */
        public static final int RecyclerView_android_orientation = 10475;

        public static final int RecyclerView_android_clipToPadding = 10476;

        public static final int RecyclerView_android_descendantFocusability = 10477;

        public static final int RecyclerView_fastScrollEnabled = 10478;

        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 10479;

        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10480;

        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 10481;

        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 10482;

        public static final int RecyclerView_layoutManager = 10483;

        public static final int RecyclerView_reverseLayout = 10484;

        public static final int RecyclerView_spanCount = 10485;

        public static final int RecyclerView_stackFromEnd = 10486;

        public static final int ScrimInsetsFrameLayout_insetForeground = 10487;

        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 10488;

        /**
         * SearchView does the same with four android_ entries at 10489 to 10492 (focusable,
         * maxWidth, inputType, imeOptions). android_maxWidth here is 10490, unlike
         * NavigationView_android_maxWidth at 10263.
         */
        public static final int SearchView_android_focusable = 10489;

        public static final int SearchView_android_maxWidth = 10490;

        public static final int SearchView_android_inputType = 10491;

        public static final int SearchView_android_imeOptions = 10492;

        public static final int SearchView_closeIcon = 10493;

        public static final int SearchView_commitIcon = 10494;

        public static final int SearchView_defaultQueryHint = 10495;

        public static final int SearchView_goIcon = 10496;

        public static final int SearchView_iconifiedByDefault = 10497;

        public static final int SearchView_layout = 10498;

        public static final int SearchView_queryBackground = 10499;

        public static final int SearchView_queryHint = 10500;

        public static final int SearchView_searchHintIcon = 10501;

        public static final int SearchView_searchIcon = 10502;

        public static final int SearchView_submitBackground = 10503;

        public static final int SearchView_suggestionRowLayout = 10504;

        public static final int SearchView_voiceIcon = 10505;

        /**
         * ShapeAppearance and ShapeableImageView both have shapeAppearance-related names but
         * separate values. ShapeableImageView_shapeAppearance is 10523, while the ShapeAppearance
         * group itself covers 10506 to 10515.
         */
        public static final int ShapeAppearance_cornerFamily = 10506;

        public static final int ShapeAppearance_cornerFamilyBottomLeft = 10507;

        public static final int ShapeAppearance_cornerFamilyBottomRight = 10508;

        public static final int ShapeAppearance_cornerFamilyTopLeft = 10509;

        public static final int ShapeAppearance_cornerFamilyTopRight = 10510;

        public static final int ShapeAppearance_cornerSize = 10511;

        public static final int ShapeAppearance_cornerSizeBottomLeft = 10512;

        public static final int ShapeAppearance_cornerSizeBottomRight = 10513;

        public static final int ShapeAppearance_cornerSizeTopLeft = 10514;

        public static final int ShapeAppearance_cornerSizeTopRight = 10515;

        public static final int ShapeableImageView_contentPadding = 10516;

        public static final int ShapeableImageView_contentPaddingBottom = 10517;

        public static final int ShapeableImageView_contentPaddingEnd = 10518;

        public static final int ShapeableImageView_contentPaddingLeft = 10519;

        public static final int ShapeableImageView_contentPaddingRight = 10520;

        public static final int ShapeableImageView_contentPaddingStart = 10521;

        public static final int ShapeableImageView_contentPaddingTop = 10522;

        public static final int ShapeableImageView_shapeAppearance = 10523;

        public static final int ShapeableImageView_shapeAppearanceOverlay = 10524;

        public static final int ShapeableImageView_strokeColor = 10525;

        /**
         * This is the highest value shown, 10526. Values shown here run from 10187 upward, and no
         * number in this range is used by two fields.
         */
        public static final int ShapeableImageView_strokeWidth = 10526;
    }
}
