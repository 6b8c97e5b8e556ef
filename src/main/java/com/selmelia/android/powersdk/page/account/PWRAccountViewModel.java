package com.selmelia.android.powersdk.page.account;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;

/**
 * View model of the account pages: chatEnable tells whether the app has the message module.
 */
public class PWRAccountViewModel extends PWRBaseViewModel {
    public final MutableLiveData<Boolean> chatEnable = new MutableLiveData<>(PwrEnvConfigManager.getInstance().isIncludeMsgModule());

    public PWRAccountViewModel(Application application) {
        super(application);
    }
}
