package com.selmelia.android.powersdk.app;

/**
 * 用于在 android library 中兼容 R
 */
public final class R2 {
    /**
     * Every constant here is a compile-time constant, so the compiler copies its value into each
     * class that reads it. A changed number reaches already-compiled callers only after they are
     * rebuilt. Because these are constant expressions, they can also serve as switch case labels
     * and annotation element values.
     */
    public static final class attr {
        /**
         * The values rise by one from 87 here to 564 at extendedFloatingActionButtonStyle, which
         * makes 478 entries with no gaps and no repeats. Any of them can share a single switch. If
         * two fields held the same value, using both as case labels in one switch would not
         * compile.
         */
        public static final int BackColor = 87;
        /**
         * Field names are case-sensitive. BackgroundColor (88) and backgroundColor (173) are two
         * separate constants with different values. Picking the wrong one still compiles with no
         * warning.
         */
        public static final int BackgroundColor = 88;
        public static final int BtnBackgroundColor = 89;
        public static final int BtnRadius = 90;
        public static final int BtnRingColor = 91;
        public static final int BtnRingWidth = 92;
        public static final int BtnSpace = 93;
        public static final int BtnTextColor = 94;
        public static final int BtnTextSize = 95;
        public static final int FrontColor = 96;
        public static final int ImageType = 97;
        public static final int LineColor = 98;
        public static final int LineHeight = 99;
        public static final int LineWidth = 100;
        public static final int PageWidth = 101;
        public static final int Radius = 102;
        public static final int RingColor = 103;
        public static final int RingWidth = 104;
        public static final int TextColor = 105;
        public static final int TextSize = 106;
        /**
         * Names are sorted by character code, so every capitalised name from BackColor to TextSize
         * (87 to 106) comes before every lowercase name. Numbering carries straight on at 107
         * here.
         */
        public static final int actionBarDivider = 107;
        public static final int actionBarItemBackground = 108;
        public static final int actionBarPopupTheme = 109;
        public static final int actionBarSize = 110;
        public static final int actionBarSplitStyle = 111;
        public static final int actionBarStyle = 112;
        public static final int actionBarTabBarStyle = 113;
        public static final int actionBarTabStyle = 114;
        public static final int actionBarTabTextStyle = 115;
        public static final int actionBarTheme = 116;
        public static final int actionBarWidgetTheme = 117;
        public static final int actionButtonStyle = 118;
        public static final int actionDropDownStyle = 119;
        public static final int actionLayout = 120;
        public static final int actionMenuTextAppearance = 121;
        public static final int actionMenuTextColor = 122;
        public static final int actionModeBackground = 123;
        public static final int actionModeCloseButtonStyle = 124;
        public static final int actionModeCloseContentDescription = 125;
        public static final int actionModeCloseDrawable = 126;
        public static final int actionModeCopyDrawable = 127;
        public static final int actionModeCutDrawable = 128;
        public static final int actionModeFindDrawable = 129;
        public static final int actionModePasteDrawable = 130;
        public static final int actionModePopupWindowStyle = 131;
        public static final int actionModeSelectAllDrawable = 132;
        public static final int actionModeShareDrawable = 133;
        public static final int actionModeSplitBackground = 134;
        public static final int actionModeStyle = 135;
        public static final int actionModeTheme = 136;
        public static final int actionModeWebSearchDrawable = 137;
        public static final int actionOverflowButtonStyle = 138;
        public static final int actionOverflowMenuStyle = 139;
        public static final int actionProviderClass = 140;
        public static final int actionTextColorAlpha = 141;
        public static final int actionViewClass = 142;
        public static final int activityChooserViewStyle = 143;
        /**
         * An underscore sorts after capital letters and before lowercase letters. That is why
         * ad_marker_color and ad_marker_width land between actionViewClass and
         * alertDialogButtonGroupStyle.
         */
        public static final int ad_marker_color = 144;
        public static final int ad_marker_width = 145;
        public static final int alertDialogButtonGroupStyle = 146;
        public static final int alertDialogCenterButtons = 147;
        public static final int alertDialogStyle = 148;
        public static final int alertDialogTheme = 149;
        public static final int align = 150;
        public static final int allowStacking = 151;
        public static final int alpha = 152;
        public static final int alphabeticModifiers = 153;
        public static final int altSrc = 154;
        public static final int animate_relativeTo = 155;
        public static final int animationMode = 156;
        public static final int animation_enabled = 157;
        public static final int appBarLayoutStyle = 158;
        public static final int applyMotionScene = 159;
        public static final int arcMode = 160;
        public static final int arrowHeadLength = 161;
        public static final int arrowShaftLength = 162;
        public static final int attributeName = 163;
        public static final int autoCompleteTextViewStyle = 164;
        public static final int autoSizeMaxTextSize = 165;
        public static final int autoSizeMinTextSize = 166;
        public static final int autoSizePresetSizes = 167;
        public static final int autoSizeStepGranularity = 168;
        public static final int autoSizeTextType = 169;
        public static final int autoTransition = 170;
        public static final int auto_show = 171;
        public static final int background = 172;
        public static final int backgroundColor = 173;
        public static final int backgroundInsetBottom = 174;
        public static final int backgroundInsetEnd = 175;
        public static final int backgroundInsetStart = 176;
        public static final int backgroundInsetTop = 177;
        public static final int backgroundOverlayColorAlpha = 178;
        public static final int backgroundSplit = 179;
        public static final int backgroundStacked = 180;
        public static final int backgroundTint = 181;
        public static final int backgroundTintMode = 182;
        public static final int badgeGravity = 183;
        public static final int badgeStyle = 184;
        public static final int badgeTextColor = 185;
        public static final int banner_auto_loop = 186;
        public static final int banner_indicator_gravity = 187;
        public static final int banner_indicator_height = 188;
        public static final int banner_indicator_margin = 189;
        public static final int banner_indicator_marginBottom = 190;
        public static final int banner_indicator_marginLeft = 191;
        public static final int banner_indicator_marginRight = 192;
        public static final int banner_indicator_marginTop = 193;
        public static final int banner_indicator_normal_color = 194;
        public static final int banner_indicator_normal_width = 195;
        public static final int banner_indicator_radius = 196;
        public static final int banner_indicator_selected_color = 197;
        public static final int banner_indicator_selected_width = 198;
        public static final int banner_indicator_space = 199;
        public static final int banner_infinite_loop = 200;
        public static final int banner_loop_time = 201;
        public static final int banner_orientation = 202;
        public static final int banner_radius = 203;
        public static final int banner_round_bottom_left = 204;
        public static final int banner_round_bottom_right = 205;
        public static final int banner_round_top_left = 206;
        public static final int banner_round_top_right = 207;
        public static final int barLength = 208;
        public static final int bar_gravity = 209;
        public static final int bar_height = 210;
        public static final int barrierAllowsGoneWidgets = 211;
        public static final int barrierDirection = 212;
        public static final int barrierMargin = 213;
        public static final int behavior_autoHide = 214;
        public static final int behavior_autoShrink = 215;
        public static final int behavior_draggable = 216;
        public static final int behavior_expandedOffset = 217;
        public static final int behavior_fitToContents = 218;
        public static final int behavior_halfExpandedRatio = 219;
        public static final int behavior_hideable = 220;
        public static final int behavior_overlapTop = 221;
        public static final int behavior_peekHeight = 222;
        public static final int behavior_saveFlags = 223;
        public static final int behavior_skipCollapsed = 224;
        /**
         * This run shows the character-code order at work. 'W' sorts before '_', which sorts
         * before 'l', so the order is borderWidth (225), border_color (226), border_width (227),
         * then borderlessButtonStyle (228). borderWidth and border_width are distinct constants,
         * just like the capitalised and lowercase pairs above.
         */
        public static final int borderWidth = 225;
        public static final int border_color = 226;
        public static final int border_width = 227;
        public static final int borderlessButtonStyle = 228;
        public static final int bottomAppBarStyle = 229;
        public static final int bottomNavigationStyle = 230;
        public static final int bottomSheetDialogTheme = 231;
        public static final int bottomSheetStyle = 232;
        public static final int boxBackgroundColor = 233;
        public static final int boxBackgroundMode = 234;
        public static final int boxCollapsedPaddingTop = 235;
        public static final int boxCornerRadiusBottomEnd = 236;
        public static final int boxCornerRadiusBottomStart = 237;
        public static final int boxCornerRadiusTopEnd = 238;
        public static final int boxCornerRadiusTopStart = 239;
        public static final int boxStrokeColor = 240;
        public static final int boxStrokeErrorColor = 241;
        public static final int boxStrokeWidth = 242;
        public static final int boxStrokeWidthFocused = 243;
        public static final int brightness = 244;
        public static final int buffered_color = 245;
        public static final int bulletColor = 246;
        public static final int bulletGapWidth = 247;
        public static final int bulletRadius = 248;
        public static final int buttonBarButtonStyle = 249;
        public static final int buttonBarNegativeButtonStyle = 250;
        public static final int buttonBarNeutralButtonStyle = 251;
        public static final int buttonBarPositiveButtonStyle = 252;
        public static final int buttonBarStyle = 253;
        public static final int buttonCompat = 254;
        public static final int buttonGravity = 255;
        public static final int buttonIconDimen = 256;
        public static final int buttonPanelSideLayout = 257;
        public static final int buttonStyle = 258;
        public static final int buttonStyleSmall = 259;
        public static final int buttonTint = 260;
        public static final int buttonTintMode = 261;
        public static final int cameraAudio = 262;
        public static final int cameraAudioBitRate = 263;
        public static final int cameraAutoFocusMarker = 264;
        public static final int cameraAutoFocusResetDelay = 265;
        public static final int cameraEngine = 266;
        public static final int cameraExperimental = 267;
        public static final int cameraFacing = 268;
        public static final int cameraFilter = 269;
        public static final int cameraFlash = 270;
        public static final int cameraFrameProcessingExecutors = 271;
        public static final int cameraFrameProcessingFormat = 272;
        public static final int cameraFrameProcessingMaxHeight = 273;
        public static final int cameraFrameProcessingMaxWidth = 274;
        public static final int cameraFrameProcessingPoolSize = 275;
        public static final int cameraGestureLongTap = 276;
        public static final int cameraGesturePinch = 277;
        public static final int cameraGestureScrollHorizontal = 278;
        public static final int cameraGestureScrollVertical = 279;
        public static final int cameraGestureTap = 280;
        public static final int cameraGrid = 281;
        public static final int cameraGridColor = 282;
        public static final int cameraHdr = 283;
        public static final int cameraMode = 284;
        public static final int cameraPictureFormat = 285;
        public static final int cameraPictureMetering = 286;
        public static final int cameraPictureSizeAspectRatio = 287;
        public static final int cameraPictureSizeBiggest = 288;
        public static final int cameraPictureSizeMaxArea = 289;
        public static final int cameraPictureSizeMaxHeight = 290;
        public static final int cameraPictureSizeMaxWidth = 291;
        public static final int cameraPictureSizeMinArea = 292;
        public static final int cameraPictureSizeMinHeight = 293;
        public static final int cameraPictureSizeMinWidth = 294;
        public static final int cameraPictureSizeSmallest = 295;
        public static final int cameraPictureSnapshotMetering = 296;
        public static final int cameraPlaySounds = 297;
        public static final int cameraPreview = 298;
        public static final int cameraPreviewFrameRate = 299;
        public static final int cameraRequestPermissions = 300;
        public static final int cameraSnapshotMaxHeight = 301;
        public static final int cameraSnapshotMaxWidth = 302;
        public static final int cameraUseDeviceOrientation = 303;
        public static final int cameraVideoBitRate = 304;
        public static final int cameraVideoCodec = 305;
        public static final int cameraVideoMaxDuration = 306;
        public static final int cameraVideoMaxSize = 307;
        public static final int cameraVideoSizeAspectRatio = 308;
        public static final int cameraVideoSizeBiggest = 309;
        public static final int cameraVideoSizeMaxArea = 310;
        public static final int cameraVideoSizeMaxHeight = 311;
        public static final int cameraVideoSizeMaxWidth = 312;
        public static final int cameraVideoSizeMinArea = 313;
        public static final int cameraVideoSizeMinHeight = 314;
        public static final int cameraVideoSizeMinWidth = 315;
        public static final int cameraVideoSizeSmallest = 316;
        public static final int cameraWhiteBalance = 317;
        public static final int cardBackgroundColor = 318;
        public static final int cardCornerRadius = 319;
        public static final int cardElevation = 320;
        public static final int cardForegroundColor = 321;
        public static final int cardMaxElevation = 322;
        public static final int cardPreventCornerOverlap = 323;
        public static final int cardUseCompatPadding = 324;
        public static final int cardViewStyle = 325;
        public static final int chainUseRtl = 326;
        public static final int checkboxStyle = 327;
        public static final int checkedButton = 328;
        public static final int checkedChip = 329;
        public static final int checkedIcon = 330;
        public static final int checkedIconEnabled = 331;
        public static final int checkedIconMargin = 332;
        public static final int checkedIconSize = 333;
        public static final int checkedIconTint = 334;
        public static final int checkedIconVisible = 335;
        public static final int checkedTextViewStyle = 336;
        public static final int chipBackgroundColor = 337;
        public static final int chipCornerRadius = 338;
        public static final int chipEndPadding = 339;
        public static final int chipGroupStyle = 340;
        public static final int chipIcon = 341;
        public static final int chipIconEnabled = 342;
        public static final int chipIconSize = 343;
        public static final int chipIconTint = 344;
        public static final int chipIconVisible = 345;
        public static final int chipMinHeight = 346;
        public static final int chipMinTouchTargetSize = 347;
        public static final int chipSpacing = 348;
        public static final int chipSpacingHorizontal = 349;
        public static final int chipSpacingVertical = 350;
        public static final int chipStandaloneStyle = 351;
        public static final int chipStartPadding = 352;
        public static final int chipStrokeColor = 353;
        public static final int chipStrokeWidth = 354;
        public static final int chipStyle = 355;
        public static final int chipSurfaceColor = 356;
        public static final int circleRadius = 357;
        public static final int circularProgressIndicatorStyle = 358;
        public static final int clickAction = 359;
        public static final int clockFaceBackgroundColor = 360;
        public static final int clockHandColor = 361;
        public static final int clockIcon = 362;
        public static final int clockNumberTextColor = 363;
        public static final int closeIcon = 364;
        public static final int closeIconEnabled = 365;
        public static final int closeIconEndPadding = 366;
        public static final int closeIconSize = 367;
        public static final int closeIconStartPadding = 368;
        public static final int closeIconTint = 369;
        public static final int closeIconVisible = 370;
        public static final int closeItemLayout = 371;
        public static final int collapseContentDescription = 372;
        public static final int collapseIcon = 373;
        public static final int collapsedSize = 374;
        public static final int collapsedTitleGravity = 375;
        public static final int collapsedTitleTextAppearance = 376;
        public static final int collapsingToolbarLayoutStyle = 377;
        public static final int color = 378;
        public static final int colorAccent = 379;
        public static final int colorBackgroundFloating = 380;
        public static final int colorButtonNormal = 381;
        public static final int colorControlActivated = 382;
        public static final int colorControlHighlight = 383;
        public static final int colorControlNormal = 384;
        public static final int colorError = 385;
        public static final int colorOnBackground = 386;
        public static final int colorOnError = 387;
        public static final int colorOnPrimary = 388;
        public static final int colorOnPrimarySurface = 389;
        public static final int colorOnSecondary = 390;
        public static final int colorOnSurface = 391;
        public static final int colorPrimary = 392;
        public static final int colorPrimaryDark = 393;
        public static final int colorPrimarySurface = 394;
        public static final int colorPrimaryVariant = 395;
        public static final int colorSecondary = 396;
        public static final int colorSecondaryVariant = 397;
        public static final int colorSurface = 398;
        public static final int colorSwitchThumbNormal = 399;
        public static final int commitIcon = 400;
        public static final int constraintSet = 401;
        public static final int constraintSetEnd = 402;
        public static final int constraintSetStart = 403;
        public static final int constraint_referenced_ids = 404;
        public static final int constraint_referenced_tags = 405;
        public static final int constraints = 406;
        public static final int content = 407;
        public static final int contentDescription = 408;
        public static final int contentInsetEnd = 409;
        public static final int contentInsetEndWithActions = 410;
        public static final int contentInsetLeft = 411;
        public static final int contentInsetRight = 412;
        public static final int contentInsetStart = 413;
        public static final int contentInsetStartWithNavigation = 414;
        public static final int contentPadding = 415;
        public static final int contentPaddingBottom = 416;
        public static final int contentPaddingEnd = 417;
        public static final int contentPaddingLeft = 418;
        public static final int contentPaddingRight = 419;
        public static final int contentPaddingStart = 420;
        public static final int contentPaddingTop = 421;
        public static final int contentScrim = 422;
        public static final int contrast = 423;
        public static final int controlBackground = 424;
        public static final int controller_layout_id = 425;
        public static final int coordinatorLayoutStyle = 426;
        public static final int cornerFamily = 427;
        public static final int cornerFamilyBottomLeft = 428;
        public static final int cornerFamilyBottomRight = 429;
        public static final int cornerFamilyTopLeft = 430;
        public static final int cornerFamilyTopRight = 431;
        public static final int cornerRadius = 432;
        public static final int cornerSize = 433;
        public static final int cornerSizeBottomLeft = 434;
        public static final int cornerSizeBottomRight = 435;
        public static final int cornerSizeTopLeft = 436;
        public static final int cornerSizeTopRight = 437;
        public static final int counterEnabled = 438;
        public static final int counterMaxLength = 439;
        public static final int counterOverflowTextAppearance = 440;
        public static final int counterOverflowTextColor = 441;
        public static final int counterTextAppearance = 442;
        public static final int counterTextColor = 443;
        public static final int cropAspectRatioX = 444;
        public static final int cropAspectRatioY = 445;
        public static final int cropAutoZoomEnabled = 446;
        public static final int cropBackgroundColor = 447;
        public static final int cropBorderCornerColor = 448;
        public static final int cropBorderCornerLength = 449;
        public static final int cropBorderCornerOffset = 450;
        public static final int cropBorderCornerThickness = 451;
        public static final int cropBorderLineColor = 452;
        public static final int cropBorderLineThickness = 453;
        public static final int cropFixAspectRatio = 454;
        public static final int cropFlipHorizontally = 455;
        public static final int cropFlipVertically = 456;
        public static final int cropGuidelines = 457;
        public static final int cropGuidelinesColor = 458;
        public static final int cropGuidelinesThickness = 459;
        public static final int cropInitialCropWindowPaddingRatio = 460;
        public static final int cropMaxCropResultHeightPX = 461;
        public static final int cropMaxCropResultWidthPX = 462;
        public static final int cropMaxZoom = 463;
        public static final int cropMinCropResultHeightPX = 464;
        public static final int cropMinCropResultWidthPX = 465;
        public static final int cropMinCropWindowHeight = 466;
        public static final int cropMinCropWindowWidth = 467;
        public static final int cropMultiTouchEnabled = 468;
        public static final int cropSaveBitmapToInstanceState = 469;
        public static final int cropScaleType = 470;
        public static final int cropShape = 471;
        public static final int cropShowCropOverlay = 472;
        public static final int cropShowProgressBar = 473;
        public static final int cropSnapRadius = 474;
        public static final int cropTouchRadius = 475;
        public static final int crossfade = 476;
        public static final int currentState = 477;
        public static final int curveFit = 478;
        public static final int customBoolean = 479;
        public static final int customColorDrawableValue = 480;
        public static final int customColorValue = 481;
        public static final int customDimension = 482;
        public static final int customFloatValue = 483;
        public static final int customIntegerValue = 484;
        public static final int customNavigationLayout = 485;
        public static final int customPixelDimension = 486;
        public static final int customStringValue = 487;
        public static final int dayInvalidStyle = 488;
        public static final int daySelectedStyle = 489;
        public static final int dayStyle = 490;
        public static final int dayTodayStyle = 491;
        public static final int defaultDuration = 492;
        public static final int defaultQueryHint = 493;
        public static final int defaultState = 494;
        public static final int default_artwork = 495;
        public static final int deltaPolarAngle = 496;
        public static final int deltaPolarRadius = 497;
        public static final int deriveConstraintsFrom = 498;
        public static final int dialogCornerRadius = 499;
        public static final int dialogPreferredPadding = 500;
        public static final int dialogTheme = 501;
        public static final int displayOptions = 502;
        public static final int divider = 503;
        public static final int dividerHorizontal = 504;
        public static final int dividerPadding = 505;
        public static final int dividerVertical = 506;
        public static final int download_bg_line_color = 507;
        public static final int download_bg_line_width = 508;
        public static final int download_line_color = 509;
        public static final int download_line_width = 510;
        public static final int download_text_color = 511;
        public static final int download_text_size = 512;
        public static final int dragDirection = 513;
        public static final int dragScale = 514;
        public static final int dragThreshold = 515;
        public static final int drawPath = 516;
        public static final int drawableBottomCompat = 517;
        public static final int drawableEndCompat = 518;
        public static final int drawableLeftCompat = 519;
        public static final int drawableRightCompat = 520;
        public static final int drawableSize = 521;
        public static final int drawableStartCompat = 522;
        public static final int drawableTint = 523;
        public static final int drawableTintMode = 524;
        public static final int drawableTopCompat = 525;
        public static final int drawerArrowStyle = 526;
        public static final int dropDownListViewStyle = 527;
        public static final int dropdownListPreferredItemHeight = 528;
        public static final int duration = 529;
        public static final int editTextBackground = 530;
        public static final int editTextColor = 531;
        public static final int editTextStyle = 532;
        public static final int elevation = 533;
        public static final int elevationOverlayColor = 534;
        public static final int elevationOverlayEnabled = 535;
        public static final int enableEdgeToEdge = 536;
        public static final int endIconCheckable = 537;
        public static final int endIconContentDescription = 538;
        public static final int endIconDrawable = 539;
        public static final int endIconMode = 540;
        public static final int endIconTint = 541;
        public static final int endIconTintMode = 542;
        public static final int enforceMaterialTheme = 543;
        public static final int enforceTextAppearance = 544;
        public static final int ensureMinTouchTargetSize = 545;
        public static final int errorContentDescription = 546;
        public static final int errorEnabled = 547;
        public static final int errorIconDrawable = 548;
        public static final int errorIconTint = 549;
        public static final int errorIconTintMode = 550;
        public static final int errorTextAppearance = 551;
        public static final int errorTextColor = 552;
        public static final int expandActivityOverflowButtonDrawable = 553;
        public static final int expanded = 554;
        public static final int expandedHintEnabled = 555;
        public static final int expandedTitleGravity = 556;
        public static final int expandedTitleMargin = 557;
        public static final int expandedTitleMarginBottom = 558;
        public static final int expandedTitleMarginEnd = 559;
        public static final int expandedTitleMarginStart = 560;
        public static final int expandedTitleMarginTop = 561;
        public static final int expandedTitleTextAppearance = 562;
        public static final int extendMotionSpec = 563;
        public static final int extendedFloatingActionButtonStyle = 564;
    }

    /**
     * The bool values start at 1391, well above the attr maximum of 564, so no bool value ever
     * equals an attr value. Constants from both classes can appear in one switch without clashing.
     * No constant in this file uses 565 to 1390.
     */
    public static final class bool {
        /**
         * Like attr, these entries are in character-code order and consecutive, 1391 to 1393.
         * Callers hold the inlined numbers, so renumbering an entry here changes nothing for them
         * until they are recompiled.
         */
        public static final int abc_action_bar_embed_tabs = 1391;
        public static final int abc_config_actionMenuItemAllCaps = 1392;
        public static final int mtrl_btn_textappearance_all_caps = 1393;
    }
}
