/*
 * Declares R2, a holder of int constants sorted into nested classes named styleable, style, menu,
 * layout, id, drawable, attr and bool, and a caller reads one as R2.<class>.<field>. There are no
 * methods, no mutable state and no call order, because every member is a final int set once by a
 * literal. Each nested class keeps its values in its own numeric band: attr 87 to 564, bool 1391
 * to 1393, drawable 2397 to 3782, id 4735 to 7083, layout 7115 to 7547, menu 7672 to 7673, style
 * 8071 to 8639 and styleable 8900 to 10902. Within each class the values are distinct, and the
 * bands do not overlap, so no two constants in the file share a value. Some runs use decimal
 * literals and others use hexadecimal, and the format never changes the stored number.
 */
package com.selmelia.android.powersdk.app;

/**
 * Resource id constants for the styleable attribute groups and the style
 * resources.
 */
/**
 * Contains only nested classes of public static final int fields initialised with literals. Every
 * field is therefore a compile-time constant. javac copies its value into each class that reads
 * it, so the caller does not read R2 at run time, and a changed value reaches a caller only after
 * that caller is recompiled too. The same property lets these fields serve as switch case labels
 * and annotation arguments. Being final, the class cannot be extended. It declares no instance
 * state, so an instance of it would carry nothing.
 */
// Holds the nested drawable class, which declares integer constants
// for drawable resource identifiers.
/**
 * 用于在 android library 中兼容 R
 */
public final class R2 {
	/**
	 * Every member of styleable is a single int, not an array, and the values run from 8900 up to
	 * 10902. Fields that share a prefix before their first underscore form a run of consecutive
	 * values. The first value of a run is one above the last value of the run before it, except at
	 * the jumps noted below. Find a field by its name, not by its position, because in a few runs
	 * the order of the lines and the order of the numbers differ.
	 */
	public static final class styleable {
		/**
		 * The ActionBar_ run has 29 fields holding 8900 through 8928, one apart in line order, and
		 * 8900 is the smallest value in styleable.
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
		 * The blank line above does not restart the numbering.
		 * ActionBarLayout_android_layout_gravity is 8929, one above ActionBar_titleTextStyle at
		 * 8928, because a change of prefix carries on from the last value.
		 */
		public static final int ActionBarLayout_android_layout_gravity = 8929;
		public static final int ActionMenuItemView_android_minWidth = 8930;
		/**
		 * The ActionMode_ run has six fields holding 8931 through 8936. ActionMode_background
		 * (8931) and ActionBar_background (8900) share a suffix but not a value, so a constant
		 * cannot stand in for another that has the same suffix.
		 */
		public static final int ActionMode_background = 8931;
		public static final int ActionMode_backgroundSplit = 8932;
		public static final int ActionMode_closeItemLayout = 8933;
		public static final int ActionMode_height = 8934;
		public static final int ActionMode_subtitleTextStyle = 8935;
		public static final int ActionMode_titleTextStyle = 8936;
		/**
		 * The two ActivityChooserView_ fields take 8937 and 8938, right after the ActionMode_ run.
		 */
		public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 8937;
		public static final int ActivityChooserView_initialActivityCount = 8938;
		/**
		 * The AlertDialog_ run has eight fields holding 8939 through 8946. The style class also
		 * has an AlertDialog_AppCompat constant at 0x1f89, and the nested class name keeps the two
		 * apart.
		 */
		public static final int AlertDialog_android_layout = 8939;
		public static final int AlertDialog_buttonIconDimen = 8940;
		public static final int AlertDialog_buttonPanelSideLayout = 8941;
		public static final int AlertDialog_listItemLayout = 8942;
		public static final int AlertDialog_listLayout = 8943;
		public static final int AlertDialog_multiChoiceItemLayout = 8944;
		public static final int AlertDialog_showTitle = 8945;
		public static final int AlertDialog_singleChoiceItemLayout = 8946;
		/**
		 * AlignTextView_align is alone in its run at 8947. CBAlignTextView_punctuationConvert,
		 * further down, is a separate name holding 9209.
		 */
		public static final int AlignTextView_align = 8947;
		/**
		 * The AnimatedStateListDrawableCompat_ run has six fields, 8948 through 8953, and the Item
		 * run (8954 to 8955) and the Transition run (8956 to 8959) follow straight on.
		 * StateListDrawable_ lower down repeats the first six suffixes with 10606 to 10611, so
		 * equal suffixes under different prefixes give different numbers.
		 */
		public static final int AnimatedStateListDrawableCompat_android_dither = 8948;
		public static final int AnimatedStateListDrawableCompat_android_visible = 8949;
		public static final int AnimatedStateListDrawableCompat_android_variablePadding = 8950;
		public static final int AnimatedStateListDrawableCompat_android_constantSize = 8951;
		public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 8952;
		public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 8953;
		/**
		 * AnimatedStateListDrawableItem_android_drawable is 8955, while
		 * AnimatedStateListDrawableTransition_android_drawable is 8956 and
		 * StateListDrawableItem_android_drawable is 10612.
		 */
		public static final int AnimatedStateListDrawableItem_android_id = 8954;
		public static final int AnimatedStateListDrawableItem_android_drawable = 8955;
		public static final int AnimatedStateListDrawableTransition_android_drawable = 8956;
		public static final int AnimatedStateListDrawableTransition_android_toId = 8957;
		public static final int AnimatedStateListDrawableTransition_android_fromId = 8958;
		public static final int AnimatedStateListDrawableTransition_android_reversible = 8959;
		/**
		 * The AppBarLayout_ run has eight fields, 8960 through 8967. AppBarLayoutStates_ (8968 to
		 * 8971) and AppBarLayout_Layout_ (8972 to 8973) are separate runs even though their names
		 * begin with the same text.
		 */
		public static final int AppBarLayout_android_background = 8960;
		public static final int AppBarLayout_android_touchscreenBlocksFocus = 8961;
		public static final int AppBarLayout_android_keyboardNavigationCluster = 8962;
		/**
		 * AppBarLayout_elevation is 8963. Other fields ending in elevation hold other numbers:
		 * BottomAppBar_elevation is 9177, NavigationBarView_elevation is 10249 and
		 * SnackbarLayout_elevation is 10597.
		 */
		public static final int AppBarLayout_elevation = 8963;
		public static final int AppBarLayout_expanded = 8964;
		public static final int AppBarLayout_liftOnScroll = 8965;
		public static final int AppBarLayout_liftOnScrollTargetViewId = 8966;
		public static final int AppBarLayout_statusBarForeground = 8967;
		/**
		 * The four AppBarLayoutStates_ fields take 8968 through 8971 in line order.
		 */
		public static final int AppBarLayoutStates_state_collapsed = 8968;
		public static final int AppBarLayoutStates_state_collapsible = 8969;
		public static final int AppBarLayoutStates_state_liftable = 8970;
		public static final int AppBarLayoutStates_state_lifted = 8971;
		/**
		 * The two AppBarLayout_Layout_ fields take 8972 and 8973.
		 */
		public static final int AppBarLayout_Layout_layout_scrollFlags = 8972;
		public static final int AppBarLayout_Layout_layout_scrollInterpolator = 8973;
		/**
		 * The AppCompatImageView_ run has four fields, 8974 through 8977.
		 */
		public static final int AppCompatImageView_android_src = 8974;
		public static final int AppCompatImageView_srcCompat = 8975;
		public static final int AppCompatImageView_tint = 8976;
		public static final int AppCompatImageView_tintMode = 8977;
		/**
		 * The AppCompatSeekBar_ run has four fields, 8978 through 8981.
		 */
		public static final int AppCompatSeekBar_android_thumb = 8978;
		public static final int AppCompatSeekBar_tickMark = 8979;
		public static final int AppCompatSeekBar_tickMarkTint = 8980;
		public static final int AppCompatSeekBar_tickMarkTintMode = 8981;
		/**
		 * The AppCompatTextHelper_ run has seven fields, 8982 through 8988. The
		 * android_textAppearance suffix appears here as 8982, under AppCompatTextView_ as 8989,
		 * under ThemeEnforcement_ as 10806 and under Tooltip_ as 10839, so four fields with that
		 * suffix hold four different values.
		 */
		public static final int AppCompatTextHelper_android_textAppearance = 8982;
		public static final int AppCompatTextHelper_android_drawableTop = 8983;
		public static final int AppCompatTextHelper_android_drawableBottom = 8984;
		public static final int AppCompatTextHelper_android_drawableLeft = 8985;
		public static final int AppCompatTextHelper_android_drawableRight = 8986;
		public static final int AppCompatTextHelper_android_drawableStart = 8987;
		public static final int AppCompatTextHelper_android_drawableEnd = 8988;
		/**
		 * The AppCompatTextView_ run has 21 fields, 8989 through 9009.
		 */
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
		 * Worked offset: AppCompatTextView_drawableTint is eleven lines below the run's first
		 * field, so its value is 8989 + 11 = 9000. A field's place in any run whose lines ascend
		 * is its value minus the run's first value.
		 */
		public static final int AppCompatTextView_drawableTint = 9000;
		public static final int AppCompatTextView_drawableTintMode = 9001;
		public static final int AppCompatTextView_drawableTopCompat = 9002;
		public static final int AppCompatTextView_firstBaselineToTopHeight = 9003;
		/**
		 * AppCompatTextView_fontFamily is 9004. TextAppearance_fontFamily is 10734 and
		 * TextAppearance_android_fontFamily is 10732, so the three are not interchangeable.
		 */
		public static final int AppCompatTextView_fontFamily = 9004;
		public static final int AppCompatTextView_fontVariationSettings = 9005;
		public static final int AppCompatTextView_lastBaselineToBottomHeight = 9006;
		public static final int AppCompatTextView_lineHeight = 9007;
		public static final int AppCompatTextView_textAllCaps = 9008;
		public static final int AppCompatTextView_textLocale = 9009;
		/**
		 * The AppCompatTheme_ run has 127 fields holding 9010 through 9136, the longest run in
		 * styleable. Its two android_ fields come first, at 9010 and 9011, and the remaining names
		 * follow in alphabetical order with the values still rising.
		 */
		public static final int AppCompatTheme_android_windowIsFloating = 9010;
		public static final int AppCompatTheme_android_windowAnimationStyle = 9011;
		/**
		 * AppCompatTheme_actionBarDivider is 9012, while attr.actionBarDivider is 107. An attr
		 * constant and a styleable constant with matching tails are different numbers.
		 */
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
		/**
		 * Worked offset: AppCompatTheme_buttonStyle is 9056, which is 9056 - 9010 = 46 places
		 * after AppCompatTheme_android_windowIsFloating.
		 */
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
		/**
		 * AppCompatTheme_windowNoTitle, at 9136, closes the run, and the next prefix starts at
		 * 9137.
		 */
		public static final int AppCompatTheme_windowNoTitle = 9136;
		/**
		 * AspectRatioFrameLayout_resize_mode is 9137. PlayerView_resize_mode (10401) and
		 * StyledPlayerView_resize_mode (10659) end the same way but hold other values.
		 */
		public static final int AspectRatioFrameLayout_resize_mode = 9137;
		/**
		 * The Badge_ run has seven fields, 9138 through 9144.
		 */
		public static final int Badge_backgroundColor = 9138;
		public static final int Badge_badgeGravity = 9139;
		public static final int Badge_badgeTextColor = 9140;
		public static final int Badge_horizontalOffset = 9141;
		public static final int Badge_maxCharacterCount = 9142;
		public static final int Badge_number = 9143;
		public static final int Badge_verticalOffset = 9144;
		/**
		 * The Banner_ run has 22 fields, 9145 through 9166. The attr class has banner_ fields with
		 * the same tails at 186 through 207.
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
		/**
		 * The BaseProgressIndicator_ run has nine fields, 9167 through 9175.
		 */
		public static final int BaseProgressIndicator_android_indeterminate = 9167;
		public static final int BaseProgressIndicator_hideAnimationBehavior = 9168;
		public static final int BaseProgressIndicator_indicatorColor = 9169;
		public static final int BaseProgressIndicator_minHideDelay = 9170;
		public static final int BaseProgressIndicator_showAnimationBehavior = 9171;
		public static final int BaseProgressIndicator_showDelay = 9172;
		public static final int BaseProgressIndicator_trackColor = 9173;
		public static final int BaseProgressIndicator_trackCornerRadius = 9174;
		public static final int BaseProgressIndicator_trackThickness = 9175;
		/**
		 * The BottomAppBar_ run has eleven fields, 9176 through 9186.
		 */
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
		/**
		 * BottomNavigationView_itemHorizontalTranslationEnabled is alone in its run at 9187.
		 */
		public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 9187;
		/**
		 * The BottomSheetBehavior_Layout_ run has 18 fields, 9188 through 9205, with the two
		 * android_ fields first.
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
		/**
		 * The ButtonBarContainerTheme_ pair takes 9206 and 9207, and ButtonBarLayout_allowStacking
		 * follows at 9208. attr.allowStacking is 151.
		 */
		public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 9206;
		public static final int ButtonBarContainerTheme_metaButtonBarStyle = 9207;
		public static final int ButtonBarLayout_allowStacking = 9208;
		/**
		 * CBAlignTextView_punctuationConvert is 9209. It ends an unbroken stretch of 310 values
		 * that began with ActionBar_background at 8900.
		 */
		public static final int CBAlignTextView_punctuationConvert = 9209;
		/**
		 * The three CameraView_Layout_ fields hold 9266 through 9268, which is 56 or more above
		 * the value just before them. The next value after 9209 in number order is
		 * CameraView_cameraAudio (9210), three lines further down. No field of this class holds
		 * 9211 through 9265.
		 */
		public static final int CameraView_Layout_layout_drawOnPictureSnapshot = 9266;
		public static final int CameraView_Layout_layout_drawOnPreview = 9267;
		public static final int CameraView_Layout_layout_drawOnVideoSnapshot = 9268;
		/**
		 * CameraView_cameraAudio is 9210, one above CBAlignTextView_punctuationConvert, even
		 * though it sits below the CameraView_Layout_ lines. attr.cameraAudio is 262.
		 */
		public static final int CameraView_cameraAudio = 9210;
        /**
         * From here the fields are indented with spaces and followed by a blank line, and neither
         * affects the values. MenuGroup_android_orderInCategory is 10189 and is listed before
         * MenuGroup_android_visible (10187), so this pair runs downward. No field here holds 10188
         * or 10190.
         */
        public static final int MenuGroup_android_orderInCategory = 10189;

        /**
         * MenuGroup_android_visible is 10187, the lower of the MenuGroup_ pair.
         * MenuItem_android_visible is 10195.
         */
        public static final int MenuGroup_android_visible = 10187;

        /**
         * The 23 MenuItem_ fields cover every value from 10191 to 10213 exactly once, in name
         * order rather than number order. The first four non-android names hold 10204 through
         * 10207, the android_ names hold 10191 through 10203, and the rest hold 10208 through
         * 10213.
         */
        public static final int MenuItem_actionLayout = 10204;

        public static final int MenuItem_actionProviderClass = 10205;

        public static final int MenuItem_actionViewClass = 10206;

        public static final int MenuItem_alphabeticModifiers = 10207;

        /**
         * Within the android_ block the values in line order are 10200, 10202, 10194, 10192,
         * 10191, 10193, 10196, 10201, 10203, 10197, 10198, 10199 and 10195. Code must not assume
         * that the next line holds the next number.
         */
        public static final int MenuItem_android_alphabeticShortcut = 10200;

        public static final int MenuItem_android_checkable = 10202;

        public static final int MenuItem_android_checked = 10194;

        public static final int MenuItem_android_enabled = 10192;

        /**
         * MenuItem_android_icon, at 10191, is the smallest MenuItem_ value even though eight
         * MenuItem_ lines come before it. TabItem_android_icon is 10693.
         */
        public static final int MenuItem_android_icon = 10191;

        /**
         * MenuItem_android_id is 10193. State_android_id (10604), Transition_android_id (10857)
         * and ViewStubCompat_android_id (0x2a86) share the suffix with different values.
         */
        public static final int MenuItem_android_id = 10193;

        public static final int MenuItem_android_menuCategory = 10196;

        public static final int MenuItem_android_numericShortcut = 10201;

        public static final int MenuItem_android_onClick = 10203;

        /**
         * MenuItem_android_orderInCategory is 10197 and MenuGroup_android_orderInCategory is
         * 10189. The same suffix under two prefixes gives values 8 apart.
         */
        public static final int MenuItem_android_orderInCategory = 10197;

        public static final int MenuItem_android_title = 10198;

        public static final int MenuItem_android_titleCondensed = 10199;

        public static final int MenuItem_android_visible = 10195;

        /**
         * MenuItem_contentDescription is 10208 and resumes rising order after the android_ block,
         * which ended with android_visible at 10195.
         */
        public static final int MenuItem_contentDescription = 10208;

        public static final int MenuItem_iconTint = 10209;

        public static final int MenuItem_iconTintMode = 10210;

        public static final int MenuItem_numericModifiers = 10211;

        public static final int MenuItem_showAsAction = 10212;

        /**
         * MenuItem_tooltipText, at 10213, is the highest MenuItem_ value, and MenuView_ continues
         * at 10214.
         */
        public static final int MenuItem_tooltipText = 10213;

        /**
         * The nine MenuView_ fields cover 10214 through 10222. The android_ names are out of
         * number order: headerBackground is 10218 and windowAnimationStyle, the lowest, is 10214.
         */
        public static final int MenuView_android_headerBackground = 10218;

        public static final int MenuView_android_horizontalDivider = 10216;

        public static final int MenuView_android_itemBackground = 10219;

        public static final int MenuView_android_itemIconDisabledAlpha = 10220;

        public static final int MenuView_android_itemTextAppearance = 10215;

        public static final int MenuView_android_verticalDivider = 10217;

        /**
         * MenuView_android_windowAnimationStyle is 10214, while
         * AppCompatTheme_android_windowAnimationStyle is 9011.
         */
        public static final int MenuView_android_windowAnimationStyle = 10214;

        /**
         * The two names without android_ come after all the android_ names and take 10221 and
         * 10222 in line order.
         */
        public static final int MenuView_preserveIconSpacing = 10221;

        public static final int MenuView_subMenuArrow = 10222;

        /**
         * The MockView_ run has six fields, 10223 through 10228. From here to the end of the
         * decimal fields, line order and number order agree except in the Slider_ and
         * TextInputLayout_ runs.
         */
        public static final int MockView_mock_diagonalsColor = 10223;

        public static final int MockView_mock_label = 10224;

        public static final int MockView_mock_labelBackgroundColor = 10225;

        public static final int MockView_mock_labelColor = 10226;

        public static final int MockView_mock_showDiagonals = 10227;

        public static final int MockView_mock_showLabel = 10228;

        /**
         * The Motion_ run has six fields, 10229 through 10234. Motion_pathMotionArc is 10233 and
         * Transition_pathMotionArc is 10864.
         */
        public static final int Motion_animate_relativeTo = 10229;

        public static final int Motion_drawPath = 10230;

        public static final int Motion_motionPathRotate = 10231;

        public static final int Motion_motionStagger = 10232;

        public static final int Motion_pathMotionArc = 10233;

        public static final int Motion_transitionEasing = 10234;

        /**
         * The MotionHelper_ pair holds 10235 and 10236.
         */
        public static final int MotionHelper_onHide = 10235;

        public static final int MotionHelper_onShow = 10236;

        /**
         * The MotionLayout_ run has six fields, 10237 through 10242. MotionLayout_motionProgress
         * is 10241 and PropertySet_motionProgress is 10425.
         */
        public static final int MotionLayout_applyMotionScene = 10237;

        public static final int MotionLayout_currentState = 10238;

        public static final int MotionLayout_layoutDescription = 10239;

        public static final int MotionLayout_motionDebug = 10240;

        public static final int MotionLayout_motionProgress = 10241;

        public static final int MotionLayout_showPaths = 10242;

        /**
         * The MotionScene_ pair holds 10243 and 10244. MotionScene_layoutDuringTransition (10244)
         * and Transition_layoutDuringTransition (10862) are separate constants.
         */
        public static final int MotionScene_defaultDuration = 10243;

        public static final int MotionScene_layoutDuringTransition = 10244;

        /**
         * The MotionTelltales_ run holds 10245 through 10247.
         */
        public static final int MotionTelltales_telltales_tailColor = 10245;

        public static final int MotionTelltales_telltales_tailScale = 10246;

        public static final int MotionTelltales_telltales_velocityMode = 10247;

        /**
         * The NavigationBarView_ run has eleven fields, 10248 through 10258.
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

        /**
         * The NavigationRailView_ pair holds 10259 and 10260. NavigationRailView_headerLayout
         * (10259) is not NavigationView_headerLayout (10265).
         */
        public static final int NavigationRailView_headerLayout = 10259;

        public static final int NavigationRailView_menuGravity = 10260;

        /**
         * The NavigationView_ run has 23 fields, 10261 through 10283.
         */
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

        /**
         * The OnClick_ pair holds 10284 and 10285.
         */
        public static final int OnClick_clickAction = 10284;

        public static final int OnClick_targetId = 10285;

        /**
         * The OnSwipe_ run has twelve fields, 10286 through 10297.
         */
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
         * The PWRAdapterView_ run has seven fields, 10298 through 10304. PWRViewPager_ reuses
         * pwr_adapter, pwr_itemBinding and pwr_items with 10354, 10358 and 10359.
         */
        public static final int PWRAdapterView_pwr_adapter = 10298;

        public static final int PWRAdapterView_pwr_itemBinding = 10299;

        public static final int PWRAdapterView_pwr_itemDropDownLayout = 10300;

        public static final int PWRAdapterView_pwr_itemIds = 10301;

        public static final int PWRAdapterView_pwr_itemIsEnabled = 10302;

        public static final int PWRAdapterView_pwr_itemTypeCount = 10303;

        public static final int PWRAdapterView_pwr_items = 10304;

        /**
         * PWRCompoundButton_pwr_binding_onCheckedChange is 10305, and the field with the same tail
         * under PWRRadioGroup_ is 10318.
         */
        public static final int PWRCompoundButton_pwr_binding_onCheckedChange = 10305;

        /**
         * The PWRCountDownButton_ pair holds 10306 and 10307.
         */
        public static final int PWRCountDownButton_pwr_once_time = 10306;

        public static final int PWRCountDownButton_pwr_total_time = 10307;

        /**
         * The PWREditText_ run holds 10308 through 10310.
         */
        public static final int PWREditText_pwr_binding_afterTextChanged = 10308;

        public static final int PWREditText_pwr_binding_beforeTextChanged = 10309;

        public static final int PWREditText_pwr_binding_onTextChanged = 10310;

        /**
         * The PWRImageView_ pair holds 10311 and 10312.
         */
        public static final int PWRImageView_pwr_binding_placeholderRes = 10311;

        public static final int PWRImageView_pwr_binding_src = 10312;

        /**
         * The PWRListView_ run has four fields, 10313 through 10316.
         */
        public static final int PWRListView_pwr_binding_onItemClick = 10313;

        public static final int PWRListView_pwr_binding_onItemLongClick = 10314;

        public static final int PWRListView_pwr_binding_onScrollChange = 10315;

        public static final int PWRListView_pwr_binding_onScrollStateChange = 10316;

        /**
         * pwr_binding_onScrollChange appears under four prefixes with four values: PWRListView_
         * 10315, PWRNestedScrollView_ 10317, PWRRecyclerView_ 10322 and PWRScrollView_ 10325.
         */
        public static final int PWRNestedScrollView_pwr_binding_onScrollChange = 10317;

        public static final int PWRRadioGroup_pwr_binding_onCheckedChange = 10318;

        /**
         * PWRRatioImageView_pwrDimensionRatio is alone in its run at 10319.
         */
        public static final int PWRRatioImageView_pwrDimensionRatio = 10319;

        /**
         * The PWRRecyclerView_ run has five fields, 10320 through 10324.
         * PWRRecyclerView_pwr_layoutManager (10324) and RecyclerView_layoutManager (10483) are
         * different constants.
         */
        public static final int PWRRecyclerView_pwr_binding_itemAnimator = 10320;

        public static final int PWRRecyclerView_pwr_binding_lineManager = 10321;

        public static final int PWRRecyclerView_pwr_binding_onScrollChange = 10322;

        public static final int PWRRecyclerView_pwr_binding_onScrollStateChange = 10323;

        public static final int PWRRecyclerView_pwr_layoutManager = 10324;

        /**
         * PWRScrollView_pwr_binding_onScrollChange is alone in its run at 10325.
         */
        public static final int PWRScrollView_pwr_binding_onScrollChange = 10325;

        /**
         * The PWRSettingItem_ run has nine fields, 10326 through 10334.
         */
        public static final int PWRSettingItem_pwr_content = 10326;

        public static final int PWRSettingItem_pwr_hint = 10327;

        public static final int PWRSettingItem_pwr_icon = 10328;

        public static final int PWRSettingItem_pwr_showArrow = 10329;

        public static final int PWRSettingItem_pwr_showContent = 10330;

        public static final int PWRSettingItem_pwr_switch_checked = 10331;

        public static final int PWRSettingItem_pwr_switch_enable = 10332;

        public static final int PWRSettingItem_pwr_switchable = 10333;

        public static final int PWRSettingItem_pwr_title = 10334;

        /**
         * The PWRSpinner_ run has five fields, 10335 through 10339.
         */
        public static final int PWRSpinner_pwr_binding_items = 10335;

        public static final int PWRSpinner_pwr_binding_items_dropdownlayout = 10336;

        public static final int PWRSpinner_pwr_binding_items_layout = 10337;

        public static final int PWRSpinner_pwr_binding_items_onSelected = 10338;

        public static final int PWRSpinner_pwr_binding_items_selected_index = 10339;

        /**
         * The PWRVcodeEditView_ run has nine fields, 10340 through 10348.
         */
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
         * The PWRView_ run has five fields, 10349 through 10353.
         */
        public static final int PWRView_pwr_binding_isThrottleFirst = 10349;

        public static final int PWRView_pwr_binding_onClick = 10350;

        public static final int PWRView_pwr_binding_onFocusChanged = 10351;

        public static final int PWRView_pwr_binding_onLongClick = 10352;

        public static final int PWRView_pwr_binding_onTouch = 10353;

        /**
         * The PWRViewPager_ run has seven fields, 10354 through 10360.
         */
        public static final int PWRViewPager_pwr_adapter = 10354;

        public static final int PWRViewPager_pwr_binding_onPageScrollStateChanged = 10355;

        public static final int PWRViewPager_pwr_binding_onPageScrolledd = 10356;

        public static final int PWRViewPager_pwr_binding_onPageSelected = 10357;

        public static final int PWRViewPager_pwr_itemBinding = 10358;

        public static final int PWRViewPager_pwr_items = 10359;

        public static final int PWRViewPager_pwr_pageTitles = 10360;

        /**
         * The PlayerControlView_ run has 25 fields, 10361 through 10385. StyledPlayerControlView_
         * further down repeats many suffixes, but the gap between matching fields is not fixed.
         * ad_marker_color differs by 10614 - 10361 = 253, while bar_gravity differs by 10617 -
         * 10363 = 254 because the styled run has an extra animation_enabled entry.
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
         * The PlayerView_ run has 32 fields, 10386 through 10417. Its fields with the same suffix
         * as StyledPlayerView_ fields cannot be reached by adding one offset, for the same reason
         * as the control-view runs.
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

        /**
         * The PopupWindow_ run holds 10418 through 10420, and
         * PopupWindowBackgroundState_state_above_anchor follows at 10421.
         */
        public static final int PopupWindow_android_popupBackground = 10418;

        public static final int PopupWindow_android_popupAnimationStyle = 10419;

        public static final int PopupWindow_overlapAnchor = 10420;

        public static final int PopupWindowBackgroundState_state_above_anchor = 10421;

        /**
         * The PropertySet_ run has five fields, 10422 through 10426. Its two android_ names come
         * first and the values still rise line by line.
         */
        public static final int PropertySet_android_visibility = 10422;

        public static final int PropertySet_android_alpha = 10423;

        public static final int PropertySet_layout_constraintTag = 10424;

        public static final int PropertySet_motionProgress = 10425;

        public static final int PropertySet_visibilityMode = 10426;

        /**
         * The PwrIMGColorRadio_ pair holds 10427 and 10428. Java names are case-sensitive, so
         * Pwr-prefixed and PWR-prefixed constants never clash.
         */
        public static final int PwrIMGColorRadio_pwr_image_color = 10427;

        public static final int PwrIMGColorRadio_pwr_image_stroke_color = 10428;

        /**
         * The PwrIndicatorView_ run has nine fields, 10429 through 10437.
         */
        public static final int PwrIndicatorView_pwr_in_text = 10429;

        public static final int PwrIndicatorView_pwr_in_textNormalColor = 10430;

        public static final int PwrIndicatorView_pwr_in_textNormalSize = 10431;

        public static final int PwrIndicatorView_pwr_in_textSelectColor = 10432;

        public static final int PwrIndicatorView_pwr_in_textSelectSize = 10433;

        public static final int PwrIndicatorView_pwr_indicatorHeight = 10434;

        public static final int PwrIndicatorView_pwr_indicatorMarginTop = 10435;

        public static final int PwrIndicatorView_pwr_indicatorWidth = 10436;

        public static final int PwrIndicatorView_pwr_isShowIndicator = 10437;

        /**
         * The PwrInput_ pair holds 10438 and 10439.
         */
        public static final int PwrInput_pwr_input_hint = 10438;

        public static final int PwrInput_pwr_input_type = 10439;

        /**
         * The PwrMaxHeightView_ pair holds 10440 and 10441.
         */
        public static final int PwrMaxHeightView_pwrHeightDimen = 10440;

        public static final int PwrMaxHeightView_pwrHeightRatio = 10441;

        /**
         * The PwrNineGridImageView_ pair holds 10442 and 10443.
         */
        public static final int PwrNineGridImageView_pwrImgGap = 10442;

        public static final int PwrNineGridImageView_pwrViewWidth = 10443;

        /**
         * The PwrPageHeaderView_ run has eight fields, 10444 through 10451.
         */
        public static final int PwrPageHeaderView_pwr_back_icon = 10444;

        public static final int PwrPageHeaderView_pwr_back_visible = 10445;

        public static final int PwrPageHeaderView_pwr_has_bottom_line = 10446;

        public static final int PwrPageHeaderView_pwr_right_icon = 10447;

        public static final int PwrPageHeaderView_pwr_right_icon_two = 10448;

        public static final int PwrPageHeaderView_pwr_right_text = 10449;

        public static final int PwrPageHeaderView_pwr_right_text_color = 10450;

        public static final int PwrPageHeaderView_pwr_text = 10451;

        /**
         * The PwrTabViewPager_ run has 17 fields, 10452 through 10468.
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

        /**
         * QuestionBoundsView_rightTopIcon is 10469, and RadialViewGroup_materialCircleRadius
         * follows at 10470.
         */
        public static final int QuestionBoundsView_rightTopIcon = 10469;

        public static final int RadialViewGroup_materialCircleRadius = 10470;

        /**
         * The RangeSlider_ pair holds 10471 and 10472. The Slider_ run, a separate prefix, starts
         * at 10527.
         */
        public static final int RangeSlider_minSeparation = 10471;

        public static final int RangeSlider_values = 10472;

        /**
         * The RecycleListView_ pair (10473 and 10474) sits right before the RecyclerView_ run at
         * 10475. The two prefixes differ by one letter, so a mistyped name can compile and still
         * return a neighbouring number.
         */
        public static final int RecycleListView_paddingBottomNoButtons = 10473;

        public static final int RecycleListView_paddingTopNoTitle = 10474;

        /**
         * The RecyclerView_ run has twelve fields, 10475 through 10486.
         * RecyclerView_android_orientation (10475) and ViewPager2_android_orientation (0x2a85) are
         * different constants.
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

        /**
         * ScrimInsetsFrameLayout_insetForeground is 10487, and
         * ScrollingViewBehavior_Layout_behavior_overlapTop follows at 10488.
         */
        public static final int ScrimInsetsFrameLayout_insetForeground = 10487;

        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 10488;

        /**
         * The SearchView_ run has 17 fields, 10489 through 10505.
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
         * The ShapeAppearance_ run has ten fields, 10506 through 10515. The style class also has
         * names starting ShapeAppearance_, such as ShapeAppearance_MaterialComponents at 8392, so
         * the nested class decides which number is read.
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

        /**
         * The ShapeableImageView_ run has eleven fields, 10516 through 10526.
         */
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

        public static final int ShapeableImageView_strokeWidth = 10526;
    /**
     * From here the fields are indented by four spaces with the = signs aligned, which does not
     * change any value. The Slider_ run has 22 fields covering 10527 through 10548.
     */
    public static final int Slider_android_enabled               = 10527;
    /**
     * Slider_android_stepSize holds 10529 and comes before Slider_android_value at 10528, so this
     * pair runs against number order.
     */
    public static final int Slider_android_stepSize              = 10529;
    /**
     * Slider_android_value is 10528, the number just above Slider_android_enabled two lines up.
     */
    public static final int Slider_android_value                 = 10528;
    /**
     * Slider_android_valueFrom, at 10530, returns to rising order, and the rest of the Slider_ run
     * follows line by line up to 10548.
     */
    public static final int Slider_android_valueFrom             = 10530;
    public static final int Slider_android_valueTo               = 10531;
    public static final int Slider_haloColor                     = 10532;
    public static final int Slider_haloRadius                    = 10533;
    public static final int Slider_labelBehavior                 = 10534;
    public static final int Slider_labelStyle                    = 10535;
    public static final int Slider_thumbColor                    = 10536;
    public static final int Slider_thumbElevation                = 10537;
    public static final int Slider_thumbRadius                   = 10538;
    public static final int Slider_thumbStrokeColor              = 10539;
    public static final int Slider_thumbStrokeWidth              = 10540;
    public static final int Slider_tickColor                     = 10541;
    public static final int Slider_tickColorActive               = 10542;
    public static final int Slider_tickColorInactive             = 10543;
    public static final int Slider_tickVisible                   = 10544;
    public static final int Slider_trackColor                    = 10545;
    public static final int Slider_trackColorActive              = 10546;
    public static final int Slider_trackColorInactive            = 10547;
    public static final int Slider_trackHeight                   = 10548;
    /**
     * The SmartRefreshLayout_ run has 37 fields, 10549 through 10585, with the two android_ names
     * first.
     */
    public static final int SmartRefreshLayout_android_clipChildren = 10549;
    public static final int SmartRefreshLayout_android_clipToPadding = 10550;
    public static final int SmartRefreshLayout_srlAccentColor    = 10551;
    public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 10552;
    public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 10553;
    public static final int SmartRefreshLayout_srlDragRate       = 10554;
    public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 10555;
    public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 10556;
    public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 10557;
    public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 10558;
    public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 10559;
    public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 10560;
    public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 10561;
    public static final int SmartRefreshLayout_srlEnableLoadMore = 10562;
    public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 10563;
    public static final int SmartRefreshLayout_srlEnableNestedScrolling = 10564;
    public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 10565;
    public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 10566;
    public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 10567;
    public static final int SmartRefreshLayout_srlEnablePureScrollMode = 10568;
    public static final int SmartRefreshLayout_srlEnableRefresh  = 10569;
    public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 10570;
    public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 10571;
    public static final int SmartRefreshLayout_srlFixedFooterViewId = 10572;
    public static final int SmartRefreshLayout_srlFixedHeaderViewId = 10573;
    /**
     * Worked offset: SmartRefreshLayout_srlFooterHeight is 25 lines into the run, so it holds
     * 10549 + 25 = 10574.
     */
    public static final int SmartRefreshLayout_srlFooterHeight    = 10574;
    public static final int SmartRefreshLayout_srlFooterInsetStart = 10575;
    public static final int SmartRefreshLayout_srlFooterMaxDragRate = 10576;
    public static final int SmartRefreshLayout_srlFooterTranslationViewId = 10577;
    public static final int SmartRefreshLayout_srlFooterTriggerRate = 10578;
    public static final int SmartRefreshLayout_srlHeaderHeight    = 10579;
    public static final int SmartRefreshLayout_srlHeaderInsetStart = 10580;
    public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 10581;
    public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 10582;
    public static final int SmartRefreshLayout_srlHeaderTriggerRate = 10583;
    public static final int SmartRefreshLayout_srlPrimaryColor    = 10584;
    public static final int SmartRefreshLayout_srlReboundDuration = 10585;
    /**
     * The SmartRefreshLayout_Layout_ pair holds 10586 and 10587, carrying on from the longer
     * prefix that ends at 10585.
     */
    public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 10586;
    public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 10587;
    /**
     * The Snackbar_ run holds 10588 through 10590, and the SnackbarLayout_ run continues with
     * eight fields, 10591 through 10598.
     */
    public static final int Snackbar_snackbarButtonStyle         = 10588;
    public static final int Snackbar_snackbarStyle               = 10589;
    public static final int Snackbar_snackbarTextViewStyle       = 10590;
    public static final int SnackbarLayout_android_maxWidth      = 10591;
    public static final int SnackbarLayout_actionTextColorAlpha  = 10592;
    public static final int SnackbarLayout_animationMode         = 10593;
    public static final int SnackbarLayout_backgroundOverlayColorAlpha = 10594;
    public static final int SnackbarLayout_backgroundTint        = 10595;
    public static final int SnackbarLayout_backgroundTintMode    = 10596;
    public static final int SnackbarLayout_elevation             = 10597;
    public static final int SnackbarLayout_maxActionInlineWidth  = 10598;
    /**
     * The Spinner_ run has five fields, 10599 through 10603. Spinner_popupTheme is 10603,
     * ActionBar_popupTheme is 8922 and Toolbar_popupTheme is 10826.
     */
    public static final int Spinner_android_entries              = 10599;
    public static final int Spinner_android_popupBackground      = 10600;
    public static final int Spinner_android_prompt               = 10601;
    public static final int Spinner_android_dropDownWidth        = 10602;
    public static final int Spinner_popupTheme                   = 10603;
    /**
     * The State_ pair holds 10604 and 10605. Variant_constraints is 0x2a74 and attr.constraints is
     * 406, so equal tails never mean equal values.
     */
    public static final int State_android_id                     = 10604;
    public static final int State_constraints                    = 10605;
    /**
     * The StateListDrawable_ run has six fields, 10606 through 10611.
     * StateListDrawableItem_android_drawable follows at 10612 and StateSet_defaultState at 10613.
     */
    public static final int StateListDrawable_android_dither     = 10606;
    public static final int StateListDrawable_android_visible    = 10607;
    public static final int StateListDrawable_android_variablePadding = 10608;
    public static final int StateListDrawable_android_constantSize = 10609;
    public static final int StateListDrawable_android_enterFadeDuration = 10610;
    public static final int StateListDrawable_android_exitFadeDuration = 10611;
    public static final int StateListDrawableItem_android_drawable = 10612;
    public static final int StateSet_defaultState                = 10613;
    /**
     * The StyledPlayerControlView_ run has 28 fields, 10614 through 10641.
     */
    public static final int StyledPlayerControlView_ad_marker_color = 10614;
    public static final int StyledPlayerControlView_ad_marker_width = 10615;
    public static final int StyledPlayerControlView_animation_enabled = 10616;
    /**
     * StyledPlayerControlView_bar_gravity is 10617, which is 254 above
     * PlayerControlView_bar_gravity (10363). The extra animation_enabled field makes this gap one
     * more than the gap between the two ad_marker_color fields.
     */
    public static final int StyledPlayerControlView_bar_gravity   = 10617;
    public static final int StyledPlayerControlView_bar_height    = 10618;
    public static final int StyledPlayerControlView_buffered_color = 10619;
    public static final int StyledPlayerControlView_controller_layout_id = 10620;
    public static final int StyledPlayerControlView_fastforward_increment = 10621;
    public static final int StyledPlayerControlView_played_ad_marker_color = 10622;
    public static final int StyledPlayerControlView_played_color = 10623;
    public static final int StyledPlayerControlView_repeat_toggle_modes = 10624;
    public static final int StyledPlayerControlView_rewind_increment = 10625;
    public static final int StyledPlayerControlView_scrubber_color = 10626;
    public static final int StyledPlayerControlView_scrubber_disabled_size = 10627;
    public static final int StyledPlayerControlView_scrubber_dragged_size = 10628;
    public static final int StyledPlayerControlView_scrubber_drawable = 10629;
    public static final int StyledPlayerControlView_scrubber_enabled_size = 10630;
    public static final int StyledPlayerControlView_show_fastforward_button = 10631;
    public static final int StyledPlayerControlView_show_next_button = 10632;
    public static final int StyledPlayerControlView_show_previous_button = 10633;
    public static final int StyledPlayerControlView_show_rewind_button = 10634;
    public static final int StyledPlayerControlView_show_shuffle_button = 10635;
    public static final int StyledPlayerControlView_show_subtitle_button = 10636;
    public static final int StyledPlayerControlView_show_timeout = 10637;
    public static final int StyledPlayerControlView_show_vr_button = 10638;
    public static final int StyledPlayerControlView_time_bar_min_update_interval = 10639;
    public static final int StyledPlayerControlView_touch_target_height = 10640;
    public static final int StyledPlayerControlView_unplayed_color = 10641;
    /**
     * The StyledPlayerView_ run has 36 fields, 10642 through 10677.
     */
    public static final int StyledPlayerView_ad_marker_color      = 10642;
    public static final int StyledPlayerView_ad_marker_width      = 10643;
    public static final int StyledPlayerView_animation_enabled    = 10644;
    public static final int StyledPlayerView_auto_show           = 10645;
    public static final int StyledPlayerView_bar_gravity         = 10646;
    public static final int StyledPlayerView_bar_height          = 10647;
    public static final int StyledPlayerView_buffered_color      = 10648;
    public static final int StyledPlayerView_controller_layout_id = 10649;
    public static final int StyledPlayerView_default_artwork     = 10650;
    public static final int StyledPlayerView_fastforward_increment = 10651;
    public static final int StyledPlayerView_hide_during_ads     = 10652;
    public static final int StyledPlayerView_hide_on_touch       = 10653;
    public static final int StyledPlayerView_keep_content_on_player_reset = 10654;
    public static final int StyledPlayerView_played_ad_marker_color = 10655;
    public static final int StyledPlayerView_played_color        = 10656;
    public static final int StyledPlayerView_player_layout_id    = 10657;
    public static final int StyledPlayerView_repeat_toggle_modes  = 10658;
    public static final int StyledPlayerView_resize_mode         = 10659;
    public static final int StyledPlayerView_rewind_increment    = 10660;
    public static final int StyledPlayerView_scrubber_color      = 10661;
    public static final int StyledPlayerView_scrubber_disabled_size = 10662;
    public static final int StyledPlayerView_scrubber_dragged_size = 10663;
    public static final int StyledPlayerView_scrubber_drawable   = 10664;
    public static final int StyledPlayerView_scrubber_enabled_size = 10665;
    public static final int StyledPlayerView_show_buffering      = 10666;
    public static final int StyledPlayerView_show_shuffle_button  = 10667;
    public static final int StyledPlayerView_show_subtitle_button = 10668;
    public static final int StyledPlayerView_show_timeout        = 10669;
    public static final int StyledPlayerView_show_vr_button      = 10670;
    public static final int StyledPlayerView_shutter_background_color = 10671;
    public static final int StyledPlayerView_surface_type        = 10672;
    public static final int StyledPlayerView_time_bar_min_update_interval = 10673;
    public static final int StyledPlayerView_touch_target_height = 10674;
    public static final int StyledPlayerView_unplayed_color      = 10675;
    public static final int StyledPlayerView_use_artwork         = 10676;
    public static final int StyledPlayerView_use_controller      = 10677;
    /**
     * The SwitchCompat_ run has 14 fields, 10678 through 10691.
     * SwitchMaterial_useMaterialThemeColors follows at 10692.
     */
    public static final int SwitchCompat_android_textOn          = 10678;
    public static final int SwitchCompat_android_textOff         = 10679;
    public static final int SwitchCompat_android_thumb           = 10680;
    public static final int SwitchCompat_showText                = 10681;
    public static final int SwitchCompat_splitTrack              = 10682;
    public static final int SwitchCompat_switchMinWidth          = 10683;
    public static final int SwitchCompat_switchPadding           = 10684;
    public static final int SwitchCompat_switchTextAppearance    = 10685;
    public static final int SwitchCompat_thumbTextPadding        = 10686;
    public static final int SwitchCompat_thumbTint               = 10687;
    public static final int SwitchCompat_thumbTintMode           = 10688;
    public static final int SwitchCompat_track                   = 10689;
    public static final int SwitchCompat_trackTint               = 10690;
    public static final int SwitchCompat_trackTintMode           = 10691;
    public static final int SwitchMaterial_useMaterialThemeColors = 10692;
    /**
     * The TabItem_ run holds 10693 through 10695.
     */
    public static final int TabItem_android_icon                 = 10693;
    public static final int TabItem_android_layout               = 10694;
    public static final int TabItem_android_text                 = 10695;
    /**
     * The TabLayout_ run has 26 fields, 10696 through 10721.
     */
    public static final int TabLayout_tabBackground              = 10696;
    public static final int TabLayout_tabContentStart            = 10697;
    public static final int TabLayout_tabGravity                 = 10698;
    public static final int TabLayout_tabIconTint                = 10699;
    public static final int TabLayout_tabIconTintMode            = 10700;
    public static final int TabLayout_tabIndicator               = 10701;
    public static final int TabLayout_tabIndicatorAnimationDuration = 10702;
    public static final int TabLayout_tabIndicatorAnimationMode  = 10703;
    public static final int TabLayout_tabIndicatorColor          = 10704;
    public static final int TabLayout_tabIndicatorFullWidth      = 10705;
    public static final int TabLayout_tabIndicatorGravity        = 10706;
    public static final int TabLayout_tabIndicatorHeight         = 10707;
    public static final int TabLayout_tabInlineLabel             = 10708;
    public static final int TabLayout_tabMaxWidth                = 10709;
    public static final int TabLayout_tabMinWidth                = 10710;
    public static final int TabLayout_tabMode                    = 10711;
    public static final int TabLayout_tabPadding                 = 10712;
    public static final int TabLayout_tabPaddingBottom           = 10713;
    public static final int TabLayout_tabPaddingEnd              = 10714;
    public static final int TabLayout_tabPaddingStart            = 10715;
    public static final int TabLayout_tabPaddingTop              = 10716;
    public static final int TabLayout_tabRippleColor             = 10717;
    public static final int TabLayout_tabSelectedTextColor       = 10718;
    public static final int TabLayout_tabTextAppearance          = 10719;
    public static final int TabLayout_tabTextColor               = 10720;
    public static final int TabLayout_tabUnboundedRipple         = 10721;
    /**
     * The TextAppearance_ run has 16 fields, 10722 through 10737. The style class has many
     * TextAppearance_ constants in 8425 through 8513, and the nested class decides which range
     * applies.
     */
    public static final int TextAppearance_android_textSize      = 10722;
    public static final int TextAppearance_android_typeface      = 10723;
    public static final int TextAppearance_android_textStyle     = 10724;
    public static final int TextAppearance_android_textColor     = 10725;
    public static final int TextAppearance_android_textColorHint = 10726;
    public static final int TextAppearance_android_textColorLink = 10727;
    public static final int TextAppearance_android_shadowColor    = 10728;
    public static final int TextAppearance_android_shadowDx      = 10729;
    public static final int TextAppearance_android_shadowDy      = 10730;
    public static final int TextAppearance_android_shadowRadius   = 10731;
    /**
     * TextAppearance_android_fontFamily is 10732 and TextAppearance_fontFamily is 10734, two
     * numbers apart in the same run.
     */
    public static final int TextAppearance_android_fontFamily    = 10732;
    public static final int TextAppearance_android_textFontWeight = 10733;
    public static final int TextAppearance_fontFamily            = 10734;
    public static final int TextAppearance_fontVariationSettings  = 10735;
    public static final int TextAppearance_textAllCaps            = 10736;
    public static final int TextAppearance_textLocale            = 10737;
    /**
     * The TextBannerViewStyle_ pair holds 10738 and 10739, and
     * TextInputEditText_textInputLayoutFocusedRectEnabled follows at 10740.
     */
    public static final int TextBannerViewStyle_textcolor        = 10738;
    public static final int TextBannerViewStyle_textsize         = 10739;
    public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 10740;
    /**
     * The TextInputLayout_ run has 65 fields covering 10741 through 10805. Its android_ names are
     * partly out of number order.
     */
    public static final int TextInputLayout_android_enabled       = 10741;
    public static final int TextInputLayout_android_textColorHint  = 10742;
    /**
     * TextInputLayout_android_hint is 10745, and the next two lines hold 10744 and 10743. Across
     * these three fields the values fall as the lines go down.
     */
    public static final int TextInputLayout_android_hint          = 10745;
    public static final int TextInputLayout_android_minWidth      = 10744;
    /**
     * TextInputLayout_android_maxWidth, at 10743, is the lowest of the three descending android_
     * fields. It comes right after android_textColorHint (10742) in number order but two lines
     * later in the source.
     */
    public static final int TextInputLayout_android_maxWidth      = 10743;
    /**
     * TextInputLayout_boxBackgroundColor, at 10746, resumes rising order, one above android_hint,
     * and the rest of the run follows line by line up to 10805.
     */
    public static final int TextInputLayout_boxBackgroundColor    = 10746;
    public static final int TextInputLayout_boxBackgroundMode     = 10747;
    public static final int TextInputLayout_boxCollapsedPaddingTop = 10748;
    public static final int TextInputLayout_boxCornerRadiusBottomEnd = 10749;
    public static final int TextInputLayout_boxCornerRadiusBottomStart = 10750;
    public static final int TextInputLayout_boxCornerRadiusTopEnd = 10751;
    public static final int TextInputLayout_boxCornerRadiusTopStart = 10752;
    public static final int TextInputLayout_boxStrokeColor        = 10753;
    public static final int TextInputLayout_boxStrokeErrorColor   = 10754;
    public static final int TextInputLayout_boxStrokeWidth        = 10755;
    public static final int TextInputLayout_boxStrokeWidthFocused = 10756;
    public static final int TextInputLayout_counterEnabled        = 10757;
    public static final int TextInputLayout_counterMaxLength      = 10758;
    public static final int TextInputLayout_counterOverflowTextAppearance = 10759;
    public static final int TextInputLayout_counterOverflowTextColor = 10760;
    public static final int TextInputLayout_counterTextAppearance = 10761;
    public static final int TextInputLayout_counterTextColor      = 10762;
    public static final int TextInputLayout_endIconCheckable      = 10763;
    public static final int TextInputLayout_endIconContentDescription = 10764;
    public static final int TextInputLayout_endIconDrawable       = 10765;
    public static final int TextInputLayout_endIconMode           = 10766;
    public static final int TextInputLayout_endIconTint           = 10767;
    public static final int TextInputLayout_endIconTintMode       = 10768;
    public static final int TextInputLayout_errorContentDescription = 10769;
    public static final int TextInputLayout_errorEnabled          = 10770;
    public static final int TextInputLayout_errorIconDrawable     = 10771;
    public static final int TextInputLayout_errorIconTint         = 10772;
    public static final int TextInputLayout_errorIconTintMode     = 10773;
    public static final int TextInputLayout_errorTextAppearance   = 10774;
    public static final int TextInputLayout_errorTextColor        = 10775;
    public static final int TextInputLayout_expandedHintEnabled   = 10776;
    public static final int TextInputLayout_helperText            = 10777;
    public static final int TextInputLayout_helperTextEnabled     = 10778;
    public static final int TextInputLayout_helperTextTextAppearance = 10779;
    public static final int TextInputLayout_helperTextTextColor   = 10780;
    public static final int TextInputLayout_hintAnimationEnabled  = 10781;
    public static final int TextInputLayout_hintEnabled           = 10782;
    public static final int TextInputLayout_hintTextAppearance    = 10783;
    public static final int TextInputLayout_hintTextColor         = 10784;
    public static final int TextInputLayout_passwordToggleContentDescription = 10785;
    public static final int TextInputLayout_passwordToggleDrawable = 10786;
    public static final int TextInputLayout_passwordToggleEnabled = 10787;
    public static final int TextInputLayout_passwordToggleTint    = 10788;
    public static final int TextInputLayout_passwordToggleTintMode = 10789;
    public static final int TextInputLayout_placeholderText       = 10790;
    public static final int TextInputLayout_placeholderTextAppearance = 10791;
    public static final int TextInputLayout_placeholderTextColor  = 10792;
    public static final int TextInputLayout_prefixText            = 10793;
    public static final int TextInputLayout_prefixTextAppearance   = 10794;
    public static final int TextInputLayout_prefixTextColor       = 10795;
    public static final int TextInputLayout_shapeAppearance        = 10796;
    public static final int TextInputLayout_shapeAppearanceOverlay = 10797;
    public static final int TextInputLayout_startIconCheckable    = 10798;
    public static final int TextInputLayout_startIconContentDescription = 10799;
    public static final int TextInputLayout_startIconDrawable     = 10800;
    public static final int TextInputLayout_startIconTint         = 10801;
    public static final int TextInputLayout_startIconTintMode     = 10802;
    public static final int TextInputLayout_suffixText            = 10803;
    public static final int TextInputLayout_suffixTextAppearance   = 10804;
    public static final int TextInputLayout_suffixTextColor       = 10805;
    /**
     * The ThemeEnforcement_ run holds 10806 through 10808.
     */
    public static final int ThemeEnforcement_android_textAppearance = 10806;
    public static final int ThemeEnforcement_enforceMaterialTheme = 10807;
    public static final int ThemeEnforcement_enforceTextAppearance = 10808;
    /**
     * The Toolbar_ run has 30 fields, 10809 through 10838. Toolbar_contentInsetStart (10818) and
     * ActionBar_contentInsetStart (8907) are different constants.
     */
    public static final int Toolbar_android_gravity              = 10809;
    public static final int Toolbar_android_minHeight            = 10810;
    public static final int Toolbar_buttonGravity                = 10811;
    public static final int Toolbar_collapseContentDescription    = 10812;
    public static final int Toolbar_collapseIcon                 = 10813;
    public static final int Toolbar_contentInsetEnd               = 10814;
    public static final int Toolbar_contentInsetEndWithActions    = 10815;
    public static final int Toolbar_contentInsetLeft              = 10816;
    public static final int Toolbar_contentInsetRight             = 10817;
    public static final int Toolbar_contentInsetStart             = 10818;
    public static final int Toolbar_contentInsetStartWithNavigation = 10819;
    public static final int Toolbar_logo                         = 10820;
    public static final int Toolbar_logoDescription               = 10821;
    public static final int Toolbar_maxButtonHeight               = 10822;
    public static final int Toolbar_menu                         = 10823;
    public static final int Toolbar_navigationContentDescription  = 10824;
    public static final int Toolbar_navigationIcon                = 10825;
    public static final int Toolbar_popupTheme                   = 10826;
    public static final int Toolbar_subtitle                     = 10827;
    public static final int Toolbar_subtitleTextAppearance         = 10828;
    public static final int Toolbar_subtitleTextColor              = 10829;
    public static final int Toolbar_title                        = 10830;
    public static final int Toolbar_titleMargin                   = 10831;
    public static final int Toolbar_titleMarginBottom             = 10832;
    public static final int Toolbar_titleMarginEnd                = 10833;
    public static final int Toolbar_titleMarginStart              = 10834;
    public static final int Toolbar_titleMarginTop                = 10835;
    public static final int Toolbar_titleMargins                 = 10836;
    public static final int Toolbar_titleTextAppearance            = 10837;
    public static final int Toolbar_titleTextColor                 = 10838;
    /**
     * The Tooltip_ run has seven fields, 10839 through 10845.
     */
    public static final int Tooltip_android_textAppearance         = 10839;
    public static final int Tooltip_android_padding                = 10840;
    public static final int Tooltip_android_layout_margin          = 10841;
    public static final int Tooltip_android_minWidth               = 10842;
    public static final int Tooltip_android_minHeight              = 10843;
    public static final int Tooltip_android_text                 = 10844;
    public static final int Tooltip_backgroundTint               = 10845;
    /**
     * The Transform_ run has eleven fields, 10846 through 10856.
     */
    public static final int Transform_android_transformPivotX     = 10846;
    public static final int Transform_android_transformPivotY     = 10847;
    public static final int Transform_android_translationX       = 10848;
    public static final int Transform_android_translationY       = 10849;
    public static final int Transform_android_scaleX             = 10850;
    public static final int Transform_android_scaleY             = 10851;
    public static final int Transform_android_rotation           = 10852;
    public static final int Transform_android_rotationX           = 10853;
    public static final int Transform_android_rotationY           = 10854;
    public static final int Transform_android_translationZ        = 10855;
    public static final int Transform_android_elevation            = 10856;
    /**
     * The Transition_ run has eleven fields, 10857 through 10867. They are the last decimal
     * literals in styleable.
     */
    public static final int Transition_android_id                = 10857;
    public static final int Transition_autoTransition             = 10858;
    public static final int Transition_constraintSetEnd           = 10859;
    public static final int Transition_constraintSetStart         = 10860;
    public static final int Transition_duration                  = 10861;
    public static final int Transition_layoutDuringTransition      = 10862;
    public static final int Transition_motionInterpolator         = 10863;
    public static final int Transition_pathMotionArc             = 10864;
    public static final int Transition_staggered                  = 10865;
    public static final int Transition_transitionDisable          = 10866;
    public static final int Transition_transitionFlags            = 10867;
    /**
     * From here styleable uses hex literals. 0x2a74 is 2*4096 + 10*256 + 7*16 + 4 = 10868, one
     * above Transition_transitionFlags at 10867, so the numbering runs on unbroken. The Variant_
     * run has five fields, 0x2a74 through 0x2a78, which is 10868 through 10872.
     */
    public static final int Variant_constraints = 0x2a74;
    public static final int Variant_region_heightLessThan = 0x2a75;
    public static final int Variant_region_heightMoreThan = 0x2a76;
    public static final int Variant_region_widthLessThan = 0x2a77;
    public static final int Variant_region_widthMoreThan = 0x2a78;
    /**
     * The VerticalTextView_ run holds 0x2a79 through 0x2a7c, which is 10873 through 10876.
     */
    public static final int VerticalTextView_vtv_text = 0x2a79;
    public static final int VerticalTextView_vtv_textColor = 0x2a7a;
    public static final int VerticalTextView_vtv_textSize = 0x2a7b;
    public static final int VerticalTextView_vtv_useVertical = 0x2a7c;
    /**
     * The View_ run has five fields, 0x2a7d through 0x2a81, which is 10877 through 10881.
     * View_android_theme (0x2a7d) and View_theme (0x2a81) are distinct values four apart.
     */
    public static final int View_android_theme = 0x2a7d;
    public static final int View_android_focusable = 0x2a7e;
    public static final int View_paddingEnd = 0x2a7f;
    public static final int View_paddingStart = 0x2a80;
    public static final int View_theme = 0x2a81;
    /**
     * The ViewBackgroundHelper_ run holds 0x2a82 through 0x2a84, which is 10882 through 10884.
     */
    public static final int ViewBackgroundHelper_android_background = 0x2a82;
    public static final int ViewBackgroundHelper_backgroundTint = 0x2a83;
    public static final int ViewBackgroundHelper_backgroundTintMode = 0x2a84;
    /**
     * ViewPager2_android_orientation is 0x2a85, which is 10885.
     */
    public static final int ViewPager2_android_orientation = 0x2a85;
    /**
     * The ViewStubCompat_ run holds 0x2a86 through 0x2a88, which is 10886 through 10888.
     */
    public static final int ViewStubCompat_android_id = 0x2a86;
    public static final int ViewStubCompat_android_layout = 0x2a87;
    public static final int ViewStubCompat_android_inflatedId = 0x2a88;
    /**
     * The six download_ fields hold 0x2a89 through 0x2a8e, which is 10889 through 10894.
     * attr.download_bg_line_color is 507, not 10889.
     */
    public static final int download_download_bg_line_color = 0x2a89;
    public static final int download_download_bg_line_width = 0x2a8a;
    public static final int download_download_line_color = 0x2a8b;
    public static final int download_download_line_width = 0x2a8c;
    public static final int download_download_text_color = 0x2a8d;
    public static final int download_download_text_size = 0x2a8e;
    /**
     * The four linedrawview_ fields hold 0x2a8f through 0x2a92, which is 10895 through 10898. The
     * attr constants LineColor, LineHeight, LineWidth and PageWidth are 98 through 101.
     */
    public static final int linedrawview_attr_LineColor = 0x2a8f;
    public static final int linedrawview_attr_LineHeight = 0x2a90;
    public static final int linedrawview_attr_LineWidth = 0x2a91;
    public static final int linedrawview_attr_PageWidth = 0x2a92;
    /**
     * The four play_ fields hold 0x2a93 through 0x2a96, which is 10899 through 10902.
     */
    public static final int play_play_bg_line_color = 0x2a93;
    public static final int play_play_bg_line_width = 0x2a94;
    public static final int play_play_line_color = 0x2a95;
    /**
     * play_play_line_width is 0x2a96, or 10902, the largest value in the file.
     */
    public static final int play_play_line_width = 0x2a96;
	}
	/**
	 * The style constants span 8071 to 8639. They are written in hex up to
	 * ExoStyledControls_ButtonText and in decimal after it. Two spots break line order:
	 * Base_Translucent and ExoStyledControls_ButtonText each hold a value that belongs elsewhere
	 * in the sequence. No style field holds 8550 through 8590.
	 */
	public static final class style {
    /**
     * ActivityDialog is 0x1f87, which is 7936 + 135 = 8071, the smallest style value. The lines
     * from here to Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog are 120 fields holding
     * 8071 through 8190, one apart.
     */
    public static final int ActivityDialog = 0x1f87;
    public static final int ActivityDialogAnimStyle = 0x1f88;
    /**
     * AlertDialog_AppCompat here is 0x1f89, which is 8073. styleable has AlertDialog_ fields at
     * 8939 and above, and the two never clash because they live in separate nested classes.
     */
    public static final int AlertDialog_AppCompat = 0x1f89;
    public static final int AlertDialog_AppCompat_Light = 0x1f8a;
    public static final int AndroidThemeColorAccentYellow = 0x1f8b;
    public static final int Animation_AppCompat_Dialog = 0x1f8c;
    public static final int Animation_AppCompat_DropDownUp = 0x1f8d;
    public static final int Animation_AppCompat_Tooltip = 0x1f8e;
    public static final int Animation_Design_BottomSheetDialog = 0x1f8f;
    public static final int Animation_MaterialComponents_BottomSheetDialog = 0x1f90;
    public static final int AppBaseTheme = 0x1f91;
    public static final int AppTheme = 0x1f92;
    /**
     * The Base_ names start at 0x1f93, which is 8083, and keep rising by one per line up to
     * 0x1ffe.
     */
    public static final int Base_AlertDialog_AppCompat = 0x1f93;
    public static final int Base_AlertDialog_AppCompat_Light = 0x1f94;
    public static final int Base_Animation_AppCompat_Dialog = 0x1f95;
    public static final int Base_Animation_AppCompat_DropDownUp = 0x1f96;
    public static final int Base_Animation_AppCompat_Tooltip = 0x1f97;
    public static final int Base_CardView = 0x1f98;
    public static final int Base_DialogWindowTitle_AppCompat = 0x1f99;
    public static final int Base_DialogWindowTitleBackground_AppCompat = 0x1f9a;
    /**
     * Base_MaterialAlertDialog_MaterialComponents_Title_Icon is 0x1f9b, which is 8091. The name
     * without Base_ further down holds 8347, so dropping the prefix changes the value.
     */
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 0x1f9b;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 0x1f9c;
    public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 0x1f9d;
    public static final int Base_TextAppearance_AppCompat = 0x1f9e;
    public static final int Base_TextAppearance_AppCompat_Body1 = 0x1f9f;
    public static final int Base_TextAppearance_AppCompat_Body2 = 0x1fa0;
    public static final int Base_TextAppearance_AppCompat_Button = 0x1fa1;
    public static final int Base_TextAppearance_AppCompat_Caption = 0x1fa2;
    public static final int Base_TextAppearance_AppCompat_Display1 = 0x1fa3;
    public static final int Base_TextAppearance_AppCompat_Display2 = 0x1fa4;
    public static final int Base_TextAppearance_AppCompat_Display3 = 0x1fa5;
    public static final int Base_TextAppearance_AppCompat_Display4 = 0x1fa6;
    public static final int Base_TextAppearance_AppCompat_Headline = 0x1fa7;
    public static final int Base_TextAppearance_AppCompat_Inverse = 0x1fa8;
    public static final int Base_TextAppearance_AppCompat_Large = 0x1fa9;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x1faa;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x1fab;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x1fac;
    public static final int Base_TextAppearance_AppCompat_Medium = 0x1fad;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x1fae;
    public static final int Base_TextAppearance_AppCompat_Menu = 0x1faf;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 0x1fb0;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x1fb1;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x1fb2;
    public static final int Base_TextAppearance_AppCompat_Small = 0x1fb3;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x1fb4;
    public static final int Base_TextAppearance_AppCompat_Subhead = 0x1fb5;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x1fb6;
    public static final int Base_TextAppearance_AppCompat_Title = 0x1fb7;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x1fb8;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 0x1fb9;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x1fba;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x1fbb;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x1fbc;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x1fbd;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x1fbe;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x1fbf;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x1fc0;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x1fc1;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x1fc2;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 0x1fc3;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x1fc4;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x1fc5;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x1fc6;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x1fc7;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x1fc8;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x1fc9;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x1fca;
    public static final int Base_TextAppearance_MaterialComponents_Badge = 0x1fcb;
    public static final int Base_TextAppearance_MaterialComponents_Button = 0x1fcc;
    public static final int Base_TextAppearance_MaterialComponents_Headline6 = 0x1fcd;
    public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 0x1fce;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x1fcf;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x1fd0;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x1fd1;
    /**
     * Base_Theme_AppCompat is 0x1fd2, which is 8146. Theme_AppCompat further down is 8514, so the
     * Base_ form is not the plain form plus or minus a fixed amount.
     */
    public static final int Base_Theme_AppCompat = 0x1fd2;
    public static final int Base_Theme_AppCompat_CompactMenu = 0x1fd3;
    public static final int Base_Theme_AppCompat_Dialog = 0x1fd4;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 0x1fd5;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x1fd6;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x1fd7;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x1fd8;
    public static final int Base_Theme_AppCompat_Light = 0x1fd9;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x1fda;
    public static final int Base_Theme_AppCompat_Light_Dialog = 0x1fdb;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x1fdc;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x1fdd;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x1fde;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x1fdf;
    public static final int Base_Theme_MaterialComponents = 0x1fe0;
    public static final int Base_Theme_MaterialComponents_Bridge = 0x1fe1;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 0x1fe2;
    public static final int Base_Theme_MaterialComponents_Dialog = 0x1fe3;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 0x1fe4;
    public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 0x1fe5;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 0x1fe6;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 0x1fe7;
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 0x1fe8;
    public static final int Base_Theme_MaterialComponents_Light = 0x1fe9;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 0x1fea;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 0x1feb;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x1fec;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 0x1fed;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 0x1fee;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 0x1fef;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 0x1ff0;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 0x1ff1;
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 0x1ff2;
    public static final int Base_ThemeOverlay_AppCompat = 0x1ff3;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x1ff4;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 0x1ff5;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x1ff6;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 0x1ff7;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 0x1ff8;
    public static final int Base_ThemeOverlay_AppCompat_Light = 0x1ff9;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 0x1ffa;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x1ffb;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 0x1ffc;
    public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 0x1ffd;
    /**
     * Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog, at 0x1ffe or 8190, ends the first
     * ordered stretch. The next number, 8191, is on the line after Base_Translucent.
     */
    public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x1ffe;
    /**
     * Base_Translucent is 0x206f, which is 8192 + 111 = 8303, far above its neighbours. In number
     * order it sits between Base_Widget_MaterialComponents_TextView (0x206e, 8302) and CardView
     * (0x2070, 8304).
     */
    public static final int Base_Translucent = 0x206f;
    /**
     * Base_V14_Theme_MaterialComponents is 0x1fff, which is 8191, and continues straight on from
     * 0x1ffe two lines up. From here to Base_Widget_MaterialComponents_TextView there are 112
     * fields holding 8191 through 8302.
     */
    public static final int Base_V14_Theme_MaterialComponents = 0x1fff;
    /**
     * 0x2000 is 8192, where the hex carries from 0x1fff. The literal still means one more than the
     * previous line.
     */
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 0x2000;
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 0x2001;
    public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 0x2002;
    public static final int Base_V14_Theme_MaterialComponents_Light = 0x2003;
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 0x2004;
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x2005;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 0x2006;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 0x2007;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 0x2008;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 0x2009;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x200a;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x200b;
    /**
     * The Base_V21_ names start at 0x200c, which is 8204.
     */
    public static final int Base_V21_Theme_AppCompat = 0x200c;
    public static final int Base_V21_Theme_AppCompat_Dialog = 0x200d;
    public static final int Base_V21_Theme_AppCompat_Light = 0x200e;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 0x200f;
    public static final int Base_V21_Theme_MaterialComponents = 0x2010;
    public static final int Base_V21_Theme_MaterialComponents_Dialog = 0x2011;
    public static final int Base_V21_Theme_MaterialComponents_Light = 0x2012;
    public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 0x2013;
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 0x2014;
    public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = 0x2015;
    public static final int Base_V22_Theme_AppCompat = 0x2016;
    public static final int Base_V22_Theme_AppCompat_Light = 0x2017;
    public static final int Base_V23_Theme_AppCompat = 0x2018;
    public static final int Base_V23_Theme_AppCompat_Light = 0x2019;
    public static final int Base_V26_Theme_AppCompat = 0x201a;
    public static final int Base_V26_Theme_AppCompat_Light = 0x201b;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 0x201c;
    public static final int Base_V28_Theme_AppCompat = 0x201d;
    public static final int Base_V28_Theme_AppCompat_Light = 0x201e;
    /**
     * Base_V7_ names sort after Base_V28_ because names compare character by character and '7'
     * comes after '2'. The values follow line order, starting at 0x201f, which is 8223.
     */
    public static final int Base_V7_Theme_AppCompat = 0x201f;
    public static final int Base_V7_Theme_AppCompat_Dialog = 0x2020;
    public static final int Base_V7_Theme_AppCompat_Light = 0x2021;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 0x2022;
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 0x2023;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 0x2024;
    public static final int Base_V7_Widget_AppCompat_EditText = 0x2025;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 0x2026;
    /**
     * The Base_Widget_AppCompat_ names start at 0x2027, which is 8231.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 0x2027;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 0x2028;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 0x2029;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 0x202a;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 0x202b;
    public static final int Base_Widget_AppCompat_ActionButton = 0x202c;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 0x202d;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 0x202e;
    public static final int Base_Widget_AppCompat_ActionMode = 0x202f;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 0x2030;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 0x2031;
    public static final int Base_Widget_AppCompat_Button = 0x2032;
    public static final int Base_Widget_AppCompat_Button_Borderless = 0x2033;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 0x2034;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x2035;
    public static final int Base_Widget_AppCompat_Button_Colored = 0x2036;
    public static final int Base_Widget_AppCompat_Button_Small = 0x2037;
    public static final int Base_Widget_AppCompat_ButtonBar = 0x2038;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 0x2039;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 0x203a;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 0x203b;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 0x203c;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 0x203d;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 0x203e;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 0x203f;
    public static final int Base_Widget_AppCompat_EditText = 0x2040;
    public static final int Base_Widget_AppCompat_ImageButton = 0x2041;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 0x2042;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 0x2043;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 0x2044;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 0x2045;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x2046;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 0x2047;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 0x2048;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 0x2049;
    public static final int Base_Widget_AppCompat_ListMenuView = 0x204a;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 0x204b;
    public static final int Base_Widget_AppCompat_ListView = 0x204c;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 0x204d;
    public static final int Base_Widget_AppCompat_ListView_Menu = 0x204e;
    public static final int Base_Widget_AppCompat_PopupMenu = 0x204f;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 0x2050;
    public static final int Base_Widget_AppCompat_PopupWindow = 0x2051;
    public static final int Base_Widget_AppCompat_ProgressBar = 0x2052;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 0x2053;
    public static final int Base_Widget_AppCompat_RatingBar = 0x2054;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 0x2055;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 0x2056;
    public static final int Base_Widget_AppCompat_SearchView = 0x2057;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 0x2058;
    public static final int Base_Widget_AppCompat_SeekBar = 0x2059;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 0x205a;
    public static final int Base_Widget_AppCompat_Spinner = 0x205b;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 0x205c;
    public static final int Base_Widget_AppCompat_TextView = 0x205d;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 0x205e;
    public static final int Base_Widget_AppCompat_Toolbar = 0x205f;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 0x2060;
    public static final int Base_Widget_Design_TabLayout = 0x2061;
    public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 0x2062;
    public static final int Base_Widget_MaterialComponents_CheckedTextView = 0x2063;
    public static final int Base_Widget_MaterialComponents_Chip = 0x2064;
    public static final int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 0x2065;
    public static final int Base_Widget_MaterialComponents_PopupMenu = 0x2066;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 0x2067;
    public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 0x2068;
    public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 0x2069;
    public static final int Base_Widget_MaterialComponents_Slider = 0x206a;
    public static final int Base_Widget_MaterialComponents_Snackbar = 0x206b;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 0x206c;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 0x206d;
    /**
     * Base_Widget_MaterialComponents_TextView is 0x206e, which is 8302. The next value, 0x206f,
     * belongs to Base_Translucent higher up.
     */
    public static final int Base_Widget_MaterialComponents_TextView = 0x206e;
    /**
     * CardView is 0x2070, which is 8304, and skips 0x206f. From here to
     * ExoStyledControls_Button_Bottom_OverflowHide there are 19 fields holding 8304 through 8322.
     */
    public static final int CardView = 0x2070;
    public static final int CardView_Dark = 0x2071;
    public static final int CardView_Light = 0x2072;
    public static final int EmptyTheme = 0x2073;
    /**
     * The ExoMediaButton_ names start at 0x2074, which is 8308.
     */
    public static final int ExoMediaButton = 0x2074;
    public static final int ExoMediaButton_FastForward = 0x2075;
    public static final int ExoMediaButton_Next = 0x2076;
    public static final int ExoMediaButton_Pause = 0x2077;
    public static final int ExoMediaButton_Play = 0x2078;
    public static final int ExoMediaButton_Previous = 0x2079;
    public static final int ExoMediaButton_Rewind = 0x207a;
    public static final int ExoMediaButton_VR = 0x207b;
    /**
     * The ExoStyledControls_ names start at 0x207c, which is 8316.
     */
    public static final int ExoStyledControls = 0x207c;
    public static final int ExoStyledControls_Button = 0x207d;
    public static final int ExoStyledControls_Button_Bottom = 0x207e;
    public static final int ExoStyledControls_Button_Bottom_AudioTrack = 0x207f;
    public static final int ExoStyledControls_Button_Bottom_CC = 0x2080;
    public static final int ExoStyledControls_Button_Bottom_FullScreen = 0x2081;
    /**
     * ExoStyledControls_Button_Bottom_OverflowHide is 0x2082, which is 8322. Its value continues
     * in decimal on the OverflowShow line below, at 8323.
     */
    public static final int ExoStyledControls_Button_Bottom_OverflowHide = 0x2082;
    /**
     * ExoStyledControls_ButtonText is 0x208f, which is 8335, 13 above the line before. In number
     * order it belongs between Button_Center_RewWithAmount (8334) and TimeBar (8336). It is the
     * last hex literal in style.
     */
    public static final int ExoStyledControls_ButtonText = 0x208f;

        /**
         * From here style uses decimal literals with a blank line after each field. 8323 is
         * 0x2083, one above OverflowHide's 0x2082, so the two literal styles still count as one
         * sequence.
         */
        public static final int ExoStyledControls_Button_Bottom_OverflowShow = 8323;

        public static final int ExoStyledControls_Button_Bottom_PlaybackSpeed = 8324;

        public static final int ExoStyledControls_Button_Bottom_RepeatToggle = 8325;

        public static final int ExoStyledControls_Button_Bottom_Settings = 8326;

        public static final int ExoStyledControls_Button_Bottom_Shuffle = 8327;

        public static final int ExoStyledControls_Button_Bottom_VR = 8328;

        /**
         * ExoStyledControls_Button_Center is 8329. The twelve lines from OverflowShow through
         * Center_RewWithAmount hold 8323 through 8334.
         */
        public static final int ExoStyledControls_Button_Center = 8329;

        public static final int ExoStyledControls_Button_Center_FfwdWithAmount = 8330;

        public static final int ExoStyledControls_Button_Center_Next = 8331;

        public static final int ExoStyledControls_Button_Center_PlayPause = 8332;

        public static final int ExoStyledControls_Button_Center_Previous = 8333;

        /**
         * ExoStyledControls_Button_Center_RewWithAmount, at 8334, is the value just below
         * ExoStyledControls_ButtonText.
         */
        public static final int ExoStyledControls_Button_Center_RewWithAmount = 8334;

        /**
         * ExoStyledControls_TimeBar is 8336 and skips 8335, which ExoStyledControls_ButtonText
         * holds. From here to Theme_MaterialComponents_DayNight_DarkActionBar there are 214 fields
         * holding 8336 through 8549 in line order.
         */
        public static final int ExoStyledControls_TimeBar = 8336;

        public static final int ExoStyledControls_TimeText = 8337;

        public static final int ExoStyledControls_TimeText_Duration = 8338;

        public static final int ExoStyledControls_TimeText_Position = 8339;

        public static final int ExoStyledControls_TimeText_Separator = 8340;

        /**
         * FullscreenActionBarStyle is 8341, the first value after the ExoStyledControls_ names,
         * which end at 8340.
         */
        public static final int FullscreenActionBarStyle = 8341;

        public static final int FullscreenTheme = 8342;

        /**
         * The MaterialAlertDialog_MaterialComponents names hold 8343 through 8352.
         */
        public static final int MaterialAlertDialog_MaterialComponents = 8343;

        public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 8344;

        public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 8345;

        public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 8346;

        public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 8347;

        public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 8348;

        public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 8349;

        public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 8350;

        public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 8351;

        public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 8352;

        /**
         * MyDialogStyle is 8353, and the three lines after it hold 8354 through 8356.
         */
        public static final int MyDialogStyle = 8353;

        public static final int MyProgressBarStyle = 8354;

        public static final int MyProgressBarStyle2 = 8355;

        public static final int MyStartTheme = 8356;

        /**
         * PWRTabLayout is 8357. styleable has PwrTabViewPager_ fields, which are a different name
         * and a different range.
         */
        public static final int PWRTabLayout = 8357;

        /**
         * The 14 Platform_ names hold 8358 through 8371.
         */
        public static final int Platform_AppCompat = 8358;

        public static final int Platform_AppCompat_Light = 8359;

        public static final int Platform_MaterialComponents = 8360;

        public static final int Platform_MaterialComponents_Dialog = 8361;

        public static final int Platform_MaterialComponents_Light = 8362;

        public static final int Platform_MaterialComponents_Light_Dialog = 8363;

        public static final int Platform_ThemeOverlay_AppCompat = 8364;

        public static final int Platform_ThemeOverlay_AppCompat_Dark = 8365;

        public static final int Platform_ThemeOverlay_AppCompat_Light = 8366;

        public static final int Platform_V21_AppCompat = 8367;

        public static final int Platform_V21_AppCompat_Light = 8368;

        public static final int Platform_V25_AppCompat = 8369;

        public static final int Platform_V25_AppCompat_Light = 8370;

        public static final int Platform_Widget_AppCompat_Spinner = 8371;

        /**
         * The three Pwr-prefixed names here hold 8372 through 8374.
         */
        public static final int PwrImageDialogAnimation = 8372;

        public static final int PwrImageEditTheme = 8373;

        public static final int PwrImageTextDialog = 8374;

        /**
         * The 15 RtlOverlay_ names hold 8375 through 8389, and the two RtlUnderlay_ names follow
         * at 8390 and 8391.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 8375;

        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 8376;

        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 8377;

        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 8378;

        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 8379;

        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 8380;

        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 8381;

        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 8382;

        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 8383;

        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 8384;

        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 8385;

        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 8386;

        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 8387;

        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 8388;

        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 8389;

        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 8390;

        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 8391;

        /**
         * The six ShapeAppearance_MaterialComponents names hold 8392 through 8397. The 15
         * ShapeAppearanceOverlay names after them hold 8398 through 8412.
         */
        public static final int ShapeAppearance_MaterialComponents = 8392;

        public static final int ShapeAppearance_MaterialComponents_LargeComponent = 8393;

        public static final int ShapeAppearance_MaterialComponents_MediumComponent = 8394;

        public static final int ShapeAppearance_MaterialComponents_SmallComponent = 8395;

        public static final int ShapeAppearance_MaterialComponents_Test = 8396;

        public static final int ShapeAppearance_MaterialComponents_Tooltip = 8397;

        public static final int ShapeAppearanceOverlay = 8398;

        public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 8399;

        public static final int ShapeAppearanceOverlay_BottomRightCut = 8400;

        public static final int ShapeAppearanceOverlay_Cut = 8401;

        public static final int ShapeAppearanceOverlay_DifferentCornerSize = 8402;

        public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 8403;

        public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 8404;

        public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 8405;

        public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 8406;

        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 8407;

        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 8408;

        public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 8409;

        public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 8410;

        public static final int ShapeAppearanceOverlay_TopLeftCut = 8411;

        public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 8412;

        /**
         * SmartRefreshStyle is 8413. The styleable SmartRefreshLayout_ fields are in 10549 through
         * 10587.
         */
        public static final int SmartRefreshStyle = 8413;

        /**
         * The five Test_ names hold 8414 through 8418, and the six TestStyle and TestTheme names
         * hold 8419 through 8424. An underscore sorts before a letter, which puts Test_ first.
         */
        public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 8414;

        public static final int Test_Theme_MaterialComponents_MaterialCalendar = 8415;

        public static final int Test_Widget_MaterialComponents_MaterialCalendar = 8416;

        public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 8417;

        public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 8418;

        public static final int TestStyleWithLineHeight = 8419;

        public static final int TestStyleWithLineHeightAppearance = 8420;

        public static final int TestStyleWithThemeLineHeightAttribute = 8421;

        public static final int TestStyleWithoutLineHeight = 8422;

        public static final int TestThemeWithLineHeight = 8423;

        public static final int TestThemeWithLineHeightDisabled = 8424;

        /**
         * The 89 TextAppearance_ names here hold 8425 through 8513. The TextAppearance_ fields in
         * styleable are in 10722 through 10737.
         */
        public static final int TextAppearance_AppCompat = 8425;

        public static final int TextAppearance_AppCompat_Body1 = 8426;

        public static final int TextAppearance_AppCompat_Body2 = 8427;

        public static final int TextAppearance_AppCompat_Button = 8428;

        public static final int TextAppearance_AppCompat_Caption = 8429;

        public static final int TextAppearance_AppCompat_Display1 = 8430;

        public static final int TextAppearance_AppCompat_Display2 = 8431;

        public static final int TextAppearance_AppCompat_Display3 = 8432;

        public static final int TextAppearance_AppCompat_Display4 = 8433;

        public static final int TextAppearance_AppCompat_Headline = 8434;

        public static final int TextAppearance_AppCompat_Inverse = 8435;

        public static final int TextAppearance_AppCompat_Large = 8436;

        public static final int TextAppearance_AppCompat_Large_Inverse = 8437;

        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 8438;

        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 8439;

        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 8440;

        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 8441;

        public static final int TextAppearance_AppCompat_Medium = 8442;

        public static final int TextAppearance_AppCompat_Medium_Inverse = 8443;

        public static final int TextAppearance_AppCompat_Menu = 8444;

        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 8445;

        public static final int TextAppearance_AppCompat_SearchResult_Title = 8446;

        public static final int TextAppearance_AppCompat_Small = 8447;

        public static final int TextAppearance_AppCompat_Small_Inverse = 8448;

        public static final int TextAppearance_AppCompat_Subhead = 8449;

        public static final int TextAppearance_AppCompat_Subhead_Inverse = 8450;

        public static final int TextAppearance_AppCompat_Title = 8451;

        public static final int TextAppearance_AppCompat_Title_Inverse = 8452;

        public static final int TextAppearance_AppCompat_Tooltip = 8453;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 8454;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 8455;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 8456;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 8457;

        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 8458;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 8459;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 8460;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 8461;

        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 8462;

        public static final int TextAppearance_AppCompat_Widget_Button = 8463;

        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 8464;

        public static final int TextAppearance_AppCompat_Widget_Button_Colored = 8465;

        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 8466;

        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 8467;

        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 8468;

        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 8469;

        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 8470;

        public static final int TextAppearance_AppCompat_Widget_Switch = 8471;

        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 8472;

        /**
         * The TextAppearance_Compat_Notification names start at 8473.
         */
        public static final int TextAppearance_Compat_Notification = 8473;

        public static final int TextAppearance_Compat_Notification_Info = 8474;

        public static final int TextAppearance_Compat_Notification_Info_Media = 8475;

        public static final int TextAppearance_Compat_Notification_Line2 = 8476;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 8477;

        public static final int TextAppearance_Compat_Notification_Media = 8478;

        public static final int TextAppearance_Compat_Notification_Time = 8479;

        public static final int TextAppearance_Compat_Notification_Time_Media = 8480;

        public static final int TextAppearance_Compat_Notification_Title = 8481;

        public static final int TextAppearance_Compat_Notification_Title_Media = 8482;

        /**
         * The TextAppearance_Design_ names start at 8483.
         */
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 8483;

        public static final int TextAppearance_Design_Counter = 8484;

        public static final int TextAppearance_Design_Counter_Overflow = 8485;

        public static final int TextAppearance_Design_Error = 8486;

        public static final int TextAppearance_Design_HelperText = 8487;

        public static final int TextAppearance_Design_Hint = 8488;

        public static final int TextAppearance_Design_Placeholder = 8489;

        public static final int TextAppearance_Design_Prefix = 8490;

        public static final int TextAppearance_Design_Snackbar_Message = 8491;

        public static final int TextAppearance_Design_Suffix = 8492;

        public static final int TextAppearance_Design_Tab = 8493;

        /**
         * The TextAppearance_MaterialComponents_ names start at 8494.
         */
        public static final int TextAppearance_MaterialComponents_Badge = 8494;

        public static final int TextAppearance_MaterialComponents_Body1 = 8495;

        public static final int TextAppearance_MaterialComponents_Body2 = 8496;

        public static final int TextAppearance_MaterialComponents_Button = 8497;

        public static final int TextAppearance_MaterialComponents_Caption = 8498;

        public static final int TextAppearance_MaterialComponents_Chip = 8499;

        public static final int TextAppearance_MaterialComponents_Headline1 = 8500;

        public static final int TextAppearance_MaterialComponents_Headline2 = 8501;

        public static final int TextAppearance_MaterialComponents_Headline3 = 8502;

        public static final int TextAppearance_MaterialComponents_Headline4 = 8503;

        public static final int TextAppearance_MaterialComponents_Headline5 = 8504;

        public static final int TextAppearance_MaterialComponents_Headline6 = 8505;

        public static final int TextAppearance_MaterialComponents_Overline = 8506;

        public static final int TextAppearance_MaterialComponents_Subtitle1 = 8507;

        public static final int TextAppearance_MaterialComponents_Subtitle2 = 8508;

        public static final int TextAppearance_MaterialComponents_TimePicker_Title = 8509;

        public static final int TextAppearance_MaterialComponents_Tooltip = 8510;

        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 8511;

        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 8512;

        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 8513;

        /**
         * The 36 Theme_ names hold 8514 through 8549.
         */
        public static final int Theme_AppCompat = 8514;

        public static final int Theme_AppCompat_CompactMenu = 8515;

        public static final int Theme_AppCompat_DayNight = 8516;

        public static final int Theme_AppCompat_DayNight_DarkActionBar = 8517;

        public static final int Theme_AppCompat_DayNight_Dialog = 8518;

        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 8519;

        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 8520;

        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 8521;

        public static final int Theme_AppCompat_DayNight_NoActionBar = 8522;

        public static final int Theme_AppCompat_Dialog = 8523;

        public static final int Theme_AppCompat_Dialog_Alert = 8524;

        public static final int Theme_AppCompat_Dialog_MinWidth = 8525;

        public static final int Theme_AppCompat_DialogWhenLarge = 8526;

        public static final int Theme_AppCompat_Empty = 8527;

        public static final int Theme_AppCompat_Light = 8528;

        public static final int Theme_AppCompat_Light_DarkActionBar = 8529;

        public static final int Theme_AppCompat_Light_Dialog = 8530;

        public static final int Theme_AppCompat_Light_Dialog_Alert = 8531;

        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 8532;

        public static final int Theme_AppCompat_Light_DialogWhenLarge = 8533;

        public static final int Theme_AppCompat_Light_NoActionBar = 8534;

        public static final int Theme_AppCompat_NoActionBar = 8535;

        public static final int Theme_Design = 8536;

        public static final int Theme_Design_BottomSheetDialog = 8537;

        public static final int Theme_Design_Light = 8538;

        public static final int Theme_Design_Light_BottomSheetDialog = 8539;

        public static final int Theme_Design_Light_NoActionBar = 8540;

        public static final int Theme_Design_NoActionBar = 8541;

        public static final int Theme_MaterialComponents = 8542;

        public static final int Theme_MaterialComponents_BottomSheetDialog = 8543;

        public static final int Theme_MaterialComponents_Bridge = 8544;

        public static final int Theme_MaterialComponents_CompactMenu = 8545;

        public static final int Theme_MaterialComponents_DayNight = 8546;

        public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog = 8547;

        public static final int Theme_MaterialComponents_DayNight_Bridge = 8548;

        /**
         * Theme_MaterialComponents_DayNight_DarkActionBar, at 8549, ends the run that began at
         * 8336. The next line jumps to 8591, and no style field holds 8550 through 8590.
         */
        public static final int Theme_MaterialComponents_DayNight_DarkActionBar = 8549;

        /**
         * The 48 ThemeOverlay_ names hold 8591 through 8638.
         */
        public static final int ThemeOverlay_AppCompat = 8591;

        public static final int ThemeOverlay_AppCompat_ActionBar = 8592;

        public static final int ThemeOverlay_AppCompat_Dark = 8593;

        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 8594;

        public static final int ThemeOverlay_AppCompat_DayNight = 8595;

        public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 8596;

        public static final int ThemeOverlay_AppCompat_Dialog = 8597;

        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 8598;

        public static final int ThemeOverlay_AppCompat_Light = 8599;

        public static final int ThemeOverlay_Design_TextInputEditText = 8600;

        public static final int ThemeOverlay_MaterialComponents = 8601;

        public static final int ThemeOverlay_MaterialComponents_ActionBar = 8602;

        public static final int ThemeOverlay_MaterialComponents_ActionBar_Primary = 8603;

        public static final int ThemeOverlay_MaterialComponents_ActionBar_Surface = 8604;

        public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView = 8605;

        public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = 8606;

        public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 8607;

        public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = 8608;

        public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 8609;

        public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = 8610;

        public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = 8611;

        public static final int ThemeOverlay_MaterialComponents_BottomSheetDialog = 8612;

        public static final int ThemeOverlay_MaterialComponents_Dark = 8613;

        public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 8614;

        public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = 8615;

        public static final int ThemeOverlay_MaterialComponents_Dialog = 8616;

        public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 8617;

        public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 8618;

        public static final int ThemeOverlay_MaterialComponents_Light = 8619;

        public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 8620;

        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog = 8621;

        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = 8622;

        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = 8623;

        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = 8624;

        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = 8625;

        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = 8626;

        public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = 8627;

        public static final int ThemeOverlay_MaterialComponents_MaterialCalendar = 8628;

        public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = 8629;

        public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 8630;

        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 8631;

        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 8632;

        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 8633;

        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 8634;

        public static final int ThemeOverlay_MaterialComponents_TimePicker = 8635;

        public static final int ThemeOverlay_MaterialComponents_TimePicker_Display = 8636;

        public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary = 8637;

        public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface = 8638;

        /**
         * ThemeOverlayColorAccentRed is 8639, the largest style value and 261 below the start of
         * styleable at 8900. It has no underscore after ThemeOverlay, so it is not part of the
         * ThemeOverlay_ names.
         */
        public static final int ThemeOverlayColorAccentRed = 8639;

	}
	/**
	 * menu holds two values, 0x1df8 (7424 + 248 = 7672) and 0x1df9 (7673). They sit 125 above the
	 * top layout value of 7547 and below the style range.
	 */
	public static final class menu {
		/**
		 * 0x00001df8 and 0x1df8 are the same int, because zeros after the 0x prefix add nothing. A
		 * decimal literal with a leading zero is read as octal, so 07672 would be 4026, and new
		 * decimal values must be written without one.
		 */
		public static final int	crop_image_menu			= 0x00001df8;
		public static final int	media_menu				= 0x00001df9;
	}
	/**
	 * The layout class has 433 fields, 0x1bcb through 0x1d7b (7115 through 7547), one apart in
	 * line order. Its first value is 32 above the last id value, 0x1bab (7083). Tabs separate the
	 * names from the = signs, which has no effect on the values.
	 */
	public static final class layout {

		/**
		 * abc_action_bar_title_item is 0x1bcb, which is 6912 + 203 = 7115, the smallest layout
		 * value.
		 */
		public static final int	abc_action_bar_title_item			= 0x00001bcb;
		public static final int	abc_action_bar_up_container			= 0x00001bcc;
		public static final int	abc_action_menu_item_layout			= 0x00001bcd;
		public static final int	abc_action_menu_layout				= 0x00001bce;
		public static final int	abc_action_mode_bar					= 0x00001bcf;
		public static final int	abc_action_mode_close_item_material	= 0x00001bd0;
		public static final int	abc_activity_chooser_view			= 0x00001bd1;
		public static final int	abc_activity_chooser_view_list_item	= 0x00001bd2;
		/**
		 * Here the name runs straight into the = sign with no space. Java does not need whitespace
		 * around =, so the field is read the same as the others.
		 */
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
		/**
		 * actionbar_layout is 0x1be7 (7143). assistant_actionbar_layout, seven lines down, is
		 * 0x1bf7 (7159), so similar names do not mean nearby values.
		 */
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
		/**
		 * camera_view_focus_marker is 0x1c00 (7168), where the hex carries from 0x1bff. The value
		 * is still one above the previous line.
		 */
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
		/**
		 * crop_image_activity is 0x1c14 (7188) and activity_crop_image is 0x1beb (7147). The same
		 * words in a different order give a different constant.
		 */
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
		public static final int	login_style_hd						= 0x00001c65;
		public static final int	login_stytle						= 0x00001c66;
		/**
		 * The material_ layouts run from 0x1c67 to 0x1c74, fourteen fields one apart.
		 */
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
		/**
		 * The mtrl_ layouts start at 0x1c86, which is 7302, and run to 0x1ca2.
		 */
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
		public static final int	push_pure_pic_notification_f9_275	= 0x00001cc5;
		public static final int	push_pure_pic_notification_f9_337	= 0x00001cc6;
		/**
		 * The pwr_ac_ layouts start at 0x1cc7, which is 7168 + 199 = 7367, and run to 0x1cea.
		 */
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
		/**
		 * pwr_common_small_title is 0x1d00 (7424), where the hex carries from 0x1cff.
		 */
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
		 * pwr_text_item is 0x1d7b (7547), the largest layout value.
		 */
		public static final int	pwr_text_item						= 0x00001d7b;
	}
	/**
	 * The id class keeps two ranges: 498 fields from 0x127f to 0x1470 (4735 to 5232), each with
	 * its decimal value in a trailing comment, and then the tv_duration block from 0x1a47 to
	 * 0x1bab (6727 to 7083), each with a javadoc that repeats its name. The compiler never checks
	 * a trailing comment, so whoever changes a hex value here must change the comment with it. No
	 * id field holds 5233 through 6726.
	 */
	public static final class id {
    /**
     * disjoint is 0x127f, which is 4608 + 127 = 4735, the smallest id value. Each line below adds
     * one, so the trailing comments climb by one too.
     */
    public static final int disjoint = 0x0000127f;//4735

    /**
     * R2.id.divider is 0x1280 and R2.attr.divider is 503. One simple name can live in several
     * nested classes because each class is its own namespace, so a caller always has to name the
     * class.
     */
    public static final int divider = 0x00001280;//4736

    public static final int dng = 0x00001281;//4737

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

    public static final int draw_line = 0x000012f6;//4854

    public static final int draw_view = 0x000012f7;//4855

    public static final int drawcircle = 0x000012f8;//4856

    public static final int drawline = 0x000012f9;//4857

    public static final int driveline = 0x000012fa;//4858

    public static final int driveline1 = 0x000012fb;//4859

    public static final int driveline2 = 0x000012fc;//4860

    public static final int driveline3 = 0x000012fd;//4861

    public static final int dropdown_menu = 0x000012fe;//4862

    public static final int durationTv = 0x000012ff;//4863

    /**
     * duration_image_tip is 0x1300, where the hex carries from 0x12ff. The value is still one
     * above the line before.
     */
    public static final int duration_image_tip = 0x00001300;//4864

    public static final int duration_progressbar = 0x00001301;//4865

    public static final int earnestCircle = 0x00001302;//4866

    public static final int easeIn = 0x00001303;//4867

    public static final int easeInOut = 0x00001304;//4868

    public static final int easeOut = 0x00001305;//4869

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
     * The exo_ ids run from 0x1336 to 0x1366, 49 fields one apart.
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
     * filpOver is 0x1388, one above filled at 0x1387. The hex value and its trailing comment must
     * stay in step.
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

    public static final int handsup_topblock_handclear_btn = 0x000013ff;//5119

    /**
     * handsup_topblock_handsclear_text is 0x1400, where the hex carries from 0x13ff.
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

    public static final int invisible = 0x0000146a;//5226

    public static final int inviteBtn = 0x0000146b;//5227

    public static final int inviteUserEt = 0x0000146c;//5228

    public static final int inward = 0x0000146d;//5229

    public static final int italic = 0x0000146e;//5230

    public static final int itemLayout = 0x0000146f;//5231

    /**
     * itemLl is 0x1470, the last field of the first id range. The next field, tv_duration, is
     * 0x1a47, which is 6656 + 71 = 6727, a jump of 1495.
     */
    public static final int itemLl = 0x00001470;//5232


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
	 * The drawable class has two ranges. The first has 92 fields from 0x95d to 0x9b8 (2397 to
	 * 2488), written as eight-digit hex with a blank line after each. The second has 426 fields
	 * from 0xd1d to 0xec6 (3357 to 3782), written as short hex with no blank lines. No drawable
	 * field holds 2489 through 3356.
	 */
	public static final class drawable {

		/**
		 * abc_ab_share_pack_mtrl_alpha is 0x95d, which is 2304 + 93 = 2397, the smallest drawable
		 * value.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha=0x0000095d;

		public static final int abc_action_bar_item_background_material=0x0000095e;

		public static final int abc_btn_borderless_material=0x0000095f;

		public static final int abc_btn_check_material=0x00000960;

		public static final int abc_btn_check_material_anim=0x00000961;

		public static final int abc_btn_check_to_on_mtrl_000=0x00000962;

		public static final int abc_btn_check_to_on_mtrl_015=0x00000963;

		public static final int abc_btn_colored_material=0x00000964;

		public static final int abc_btn_default_mtrl_shape=0x00000965;

		public static final int abc_btn_radio_material=0x00000966;

		public static final int abc_btn_radio_material_anim=0x00000967;

		public static final int abc_btn_radio_to_on_mtrl_000=0x00000968;

		public static final int abc_btn_radio_to_on_mtrl_015=0x00000969;

		/**
		 * The digits at the end of this name are part of the identifier and play no part in the
		 * value, which is 0x96a, one above the line before.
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

		public static final int abc_star_black_48dp=0x0000099c;

		public static final int abc_star_half_black_48dp=0x0000099d;

		public static final int abc_switch_thumb_material=0x0000099e;

		public static final int abc_switch_track_mtrl_alpha=0x0000099f;

		public static final int abc_tab_indicator_material=0x000009a0;

		public static final int abc_tab_indicator_mtrl_alpha=0x000009a1;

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

		public static final int announce_close=0x000009ac;

		public static final int announcement_bg=0x000009ad;

		public static final int avd_hide_password=0x000009ae;

		public static final int avd_show_password=0x000009af;

		public static final int bg_answer=0x000009b0;

		public static final int bg_answer3=0x000009b1;

		public static final int bg_answer_t=0x000009b2;

		public static final int bg_belowmenu2=0x000009b3;

		public static final int bg_biaoy_font=0x000009b4;

		public static final int bg_blue_h24=0x000009b5;

		public static final int bg_bottom_line_gray=0x000009b6;

		public static final int bg_bottom_popup_window=0x000009b7;

		/**
		 * bg_btn_blue_h60_t is 0x9b8 (2488), the last field of the first drawable range. The next
		 * line holds 0xd1d (3357), a jump of 869.
		 */
		public static final int bg_btn_blue_h60_t=0x000009b8;
    /**
     * From here drawable uses short hex with no padding zeros and no blank lines.
     * img_message_view_loading is 0xd1d, which is 3328 + 29 = 3357.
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
     * img_praise01 through img_praise11 hold 0xd3e through 0xd48 in line order, and img_praise_end
     * follows at 0xd49.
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
    /**
     * The img_praise_star fields hold 0xd4a through 0xd4e, but the name digits run 1, 2, 3, 4, 6.
     * star6 is 0xd4e, right after star4 at 0xd4d, so a value cannot be worked out from the number
     * in a name.
     */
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
    public static final int img_voice01 = 0xd7b;
    public static final int img_voice01_t = 0xd7c;
    public static final int img_voice02 = 0xd7d;
    public static final int img_voice02_t = 0xd7e;
    public static final int img_voice03 = 0xd7f;
    public static final int img_voice03_t = 0xd80;
    public static final int img_vs = 0xd81;
    public static final int img_waitclass = 0xd82;
    /**
     * In this run, img_waitclass_NN_hd is 0xd82 + NN for NN from 01 to 11. For example, 0xd82 + 11
     * = 0xd8d, which is img_waitclass_11_hd. img_waitclass_bg_hd follows at 0xd8e. This holds only
     * for these lines.
     */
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
    public static final int loading = 0xdf0;
    /**
     * loading3_01 through loading3_06 hold 0xdf1 through 0xdf6, and loading_01 through loading_11
     * continue at 0xdf7 through 0xe01.
     */
    public static final int loading3_01 = 0xdf1;
    public static final int loading3_02 = 0xdf2;
    public static final int loading3_03 = 0xdf3;
    public static final int loading3_04 = 0xdf4;
    public static final int loading3_05 = 0xdf5;
    public static final int loading3_06 = 0xdf6;
    public static final int loading_01 = 0xdf7;
    public static final int loading_02 = 0xdf8;
    public static final int loading_03 = 0xdf9;
    public static final int loading_04 = 0xdfa;
    public static final int loading_05 = 0xdfb;
    public static final int loading_06 = 0xdfc;
    public static final int loading_07 = 0xdfd;
    public static final int loading_08 = 0xdfe;
    public static final int loading_09 = 0xdff;
    /**
     * loading_10 is 0xe00 (3584), where the hex carries from 0xdff.
     */
    public static final int loading_10 = 0xe00;
    public static final int loading_11 = 0xe01;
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
    public static final int pen_color_black = 0xe45;
    public static final int pen_color_blue = 0xe46;
    public static final int pen_color_green = 0xe47;
    public static final int pen_color_red = 0xe48;
    public static final int pen_color_sel = 0xe49;
    public static final int pen_color_white = 0xe4a;
    public static final int pen_color_yellow = 0xe4b;
    public static final int pen_line1_small_bg = 0xe4c;
    public static final int pen_line2_medium_bg = 0xe4d;
    public static final int pen_line3_large_bg = 0xe4e;
    public static final int pen_line4_dash_bg = 0xe4f;
    public static final int po_seekbar = 0xe50;
    public static final int privilege_toggle_button = 0xe51;
    public static final int progressbar_numtip = 0xe52;
    public static final int push_pure_close = 0xe53;
    /**
     * The pwr_ drawables run from 0xe54 to the end of the class at 0xec6, one apart in line order.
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
     * pwr_tab_bg_title is 0xec6, which is 3584 + 198 = 3782, the largest drawable value.
     */
    public static final int pwr_tab_bg_title = 0xec6;
	}
	/**
	 * The attr class has 478 fields holding 87 through 564 in decimal, one apart in line order.
	 * The names that start with a capital letter come first because capitals sort before lowercase
	 * letters. Many attr names match the tail of a styleable name, but the numbers never match.
	 * For example, attr.background is 172 while styleable.ActionBar_background is 8900.
	 */
	public static final class attr {
        /**
         * BackColor is 87, the smallest value in the file.
         */
        public static final int BackColor = 87;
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
         * actionBarDivider is 107, the first name that starts with a lowercase letter. It follows
         * TextSize at 106.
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
        /**
         * background is 172. background, backgroundColor and BackgroundColor (88) are three
         * distinct constants, because Java names are case-sensitive.
         */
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
        /**
         * The banner_ attrs hold 186 through 207, 22 fields that match the 22 styleable Banner_
         * fields in 9145 through 9166.
         */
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
        /**
         * The camera attrs start here at 262. cameraAudio is 262 and
         * styleable.CameraView_cameraAudio is 9210.
         */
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
        /**
         * divider is 503, while id.divider is 0x1280. The same name appears in two nested classes
         * with unrelated values.
         */
        public static final int divider = 503;
        public static final int dividerHorizontal = 504;
        public static final int dividerPadding = 505;
        public static final int dividerVertical = 506;
        /**
         * The download_ attrs hold 507 through 512. The styleable fields with these tails are in
         * 0x2a89 through 0x2a8e.
         */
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
        /**
         * extendedFloatingActionButtonStyle is 564, the largest attr value.
         */
        public static final int extendedFloatingActionButtonStyle = 564;
	}
	/**
	 * The bool class holds three int constants, 1391 through 1393, not boolean values. The class
	 * name only groups them, and a caller reads each one as an int.
	 */
	public static final class bool {
        public static final int abc_action_bar_embed_tabs = 1391;
        public static final int abc_config_actionMenuItemAllCaps = 1392;
        public static final int mtrl_btn_textappearance_all_caps = 1393;
	}
}
