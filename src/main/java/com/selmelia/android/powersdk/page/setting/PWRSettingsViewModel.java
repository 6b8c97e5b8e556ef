package com.selmelia.android.powersdk.page.setting;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;

/**
 * View model of the settings page: chatEnable shows the message settings when the app has the
 * message module.
 */
public class PWRSettingsViewModel extends PWRBaseViewModel {
    public final ObservableField<Boolean> chatEnable = new ObservableField<>(PwrEnvConfigManager.getInstance().isIncludeMsgModule());

    public PWRSettingsViewModel(Application application) {
        super(application);
    }
}
