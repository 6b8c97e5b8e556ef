package com.selmelia.android.powersdk.app;

/**
 * Holds only nested constant classes and declares no methods of its own. Every field below is a
 * static final int set from a literal, so it is a compile-time constant. That lets it appear in
 * annotation elements and in switch case labels. Its number is also copied into every class file
 * that reads it, so a change here reaches another class only when that class is recompiled.
 */
public final class R2 {
	/**
	 * Each name follows an Owner_attribute pattern, with one int per name. In the shown entries
	 * every value is distinct. Two names sharing a value could not both be case labels in one
	 * switch, because duplicate labels fail to compile, and code comparing against them could not
	 * tell them apart.
	 */
	public static final class styleable {
		/**
		 * The ActionBar group is numbered 8900 through 8928 in steps of one, which is 29 entries.
		 * Its attributes appear alphabetically by the part after the underscore.
		 */
		public static final int ActionBar_background = 8900;
		public static final int ActionBar_backgroundSplit = 8901;
		public static final int ActionBar_backgroundStacked = 8902;
		public static final int ActionBar_contentInsetEnd = 8903;
		public static final int ActionBar_contentInsetEndWithActions = 8904;
		public static final int ActionBar_contentInsetLeft = 8905;
		public static final int ActionBar_contentInsetRight = 8906;
		public static final int ActionBar_contentInsetStart = 8907;
		public static final int ActionBar_contentInsetStartWithNavigation = 8908;
		public static final int ActionBar_customNavigationLayout = 8909;
		public static final int ActionBar_displayOptions = 8910;
		public static final int ActionBar_divider = 8911;
		public static final int ActionBar_elevation = 8912;
		public static final int ActionBar_height = 8913;
		public static final int ActionBar_hideOnContentScroll = 8914;
		public static final int ActionBar_homeAsUpIndicator = 8915;
		public static final int ActionBar_homeLayout = 8916;
		public static final int ActionBar_icon = 8917;
		public static final int ActionBar_indeterminateProgressStyle = 8918;
		public static final int ActionBar_itemPadding = 8919;
		public static final int ActionBar_logo = 8920;
		public static final int ActionBar_navigationMode = 8921;
		public static final int ActionBar_popupTheme = 8922;
		public static final int ActionBar_progressBarPadding = 8923;
		public static final int ActionBar_progressBarStyle = 8924;
		public static final int ActionBar_subtitle = 8925;
		public static final int ActionBar_subtitleTextStyle = 8926;
		public static final int ActionBar_title = 8927;
		public static final int ActionBar_titleTextStyle = 8928;

		/**
		 * This value, 8929, is one past the last ActionBar value, so the numbering carries on
		 * across owner groups without restarting. The next group, ActionMenuItemView, has a single
		 * entry at 8930.
		 */
		public static final int ActionBarLayout_android_layout_gravity = 8929;
		public static final int ActionMenuItemView_android_minWidth = 8930;
		public static final int ActionMode_background = 8931;
		public static final int ActionMode_backgroundSplit = 8932;
		public static final int ActionMode_closeItemLayout = 8933;
		public static final int ActionMode_height = 8934;
		public static final int ActionMode_subtitleTextStyle = 8935;
		public static final int ActionMode_titleTextStyle = 8936;
		public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 8937;
		public static final int ActivityChooserView_initialActivityCount = 8938;
		public static final int AlertDialog_android_layout = 8939;
		public static final int AlertDialog_buttonIconDimen = 8940;
		public static final int AlertDialog_buttonPanelSideLayout = 8941;
		public static final int AlertDialog_listItemLayout = 8942;
		public static final int AlertDialog_listLayout = 8943;
		public static final int AlertDialog_multiChoiceItemLayout = 8944;
		public static final int AlertDialog_showTitle = 8945;
		public static final int AlertDialog_singleChoiceItemLayout = 8946;
		public static final int AlignTextView_align = 8947;
		/**
		 * Names with an android_ part after the owner follow the same one-step numbering as the
		 * others. Here that runs 8948 through 8953 for the six AnimatedStateListDrawableCompat
		 * entries.
		 */
		public static final int AnimatedStateListDrawableCompat_android_dither = 8948;
		public static final int AnimatedStateListDrawableCompat_android_visible = 8949;
		public static final int AnimatedStateListDrawableCompat_android_variablePadding = 8950;
		public static final int AnimatedStateListDrawableCompat_android_constantSize = 8951;
		public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 8952;
		public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 8953;
		public static final int AnimatedStateListDrawableItem_android_id = 8954;
		public static final int AnimatedStateListDrawableItem_android_drawable = 8955;
		public static final int AnimatedStateListDrawableTransition_android_drawable = 8956;
		public static final int AnimatedStateListDrawableTransition_android_toId = 8957;
		public static final int AnimatedStateListDrawableTransition_android_fromId = 8958;
		public static final int AnimatedStateListDrawableTransition_android_reversible = 8959;
		/**
		 * AppBarLayout, AppBarLayoutStates and AppBarLayout_Layout are separate owner prefixes,
		 * each numbered in turn: 8960 to 8967, 8968 to 8971, and 8972 to 8973.
		 */
		public static final int AppBarLayout_android_background = 8960;
		public static final int AppBarLayout_android_touchscreenBlocksFocus = 8961;
		public static final int AppBarLayout_android_keyboardNavigationCluster = 8962;
		public static final int AppBarLayout_elevation = 8963;
		public static final int AppBarLayout_expanded = 8964;
		public static final int AppBarLayout_liftOnScroll = 8965;
		public static final int AppBarLayout_liftOnScrollTargetViewId = 8966;
		public static final int AppBarLayout_statusBarForeground = 8967;
		public static final int AppBarLayoutStates_state_collapsed = 8968;
		public static final int AppBarLayoutStates_state_collapsible = 8969;
		public static final int AppBarLayoutStates_state_liftable = 8970;
		public static final int AppBarLayoutStates_state_lifted = 8971;
		public static final int AppBarLayout_Layout_layout_scrollFlags = 8972;
		public static final int AppBarLayout_Layout_layout_scrollInterpolator = 8973;
		public static final int AppCompatImageView_android_src = 8974;
		public static final int AppCompatImageView_srcCompat = 8975;
		public static final int AppCompatImageView_tint = 8976;
		public static final int AppCompatImageView_tintMode = 8977;
		public static final int AppCompatSeekBar_android_thumb = 8978;
		public static final int AppCompatSeekBar_tickMark = 8979;
		public static final int AppCompatSeekBar_tickMarkTint = 8980;
		public static final int AppCompatSeekBar_tickMarkTintMode = 8981;
		public static final int AppCompatTextHelper_android_textAppearance = 8982;
		public static final int AppCompatTextHelper_android_drawableTop = 8983;
		public static final int AppCompatTextHelper_android_drawableBottom = 8984;
		public static final int AppCompatTextHelper_android_drawableLeft = 8985;
		public static final int AppCompatTextHelper_android_drawableRight = 8986;
		public static final int AppCompatTextHelper_android_drawableStart = 8987;
		public static final int AppCompatTextHelper_android_drawableEnd = 8988;
		public static final int AppCompatTextView_android_textAppearance = 8989;
		public static final int AppCompatTextView_autoSizeMaxTextSize = 8990;
		public static final int AppCompatTextView_autoSizeMinTextSize = 8991;
		public static final int AppCompatTextView_autoSizePresetSizes = 8992;
		public static final int AppCompatTextView_autoSizeStepGranularity = 8993;
		public static final int AppCompatTextView_autoSizeTextType = 8994;
		public static final int AppCompatTextView_drawableBottomCompat = 8995;
		public static final int AppCompatTextView_drawableEndCompat = 8996;
		public static final int AppCompatTextView_drawableLeftCompat = 8997;
		public static final int AppCompatTextView_drawableRightCompat = 8998;
		public static final int AppCompatTextView_drawableStartCompat = 8999;
		/**
		 * The run crosses 9000 without a gap. drawableStartCompat is 8999 and drawableTint is
		 * 9000.
		 */
		public static final int AppCompatTextView_drawableTint = 9000;
		public static final int AppCompatTextView_drawableTintMode = 9001;
		public static final int AppCompatTextView_drawableTopCompat = 9002;
		public static final int AppCompatTextView_firstBaselineToTopHeight = 9003;
		public static final int AppCompatTextView_fontFamily = 9004;
		public static final int AppCompatTextView_fontVariationSettings = 9005;
		public static final int AppCompatTextView_lastBaselineToBottomHeight = 9006;
		public static final int AppCompatTextView_lineHeight = 9007;
		public static final int AppCompatTextView_textAllCaps = 9008;
		public static final int AppCompatTextView_textLocale = 9009;
		/**
		 * The AppCompatTheme group is the largest shown. It runs from 9010 to 9136, so it holds
		 * 9136 minus 9010 plus 1, which is 127 entries, one per line with no skipped number.
		 */
		public static final int AppCompatTheme_android_windowIsFloating = 9010;
		public static final int AppCompatTheme_android_windowAnimationStyle = 9011;
		public static final int AppCompatTheme_actionBarDivider = 9012;
		public static final int AppCompatTheme_actionBarItemBackground = 9013;
		public static final int AppCompatTheme_actionBarPopupTheme = 9014;
		public static final int AppCompatTheme_actionBarSize = 9015;
		public static final int AppCompatTheme_actionBarSplitStyle = 9016;
		public static final int AppCompatTheme_actionBarStyle = 9017;
		public static final int AppCompatTheme_actionBarTabBarStyle = 9018;
		public static final int AppCompatTheme_actionBarTabStyle = 9019;
		public static final int AppCompatTheme_actionBarTabTextStyle = 9020;
		public static final int AppCompatTheme_actionBarTheme = 9021;
		public static final int AppCompatTheme_actionBarWidgetTheme = 9022;
		public static final int AppCompatTheme_actionButtonStyle = 9023;
		public static final int AppCompatTheme_actionDropDownStyle = 9024;
		public static final int AppCompatTheme_actionMenuTextAppearance = 9025;
		public static final int AppCompatTheme_actionMenuTextColor = 9026;
		public static final int AppCompatTheme_actionModeBackground = 9027;
		public static final int AppCompatTheme_actionModeCloseButtonStyle = 9028;
		public static final int AppCompatTheme_actionModeCloseContentDescription = 9029;
		public static final int AppCompatTheme_actionModeCloseDrawable = 9030;
		public static final int AppCompatTheme_actionModeCopyDrawable = 9031;
		public static final int AppCompatTheme_actionModeCutDrawable = 9032;
		public static final int AppCompatTheme_actionModeFindDrawable = 9033;
		public static final int AppCompatTheme_actionModePasteDrawable = 9034;
		public static final int AppCompatTheme_actionModePopupWindowStyle = 9035;
		public static final int AppCompatTheme_actionModeSelectAllDrawable = 9036;
		public static final int AppCompatTheme_actionModeShareDrawable = 9037;
		public static final int AppCompatTheme_actionModeSplitBackground = 9038;
		public static final int AppCompatTheme_actionModeStyle = 9039;
		public static final int AppCompatTheme_actionModeTheme = 9040;
		public static final int AppCompatTheme_actionModeWebSearchDrawable = 9041;
		public static final int AppCompatTheme_actionOverflowButtonStyle = 9042;
		public static final int AppCompatTheme_actionOverflowMenuStyle = 9043;
		public static final int AppCompatTheme_activityChooserViewStyle = 9044;
		public static final int AppCompatTheme_alertDialogButtonGroupStyle = 9045;
		public static final int AppCompatTheme_alertDialogCenterButtons = 9046;
		public static final int AppCompatTheme_alertDialogStyle = 9047;
		public static final int AppCompatTheme_alertDialogTheme = 9048;
		public static final int AppCompatTheme_autoCompleteTextViewStyle = 9049;
		public static final int AppCompatTheme_borderlessButtonStyle = 9050;
		public static final int AppCompatTheme_buttonBarButtonStyle = 9051;
		public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 9052;
		public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 9053;
		public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 9054;
		public static final int AppCompatTheme_buttonBarStyle = 9055;
		public static final int AppCompatTheme_buttonStyle = 9056;
		public static final int AppCompatTheme_buttonStyleSmall = 9057;
		public static final int AppCompatTheme_checkboxStyle = 9058;
		public static final int AppCompatTheme_checkedTextViewStyle = 9059;
		public static final int AppCompatTheme_colorAccent = 9060;
		public static final int AppCompatTheme_colorBackgroundFloating = 9061;
		public static final int AppCompatTheme_colorButtonNormal = 9062;
		public static final int AppCompatTheme_colorControlActivated = 9063;
		public static final int AppCompatTheme_colorControlHighlight = 9064;
		public static final int AppCompatTheme_colorControlNormal = 9065;
		public static final int AppCompatTheme_colorError = 9066;
		public static final int AppCompatTheme_colorPrimary = 9067;
		public static final int AppCompatTheme_colorPrimaryDark = 9068;
		public static final int AppCompatTheme_colorSwitchThumbNormal = 9069;
		public static final int AppCompatTheme_controlBackground = 9070;
		public static final int AppCompatTheme_dialogCornerRadius = 9071;
		public static final int AppCompatTheme_dialogPreferredPadding = 9072;
		public static final int AppCompatTheme_dialogTheme = 9073;
		public static final int AppCompatTheme_dividerHorizontal = 9074;
		public static final int AppCompatTheme_dividerVertical = 9075;
		public static final int AppCompatTheme_dropDownListViewStyle = 9076;
		public static final int AppCompatTheme_dropdownListPreferredItemHeight = 9077;
		public static final int AppCompatTheme_editTextBackground = 9078;
		public static final int AppCompatTheme_editTextColor = 9079;
		public static final int AppCompatTheme_editTextStyle = 9080;
		public static final int AppCompatTheme_homeAsUpIndicator = 9081;
		public static final int AppCompatTheme_imageButtonStyle = 9082;
		public static final int AppCompatTheme_listChoiceBackgroundIndicator = 9083;
		public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 9084;
		public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 9085;
		public static final int AppCompatTheme_listDividerAlertDialog = 9086;
		public static final int AppCompatTheme_listMenuViewStyle = 9087;
		public static final int AppCompatTheme_listPopupWindowStyle = 9088;
		public static final int AppCompatTheme_listPreferredItemHeight = 9089;
		public static final int AppCompatTheme_listPreferredItemHeightLarge = 9090;
		public static final int AppCompatTheme_listPreferredItemHeightSmall = 9091;
		public static final int AppCompatTheme_listPreferredItemPaddingEnd = 9092;
		public static final int AppCompatTheme_listPreferredItemPaddingLeft = 9093;
		public static final int AppCompatTheme_listPreferredItemPaddingRight = 9094;
		public static final int AppCompatTheme_listPreferredItemPaddingStart = 9095;
		public static final int AppCompatTheme_panelBackground = 9096;
		public static final int AppCompatTheme_panelMenuListTheme = 9097;
		public static final int AppCompatTheme_panelMenuListWidth = 9098;
		public static final int AppCompatTheme_popupMenuStyle = 9099;
		public static final int AppCompatTheme_popupWindowStyle = 9100;
		public static final int AppCompatTheme_radioButtonStyle = 9101;
		public static final int AppCompatTheme_ratingBarStyle = 9102;
		public static final int AppCompatTheme_ratingBarStyleIndicator = 9103;
		public static final int AppCompatTheme_ratingBarStyleSmall = 9104;
		public static final int AppCompatTheme_searchViewStyle = 9105;
		public static final int AppCompatTheme_seekBarStyle = 9106;
		public static final int AppCompatTheme_selectableItemBackground = 9107;
		public static final int AppCompatTheme_selectableItemBackgroundBorderless = 9108;
		public static final int AppCompatTheme_spinnerDropDownItemStyle = 9109;
		public static final int AppCompatTheme_spinnerStyle = 9110;
		public static final int AppCompatTheme_switchStyle = 9111;
		public static final int AppCompatTheme_textAppearanceLargePopupMenu = 9112;
		public static final int AppCompatTheme_textAppearanceListItem = 9113;
		public static final int AppCompatTheme_textAppearanceListItemSecondary = 9114;
		public static final int AppCompatTheme_textAppearanceListItemSmall = 9115;
		public static final int AppCompatTheme_textAppearancePopupMenuHeader = 9116;
		public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 9117;
		public static final int AppCompatTheme_textAppearanceSearchResultTitle = 9118;
		public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 9119;
		public static final int AppCompatTheme_textColorAlertDialogListItem = 9120;
		public static final int AppCompatTheme_textColorSearchUrl = 9121;
		public static final int AppCompatTheme_toolbarNavigationButtonStyle = 9122;
		public static final int AppCompatTheme_toolbarStyle = 9123;
		public static final int AppCompatTheme_tooltipForegroundColor = 9124;
		public static final int AppCompatTheme_tooltipFrameBackground = 9125;
		public static final int AppCompatTheme_viewInflaterClass = 9126;
		public static final int AppCompatTheme_windowActionBar = 9127;
		public static final int AppCompatTheme_windowActionBarOverlay = 9128;
		public static final int AppCompatTheme_windowActionModeOverlay = 9129;
		public static final int AppCompatTheme_windowFixedHeightMajor = 9130;
		public static final int AppCompatTheme_windowFixedHeightMinor = 9131;
		public static final int AppCompatTheme_windowFixedWidthMajor = 9132;
		public static final int AppCompatTheme_windowFixedWidthMinor = 9133;
		public static final int AppCompatTheme_windowMinWidthMajor = 9134;
		public static final int AppCompatTheme_windowMinWidthMinor = 9135;
		public static final int AppCompatTheme_windowNoTitle = 9136;
		/**
		 * AspectRatioFrameLayout has one entry at 9137, directly after
		 * AppCompatTheme_windowNoTitle at 9136.
		 */
		public static final int AspectRatioFrameLayout_resize_mode = 9137;
		public static final int Badge_backgroundColor = 9138;
		public static final int Badge_badgeGravity = 9139;
		public static final int Badge_badgeTextColor = 9140;
		public static final int Badge_horizontalOffset = 9141;
		public static final int Badge_maxCharacterCount = 9142;
		public static final int Badge_number = 9143;
		public static final int Badge_verticalOffset = 9144;
		/**
		 * The Banner group runs from 9145 to 9166, which is 22 entries. Its attribute names keep
		 * their own banner_ prefix after the owner name, so the owner appears twice in each
		 * constant name.
		 */
		public static final int Banner_banner_auto_loop = 9145;
		public static final int Banner_banner_indicator_gravity = 9146;
		public static final int Banner_banner_indicator_height = 9147;
		public static final int Banner_banner_indicator_margin = 9148;
		public static final int Banner_banner_indicator_marginBottom = 9149;
		public static final int Banner_banner_indicator_marginLeft = 9150;
		public static final int Banner_banner_indicator_marginRight = 9151;
		public static final int Banner_banner_indicator_marginTop = 9152;
		public static final int Banner_banner_indicator_normal_color = 9153;
		public static final int Banner_banner_indicator_normal_width = 9154;
		public static final int Banner_banner_indicator_radius = 9155;
		public static final int Banner_banner_indicator_selected_color = 9156;
		public static final int Banner_banner_indicator_selected_width = 9157;
		public static final int Banner_banner_indicator_space = 9158;
		public static final int Banner_banner_infinite_loop = 9159;
		public static final int Banner_banner_loop_time = 9160;
		public static final int Banner_banner_orientation = 9161;
		public static final int Banner_banner_radius = 9162;
		public static final int Banner_banner_round_bottom_left = 9163;
		public static final int Banner_banner_round_bottom_right = 9164;
		public static final int Banner_banner_round_top_left = 9165;
		public static final int Banner_banner_round_top_right = 9166;
		public static final int BaseProgressIndicator_android_indeterminate = 9167;
		public static final int BaseProgressIndicator_hideAnimationBehavior = 9168;
		public static final int BaseProgressIndicator_indicatorColor = 9169;
		public static final int BaseProgressIndicator_minHideDelay = 9170;
		public static final int BaseProgressIndicator_showAnimationBehavior = 9171;
		public static final int BaseProgressIndicator_showDelay = 9172;
		public static final int BaseProgressIndicator_trackColor = 9173;
		public static final int BaseProgressIndicator_trackCornerRadius = 9174;
		public static final int BaseProgressIndicator_trackThickness = 9175;
		public static final int BottomAppBar_backgroundTint = 9176;
		public static final int BottomAppBar_elevation = 9177;
		public static final int BottomAppBar_fabAlignmentMode = 9178;
		public static final int BottomAppBar_fabAnimationMode = 9179;
		public static final int BottomAppBar_fabCradleMargin = 9180;
		public static final int BottomAppBar_fabCradleRoundedCornerRadius = 9181;
		public static final int BottomAppBar_fabCradleVerticalOffset = 9182;
		public static final int BottomAppBar_hideOnScroll = 9183;
		public static final int BottomAppBar_paddingBottomSystemWindowInsets = 9184;
		public static final int BottomAppBar_paddingLeftSystemWindowInsets = 9185;
		public static final int BottomAppBar_paddingRightSystemWindowInsets = 9186;
		public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 9187;
		/**
		 * BottomSheetBehavior_Layout mixes android_ names and plain names under one owner prefix.
		 * They are numbered 9188 through 9205 with no gap between the two kinds.
		 */
		public static final int BottomSheetBehavior_Layout_android_maxWidth = 9188;
		public static final int BottomSheetBehavior_Layout_android_elevation = 9189;
		public static final int BottomSheetBehavior_Layout_backgroundTint = 9190;
		public static final int BottomSheetBehavior_Layout_behavior_draggable = 9191;
		public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 9192;
		public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 9193;
		public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 9194;
		public static final int BottomSheetBehavior_Layout_behavior_hideable = 9195;
		public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 9196;
		public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 9197;
		public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 9198;
		public static final int BottomSheetBehavior_Layout_gestureInsetBottomIgnored = 9199;
		public static final int BottomSheetBehavior_Layout_paddingBottomSystemWindowInsets = 9200;
		public static final int BottomSheetBehavior_Layout_paddingLeftSystemWindowInsets = 9201;
		public static final int BottomSheetBehavior_Layout_paddingRightSystemWindowInsets = 9202;
		public static final int BottomSheetBehavior_Layout_paddingTopSystemWindowInsets = 9203;
		public static final int BottomSheetBehavior_Layout_shapeAppearance = 9204;
		public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 9205;
		public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 9206;
		public static final int ButtonBarContainerTheme_metaButtonBarStyle = 9207;
		public static final int ButtonBarLayout_allowStacking = 9208;
		/**
		 * 9209 is the last value of the unbroken run from 8900 in this listing. The next line
		 * jumps to 9266, and the run resumes at 9210 with CameraView_cameraAudio.
		 */
		public static final int CBAlignTextView_punctuationConvert = 9209;
		/**
		 * The three CameraView_Layout values, 9266 to 9268, are out of numeric order here. They
		 * come before CameraView_cameraAudio at 9210, so the order of the lines does not follow
		 * the order of the values. Code and tools should not assume the next line holds the next
		 * number.
		 */
		public static final int CameraView_Layout_layout_drawOnPictureSnapshot = 9266;
		public static final int CameraView_Layout_layout_drawOnPreview = 9267;
		public static final int CameraView_Layout_layout_drawOnVideoSnapshot = 9268;
		/**
		 * 9210 follows directly from CBAlignTextView_punctuationConvert at 9209, continuing the
		 * run that starts at 8900. A new entry must not reuse any value already present, including
		 * 9266 to 9268 listed just above.
		 */
		public static final int CameraView_cameraAudio = 9210;
	}
}
