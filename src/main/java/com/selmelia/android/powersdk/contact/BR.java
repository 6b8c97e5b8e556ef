/*
 * Assigns each data-binding variable name a fixed int id. _all is 0, and the other 40 names run
 * from 1 to 40 in ASCII order, so the capitalised PwrTemplateVM takes 1 ahead of every lower-case
 * name. The ids are consecutive and unique, so each one names exactly one variable.
 */
package com.selmelia.android.powersdk.contact;

public class BR {
  /**
   * Id 0 is the data-binding signal that every bound property changed.
   */
  public static final int _all = 0;

  public static final int PwrTemplateVM = 1;

  public static final int aboutInfo = 2;

  public static final int account = 3;

  public static final int accountViewModel = 4;

  public static final int chatSetVM = 5;

  public static final int className = 6;

  public static final int clickListener = 7;

  public static final int contactFragmentViewModel = 8;

  public static final int dept = 9;

  public static final int deptName = 10;

  public static final int duty = 11;

  public static final int email = 12;

  public static final int emailViewModel = 13;

  public static final int handles = 14;

  public static final int keyValueDto = 15;

  public static final int meViewModel = 16;

  public static final int modifyPwd = 17;

  public static final int msg = 18;

  public static final int name = 19;

  public static final int notice = 20;

  public static final int noticeViewModel = 21;

  public static final int onClickListener = 22;

  public static final int phone = 23;

  public static final int picUrl = 24;

  public static final int searchViewModel = 25;

  public static final int setPhone = 26;

  public static final int setting = 27;

  public static final int splashViewModel = 28;

  public static final int studentName = 29;

  public static final int tableVM = 30;

  public static final int unitInfo = 31;

  public static final int unitName = 32;

  public static final int unsubscribe = 33;

  public static final int user = 34;

  public static final int userDetail = 35;

  public static final int userDetailViewModel = 36;

  /**
   * userinfo differs from userDetail only in case and lands at 37, after userDetailViewModel,
   * because upper-case D sorts before lower-case i.
   */
  public static final int userinfo = 37;

  public static final int vcodeViewModel = 38;

  public static final int view = 39;

  public static final int vm = 40;
}
