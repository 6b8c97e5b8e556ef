/*
 * Each id constant is a distinct int from 5000 to 5030, assigned in alphabetical order of name.
 * Annotation arguments must be compile-time constants, which the R.id fields of a library module
 * are not.
 */
package com.selmelia.android.powersdk.contact;

/**
 * ButterKnife的资源id常量，仅在编译期供@BindView/@OnClick使用；运行时的绑定使用R.id
 */
public final class R2 {
  /**
   * Similar names such as okBtn, ok_btn and sgc_ok_btn are separate ids with separate values, so
   * mixing them up binds the wrong view.
   */
  public static final class id {
    public static final int address_list_view = 5000;
    public static final int appBarLayout = 5001;
    public static final int bottomLayout = 5002;
    public static final int cancelBtn = 5003;
    public static final int cancelImg = 5004;
    public static final int circleCheckBox = 5005;
    public static final int fixedToolBar = 5006;
    public static final int header = 5007;
    public static final int header_view_second = 5008;
    public static final int iconIv = 5009;
    public static final int nestedScrollView = 5010;
    public static final int okBtn = 5011;
    public static final int ok_btn = 5012;
    public static final int pbc_h = 5013;
    public static final int pbc_lv = 5014;
    public static final int pwrHeaderView = 5015;
    public static final int pwr_rv_address_item = 5016;
    public static final int recyclerView = 5017;
    public static final int rl_circle_item_show = 5018;
    public static final int searchEdText = 5019;
    public static final int search_ll = 5020;
    public static final int selectedRl = 5021;
    public static final int selectedTv = 5022;
    public static final int selected_rl = 5023;
    public static final int selected_tv = 5024;
    public static final int sendBtn = 5025;
    public static final int sgc_ok_btn = 5026;
    public static final int sgc_selected_rl = 5027;
    public static final int sgc_selected_tv = 5028;
    public static final int tabViewPager = 5029;
    public static final int tipLayout = 5030;
  }
}
