package com.selmelia.android.powersdk.app;

/**
 * Every field is a public static final int set from a literal, so each is a compile-time constant.
 * Code that uses one gets the number inlined, and a changed value reaches that code only when it
 * is compiled again. Being constants, they can also appear as annotation arguments and switch case
 * labels.
 */
public final class R2 {
  /**
   * The values run from 10527 to 10867 with no gaps and no repeats, so 10867 - 10527 + 1 = 341
   * entries. A new or renumbered entry must not reuse a value. Two names with one number could not
   * be told apart, and a switch listing both would not compile.
   */
  public static final class styleable {
    /**
     * Each name is a group, an underscore, then an attribute. An android_ part marks an attribute
     * from the platform's own namespace, while the rest belong to the group's own set. The Slider
     * group holds 10527 to 10548, which is 22 entries.
     */
    public static final int Slider_android_enabled               = 10527;
    /**
     * stepSize (10529) is declared before value (10528), so the text order here is not the numeric
     * order. Sorting or renumbering by position would change which number each name carries.
     */
    public static final int Slider_android_stepSize              = 10529;
    public static final int Slider_android_value                 = 10528;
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
     * SmartRefreshLayout_ holds 10549 to 10585, which is 37 entries. The two android_ entries come
     * first, then the srl attributes.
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
     * SmartRefreshLayout_Layout_ is a separate group from SmartRefreshLayout_, even though the
     * names share a prefix. By the platform's convention, its layout_ attributes are set on child
     * views, not on the layout itself.
     */
    public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 10586;
    public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 10587;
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
    public static final int Spinner_android_entries              = 10599;
    public static final int Spinner_android_popupBackground      = 10600;
    public static final int Spinner_android_prompt               = 10601;
    public static final int Spinner_android_dropDownWidth        = 10602;
    /**
     * Spinner_popupTheme (10603) and Toolbar_popupTheme (10826) are distinct values, so they
     * cannot be swapped even though the attribute name is the same.
     */
    public static final int Spinner_popupTheme                   = 10603;
    /**
     * State_android_id (10604) and Transition_android_id (10857) name the same attribute with
     * different values. Each is valid only within its own group.
     */
    public static final int State_android_id                     = 10604;
    public static final int State_constraints                    = 10605;
    public static final int StateListDrawable_android_dither     = 10606;
    public static final int StateListDrawable_android_visible    = 10607;
    public static final int StateListDrawable_android_variablePadding = 10608;
    public static final int StateListDrawable_android_constantSize = 10609;
    public static final int StateListDrawable_android_enterFadeDuration = 10610;
    public static final int StateListDrawable_android_exitFadeDuration = 10611;
    public static final int StateListDrawableItem_android_drawable = 10612;
    public static final int StateSet_defaultState                = 10613;
    /**
     * StyledPlayerControlView holds 10614 to 10641, which is 28 entries. Each name matching one in
     * StyledPlayerView has its own number, so the two groups cannot share constants.
     */
    public static final int StyledPlayerControlView_ad_marker_color = 10614;
    public static final int StyledPlayerControlView_ad_marker_width = 10615;
    public static final int StyledPlayerControlView_animation_enabled = 10616;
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
     * This group reuses many attribute names from StyledPlayerControlView, but every value
     * differs. For example, ad_marker_color is 10614 there and 10642 here, an offset of 28. Use
     * the constant of the group being read, not the one with the matching suffix.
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
    /**
     * SwitchMaterial has a single entry here, 10692, which sits right after the SwitchCompat run
     * of 10678 to 10691. The two groups stay separate even though they are adjacent.
     */
    public static final int SwitchMaterial_useMaterialThemeColors = 10692;
    public static final int TabItem_android_icon                 = 10693;
    public static final int TabItem_android_layout               = 10694;
    public static final int TabItem_android_text                 = 10695;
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
    public static final int TextAppearance_android_fontFamily    = 10732;
    public static final int TextAppearance_android_textFontWeight = 10733;
    /**
     * This entry is separate from TextAppearance_android_fontFamily (10732). Reading one index
     * does not cover the other, so a value set through either name needs its own lookup.
     */
    public static final int TextAppearance_fontFamily            = 10734;
    public static final int TextAppearance_fontVariationSettings  = 10735;
    public static final int TextAppearance_textAllCaps            = 10736;
    public static final int TextAppearance_textLocale            = 10737;
    /**
     * These two names are all lowercase and do not match TextAppearance_android_textColor (10725)
     * or TextAppearance_android_textSize (10722). They must be looked up under exactly these
     * names.
     */
    public static final int TextBannerViewStyle_textcolor        = 10738;
    public static final int TextBannerViewStyle_textsize         = 10739;
    public static final int TextInputEditText_textInputLayoutFocusedRectEnabled = 10740;
    /**
     * TextInputLayout_android_enabled (10741) and Slider_android_enabled (10527) share a suffix
     * but not a value. Each group keeps its own numbering.
     */
    public static final int TextInputLayout_android_enabled       = 10741;
    public static final int TextInputLayout_android_textColorHint  = 10742;
    /**
     * These three values run backwards against the declaration order: hint is 10745, minWidth is
     * 10744 and maxWidth is 10743. The TextInputLayout_android_ entries still fill 10741 to 10745
     * with no gap. Anything that treats these as a range must go by the numbers, not by the order
     * of the lines.
     */
    public static final int TextInputLayout_android_hint          = 10745;
    public static final int TextInputLayout_android_minWidth      = 10744;
    public static final int TextInputLayout_android_maxWidth      = 10743;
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
    public static final int ThemeEnforcement_android_textAppearance = 10806;
    public static final int ThemeEnforcement_enforceMaterialTheme = 10807;
    public static final int ThemeEnforcement_enforceTextAppearance = 10808;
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
    public static final int Tooltip_android_textAppearance         = 10839;
    public static final int Tooltip_android_padding                = 10840;
    public static final int Tooltip_android_layout_margin          = 10841;
    public static final int Tooltip_android_minWidth               = 10842;
    public static final int Tooltip_android_minHeight              = 10843;
    public static final int Tooltip_android_text                 = 10844;
    public static final int Tooltip_backgroundTint               = 10845;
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
    /**
     * This is the highest value, 10867. Keeping the sequence free of gaps means the next entry
     * takes 10868, and inserting one in the middle shifts every later number.
     */
    public static final int Transition_transitionFlags            = 10867;
  }
}
