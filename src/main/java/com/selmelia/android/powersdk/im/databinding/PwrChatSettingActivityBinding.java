/*
 * Gives typed access to the views of the pwr_chat_setting_activity layout and to the PwrChatSetVM
 * bound to it. The static inflate methods build a new view tree from that layout, and bind wraps a
 * tree that already exists. Each overload without a component argument uses DataBindingUtil's
 * default component. The view fields come in once through the constructor. setChatSetVM is left to
 * a subclass, while getChatSetVM reads mChatSetVM.
 */
package com.selmelia.android.powersdk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.ui.chat.PwrChatSetVM;

public abstract class PwrChatSettingActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final TextView briefTag;

  @NonNull
  public final TextView briefText;

  @NonNull
  public final ImageView chatIcon;

  @NonNull
  public final TextView chatName;

  @NonNull
  public final RelativeLayout chatRecordTxt;

  @NonNull
  public final CheckBox chatTopCb;

  @NonNull
  public final RelativeLayout chatTopLayout;

  @NonNull
  public final RelativeLayout clearMsgLayout;

  @NonNull
  public final LinearLayout createGroupLl;

  @NonNull
  public final LinearLayout file;

  @NonNull
  public final CheckBox forbiddenMsgCb;

  @NonNull
  public final LinearLayout forbiddenMsgLayout;

  @NonNull
  public final LinearLayout groupBriefLayout;

  @NonNull
  public final RelativeLayout groupInfoRl;

  @NonNull
  public final LinearLayout groupManagerLayout;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final RelativeLayout groupNameLayout;

  @NonNull
  public final TextView groupNameTag;

  @NonNull
  public final LinearLayout groupQrcodeLayout;

  /**
   * The page header uses the component library's PwrPageHeaderView rather than a platform widget.
   */
  @NonNull
  public final PwrPageHeaderView headView;

  @NonNull
  public final RelativeLayout leaveBtn;

  @NonNull
  public final LinearLayout link;

  @NonNull
  public final GridView memImgView;

  @NonNull
  public final TextView memberNum;

  @NonNull
  public final RelativeLayout memberNumLayout;

  @NonNull
  public final LinearLayout msg;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LinearLayout picVid;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout singleInfoLl;

  @Bindable
  protected PwrChatSetVM mChatSetVM;

  /**
   * The view arguments come in the same order as the fields are declared and are assigned one to
   * one. Adding or removing a view means changing the parameter list, the assignments and every
   * caller in step. _localFieldCount is passed on to ViewDataBinding unchanged.
   */
  protected PwrChatSettingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarIv, TextView briefTag, TextView briefText, ImageView chatIcon, TextView chatName,
      RelativeLayout chatRecordTxt, CheckBox chatTopCb, RelativeLayout chatTopLayout,
      RelativeLayout clearMsgLayout, LinearLayout createGroupLl, LinearLayout file,
      CheckBox forbiddenMsgCb, LinearLayout forbiddenMsgLayout, LinearLayout groupBriefLayout,
      RelativeLayout groupInfoRl, LinearLayout groupManagerLayout, TextView groupName,
      RelativeLayout groupNameLayout, TextView groupNameTag, LinearLayout groupQrcodeLayout,
      PwrPageHeaderView headView, RelativeLayout leaveBtn, LinearLayout link, GridView memImgView,
      TextView memberNum, RelativeLayout memberNumLayout, LinearLayout msg, TextView nameTv,
      LinearLayout picVid, RelativeLayout rootLayout, ScrollView scrollView,
      LinearLayout singleInfoLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.briefTag = briefTag;
    this.briefText = briefText;
    this.chatIcon = chatIcon;
    this.chatName = chatName;
    this.chatRecordTxt = chatRecordTxt;
    this.chatTopCb = chatTopCb;
    this.chatTopLayout = chatTopLayout;
    this.clearMsgLayout = clearMsgLayout;
    this.createGroupLl = createGroupLl;
    this.file = file;
    this.forbiddenMsgCb = forbiddenMsgCb;
    this.forbiddenMsgLayout = forbiddenMsgLayout;
    this.groupBriefLayout = groupBriefLayout;
    this.groupInfoRl = groupInfoRl;
    this.groupManagerLayout = groupManagerLayout;
    this.groupName = groupName;
    this.groupNameLayout = groupNameLayout;
    this.groupNameTag = groupNameTag;
    this.groupQrcodeLayout = groupQrcodeLayout;
    this.headView = headView;
    this.leaveBtn = leaveBtn;
    this.link = link;
    this.memImgView = memImgView;
    this.memberNum = memberNum;
    this.memberNumLayout = memberNumLayout;
    this.msg = msg;
    this.nameTv = nameTv;
    this.picVid = picVid;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.singleInfoLl = singleInfoLl;
  }

  /**
   * Left to a subclass; the annotation allows null.
   */
  public abstract void setChatSetVM(@Nullable PwrChatSetVM chatSetVM);

  @Nullable
  public PwrChatSetVM getChatSetVM() {
    return mChatSetVM;
  }

  /**
   * When root is null, LayoutInflater attaches nothing, whatever attachToRoot says.
   */
  @NonNull
  public static PwrChatSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PwrChatSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the other inflateInternal call with the same layout
    // id. They differ only in parent, attach flag and component.
    return ViewDataBinding.<PwrChatSettingActivityBinding>inflateInternal(inflater, R.layout.pwr_chat_setting_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, through the deprecated two-argument form.
   */
  @NonNull
  public static PwrChatSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PwrChatSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PwrChatSettingActivityBinding>inflateInternal(inflater, R.layout.pwr_chat_setting_activity, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of inflating a new one.
   */
  public static PwrChatSettingActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PwrChatSettingActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the same layout id as the inflate methods and casts the base result to this type.
    return (PwrChatSettingActivityBinding)bind(component, view, R.layout.pwr_chat_setting_activity);
  }
}
