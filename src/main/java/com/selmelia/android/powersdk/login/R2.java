/*
 * Holds integer id constants for the login module's views, grouped in the nested id class, for use
 * as annotation arguments where a constant expression is required. Nothing here runs at runtime
 * beyond reading these constants.
 */
package com.selmelia.android.powersdk.login;

/**
 * ButterKnife的资源id常量，仅在编译期供@BindView/@OnClick使用；运行时的绑定使用R.id
 */
public final class R2 {
  /**
   * Each field is static final int, so it is a compile-time constant that javac can inline into
   * annotations. Changing a value here does not change which view R.id resolves to at runtime.
   */
  public static final class id {
    public static final int account_et = 2392;
    public static final int account_login = 3000;
    public static final int agree = 2421;
    public static final int agree_ll = 2422;
    public static final int agree_tv = 2423;
    public static final int email_forget = 3001;
    public static final int email_login = 3002;
    public static final int forget_pass = 3003;
    public static final int forget_select = 3004;
    public static final int get_vcode = 3005;
    public static final int header_view = 3006;
    public static final int idcard_login = 3007;
    public static final int line = 3008;
    public static final int login_btn = 2668;
    public static final int login_icon = 2670;
    public static final int login_select = 3009;
    public static final int phone_forget = 3010;
    public static final int phone_login = 3011;
    public static final int pwd_bottom = 3012;
    public static final int pwd_et = 2790;
    public static final int pwr_input = 2792;
    public static final int refresh_vcode = 3013;
    public static final int region_layout = 2804;
    public static final int register_tv = 2805;
    public static final int return_rl = 2808;
    public static final int scroll_view = 2826;
    public static final int spinner_area = 2857;
    public static final int third_login_recycler_view = 3014;
    public static final int toggle_pwd = 2937;
    public static final int tv_phone = 3015;
    public static final int vcode_bottom = 3016;
    public static final int vcode_hint = 3017;
    public static final int vcode_login = 3018;
    public static final int verifyCode = 3019;
    public static final int welcome_tx = 2986;
  }
}
