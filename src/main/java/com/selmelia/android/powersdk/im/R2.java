/*
 * Holds integer view ids for ButterKnife annotations in this module, one constant per view name
 * inside the nested id class.
 */
package com.selmelia.android.powersdk.im;

/**
 * ButterKnife的资源id常量，仅在编译期供@BindView/@OnClick使用；运行时的绑定使用R.id
 */
public final class R2 {
  /**
   * Each constant's name has to match a view id used by the layouts that ButterKnife binds. The
   * values only need to be distinct compile-time constants, because Java annotation arguments must
   * be constants.
   */
  public static final class id {
    public static final int avatarIv = 4000;
    public static final int contentEt = 4001;
    public static final int createGroupBtn = 4002;
    public static final int fileNameTv = 4003;
    public static final int fileSizeTv = 4004;
    public static final int fileTypeIv = 4005;
    public static final int group_name = 4006;
    public static final int headView = 4007;
    public static final int headerView = 4008;
    public static final int joinGroupBtn = 4009;
    public static final int loginBtn = 4010;
    public static final int mem_img_view = 4011;
    public static final int member_num_layout = 4012;
    public static final int openFileBtn = 4013;
    public static final int recyclerView = 4014;
    public static final int rightBtn = 4015;
    public static final int rootLayout = 4016;
    public static final int sendBtn = 4017;
    public static final int sessionLayout = 4018;
    public static final int user_icon = 4019;
    public static final int user_name = 4020;
  }
}
