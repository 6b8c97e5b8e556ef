package com.selmelia.android.powersdk.app;

/**
 * Holds style identifiers as static final int constants. Each is a compile-time constant, so javac
 * copies the number into every class that reads it. A changed value therefore reaches those
 * classes only after they are recompiled. Being constants also lets these names appear where Java
 * requires constant expressions, such as annotation arguments and switch case labels.
 */
public final class R2 {

    /**
     * Groups the style identifiers, so callers write R2.style.Name. Every value shown is distinct,
     * and the values rise down the list. Two names sharing a number would make a switch that uses
     * both as case labels fail to compile with a duplicate label. Keep each new entry unique
     * within this class.
     */
    public static final class style {

        public static final int ExoStyledControls_Button_Bottom_OverflowShow = 8323;

        public static final int ExoStyledControls_Button_Bottom_PlaybackSpeed = 8324;

        public static final int ExoStyledControls_Button_Bottom_RepeatToggle = 8325;

        public static final int ExoStyledControls_Button_Bottom_Settings = 8326;

        public static final int ExoStyledControls_Button_Bottom_Shuffle = 8327;

        public static final int ExoStyledControls_Button_Bottom_VR = 8328;

        public static final int ExoStyledControls_Button_Center = 8329;

        public static final int ExoStyledControls_Button_Center_FfwdWithAmount = 8330;

        public static final int ExoStyledControls_Button_Center_Next = 8331;

        public static final int ExoStyledControls_Button_Center_PlayPause = 8332;

        public static final int ExoStyledControls_Button_Center_Previous = 8333;

        public static final int ExoStyledControls_Button_Center_RewWithAmount = 8334;

        public static final int ExoStyledControls_TimeBar = 8336;

        public static final int ExoStyledControls_TimeText = 8337;

        public static final int ExoStyledControls_TimeText_Duration = 8338;

        public static final int ExoStyledControls_TimeText_Position = 8339;

        public static final int ExoStyledControls_TimeText_Separator = 8340;

        public static final int FullscreenActionBarStyle = 8341;

        public static final int FullscreenTheme = 8342;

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

        public static final int MyDialogStyle = 8353;

        public static final int MyProgressBarStyle = 8354;

        public static final int MyProgressBarStyle2 = 8355;

        public static final int MyStartTheme = 8356;

        public static final int PWRTabLayout = 8357;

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

        public static final int PwrImageDialogAnimation = 8372;

        public static final int PwrImageEditTheme = 8373;

        public static final int PwrImageTextDialog = 8374;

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

        public static final int SmartRefreshStyle = 8413;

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

        public static final int Theme_MaterialComponents_DayNight_DarkActionBar = 8549;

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

        public static final int ThemeOverlayColorAccentRed = 8639;

    }
}
