package com.selmelia.android.powersdk.app;

/**
 * Resource id constants for the styleable attribute groups and the style
 * resources.
 */
public final class R2 {
  /**
   * Every constant here is a compile-time constant, so the compiler copies its value into each
   * class that reads it. After a value changes, every user must be recompiled, or it keeps the old
   * number. Because they are constants, they can also be used as switch case labels and annotation
   * arguments.
   */
  public static final class styleable {
    /**
     * The values form one unbroken run, one per line, from 0x2a74 (10868) to 0x2a96 (10902), 35 in
     * all. A new entry needs a value outside this run, or two names would share a number.
     */
    public static final int Variant_constraints = 0x2a74;
    public static final int Variant_region_heightLessThan = 0x2a75;
    public static final int Variant_region_heightMoreThan = 0x2a76;
    public static final int Variant_region_widthLessThan = 0x2a77;
    public static final int Variant_region_widthMoreThan = 0x2a78;
    public static final int VerticalTextView_vtv_text = 0x2a79;
    public static final int VerticalTextView_vtv_textColor = 0x2a7a;
    public static final int VerticalTextView_vtv_textSize = 0x2a7b;
    public static final int VerticalTextView_vtv_useVertical = 0x2a7c;
    /**
     * Declaration order is not a sort order here. View_android_theme comes before
     * View_android_focusable, and the lowercase groups follow all the capitalized ones. Look these
     * up by name, never by position.
     */
    public static final int View_android_theme = 0x2a7d;
    public static final int View_android_focusable = 0x2a7e;
    public static final int View_paddingEnd = 0x2a7f;
    public static final int View_paddingStart = 0x2a80;
    public static final int View_theme = 0x2a81;
    public static final int ViewBackgroundHelper_android_background = 0x2a82;
    public static final int ViewBackgroundHelper_backgroundTint = 0x2a83;
    public static final int ViewBackgroundHelper_backgroundTintMode = 0x2a84;
    public static final int ViewPager2_android_orientation = 0x2a85;
    public static final int ViewStubCompat_android_id = 0x2a86;
    public static final int ViewStubCompat_android_layout = 0x2a87;
    public static final int ViewStubCompat_android_inflatedId = 0x2a88;
    /**
     * The repeated prefix, as in download_download_bg_line_color, is part of the name. Callers use
     * it exactly as written, so it cannot be shortened without changing them too.
     */
    public static final int download_download_bg_line_color = 0x2a89;
    public static final int download_download_bg_line_width = 0x2a8a;
    public static final int download_download_line_color = 0x2a8b;
    public static final int download_download_line_width = 0x2a8c;
    public static final int download_download_text_color = 0x2a8d;
    public static final int download_download_text_size = 0x2a8e;
    public static final int linedrawview_attr_LineColor = 0x2a8f;
    public static final int linedrawview_attr_LineHeight = 0x2a90;
    public static final int linedrawview_attr_LineWidth = 0x2a91;
    public static final int linedrawview_attr_PageWidth = 0x2a92;
    public static final int play_play_bg_line_color = 0x2a93;
    public static final int play_play_bg_line_width = 0x2a94;
    public static final int play_play_line_color = 0x2a95;
    public static final int play_play_line_width = 0x2a96;
  }

  /**
   * Style values lie between 0x1f87 and 0x208f, all below the styleable run that starts at 0x2a74,
   * so no style value equals a styleable value. Each value appears only once in this class. That
   * matters because Java rejects duplicate case labels, so a switch over these constants would not
   * compile if a number repeated.
   */
  public static final class style {
    /**
     * From here through ExoStyledControls_Button_Bottom_OverflowHide, the values fill 0x1f87
     * (8071) to 0x2082 (8322) with no holes: 252 names for 252 numbers. Entries are listed by
     * name, so the numbers do not always rise from line to line.
     */
    public static final int ActivityDialog = 0x1f87;
    public static final int ActivityDialogAnimStyle = 0x1f88;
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
    public static final int Base_AlertDialog_AppCompat = 0x1f93;
    public static final int Base_AlertDialog_AppCompat_Light = 0x1f94;
    public static final int Base_Animation_AppCompat_Dialog = 0x1f95;
    public static final int Base_Animation_AppCompat_DropDownUp = 0x1f96;
    public static final int Base_Animation_AppCompat_Tooltip = 0x1f97;
    public static final int Base_CardView = 0x1f98;
    public static final int Base_DialogWindowTitle_AppCompat = 0x1f99;
    public static final int Base_DialogWindowTitleBackground_AppCompat = 0x1f9a;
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
    public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 0x1ffe;
    /**
     * This entry is listed here by name but numbered 0x206f, which falls between
     * Base_Widget_MaterialComponents_TextView (0x206e) and CardView (0x2070). A range test written
     * from neighbouring lines, such as 0x1f87 to 0x1ffe for the entries above, does not include
     * it.
     */
    public static final int Base_Translucent = 0x206f;
    /**
     * Numbering resumes at 0x1fff, one past
     * Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog (0x1ffe). It then runs without gaps
     * to 0x206e at Base_Widget_MaterialComponents_TextView, which is 112 entries.
     */
    public static final int Base_V14_Theme_MaterialComponents = 0x1fff;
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
    public static final int Base_V7_Theme_AppCompat = 0x201f;
    public static final int Base_V7_Theme_AppCompat_Dialog = 0x2020;
    public static final int Base_V7_Theme_AppCompat_Light = 0x2021;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 0x2022;
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 0x2023;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 0x2024;
    public static final int Base_V7_Widget_AppCompat_EditText = 0x2025;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 0x2026;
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
    public static final int Base_Widget_MaterialComponents_TextView = 0x206e;
    /**
     * CardView takes 0x2070, one past Base_Translucent's 0x206f, so the entry listed out of
     * numeric order fills the only hole. The run then continues without gaps to 0x2082.
     */
    public static final int CardView = 0x2070;
    public static final int CardView_Dark = 0x2071;
    public static final int CardView_Light = 0x2072;
    public static final int EmptyTheme = 0x2073;
    public static final int ExoMediaButton = 0x2074;
    public static final int ExoMediaButton_FastForward = 0x2075;
    public static final int ExoMediaButton_Next = 0x2076;
    public static final int ExoMediaButton_Pause = 0x2077;
    public static final int ExoMediaButton_Play = 0x2078;
    public static final int ExoMediaButton_Previous = 0x2079;
    public static final int ExoMediaButton_Rewind = 0x207a;
    public static final int ExoMediaButton_VR = 0x207b;
    public static final int ExoStyledControls = 0x207c;
    public static final int ExoStyledControls_Button = 0x207d;
    public static final int ExoStyledControls_Button_Bottom = 0x207e;
    public static final int ExoStyledControls_Button_Bottom_AudioTrack = 0x207f;
    public static final int ExoStyledControls_Button_Bottom_CC = 0x2080;
    public static final int ExoStyledControls_Button_Bottom_FullScreen = 0x2081;
    public static final int ExoStyledControls_Button_Bottom_OverflowHide = 0x2082;
    /**
     * ButtonText is 0x208f, thirteen past OverflowHide (0x2082). It is the only style value that
     * is not one more than the value before it in numeric order, so counting entries from 0x1f87
     * does not give its number. No name in this class holds 0x2083 through 0x208e.
     */
    public static final int ExoStyledControls_ButtonText = 0x208f;
  }

}
