/*
 * Abstract binding for the settings screen, with typed fields for the login button and eight
 * PWRSettingItem rows, plus the PWRSettingsViewModel variable passed through setSetting. This
 * module's mapper builds PwrAcSettingBindingImpl for the pwr_ac_setting layout with a matching
 * tag.
 */
package com.selmelia.android.powersdk.page.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selmelia.android.powersdk.component.ui.item.PWRSettingItem;
import com.selmelia.android.powersdk.page.setting.PWRSettingsViewModel;

/**
 * Binding for layout pwr_ac_setting. Each view field is assigned once in the constructor.
 */
public abstract class PwrAcSettingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLogin;

  @NonNull
  public final PWRSettingItem tvAbout;

  @NonNull
  public final PWRSettingItem tvCommon;

  @NonNull
  public final PWRSettingItem tvIm;

  @NonNull
  public final PWRSettingItem tvInfoCollection;

  @NonNull
  public final PWRSettingItem tvInfoShare;

  @NonNull
  public final PWRSettingItem tvNotice;

  @NonNull
  public final PWRSettingItem tvPermission;

  @NonNull
  public final PWRSettingItem tvSafe;

  /**
   * There is no getter, so callers can set the model but cannot read it back through this type.
   */
  @Bindable
  protected PWRSettingsViewModel mSetting;

  /**
   * The nine views come in a fixed order: the button first, then the rows alphabetically. The
   * subclass's constructor arguments must follow this order.
   */
  protected PwrAcSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLogin, PWRSettingItem tvAbout, PWRSettingItem tvCommon, PWRSettingItem tvIm,
      PWRSettingItem tvInfoCollection, PWRSettingItem tvInfoShare, PWRSettingItem tvNotice,
      PWRSettingItem tvPermission, PWRSettingItem tvSafe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.tvAbout = tvAbout;
    this.tvCommon = tvCommon;
    this.tvIm = tvIm;
    this.tvInfoCollection = tvInfoCollection;
    this.tvInfoShare = tvInfoShare;
    this.tvNotice = tvNotice;
    this.tvPermission = tvPermission;
    this.tvSafe = tvSafe;
  }

  public abstract void setSetting(@Nullable PWRSettingsViewModel setting);
}
