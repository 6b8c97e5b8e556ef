/*
 * Holds no state of its own; it only passes the Application to PWRBaseViewModel for the me tab's
 * binding.
 */
package com.selmelia.android.powersdk.page.me;

import android.app.Application;

import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;

/**
 * View model of the me tab.
 */
public class PWRFragmentMeViewModel extends PWRBaseViewModel {
    public PWRFragmentMeViewModel(Application application) {
        super(application);
    }
}
