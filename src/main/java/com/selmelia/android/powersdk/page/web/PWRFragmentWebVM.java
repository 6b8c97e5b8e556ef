/*
 * Holds the view state for a web-page fragment. An observable flag controls whether a row of
 * sub-tabs is shown, and it is switched on when a tab property carries web-view tabs. Full-URL
 * requests are passed to the model's static call, which reports back through the given listener.
 */
package com.selmelia.android.powersdk.page.web;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrTabProperty;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

public class PWRFragmentWebVM extends PWRBaseViewModel {

    private final ObservableField<Boolean> subTabVisible = new ObservableField<>(false);

    public PWRFragmentWebVM(Application application) {
        super(application);
    }

    public void setSubTabVisible(boolean visible) {
        subTabVisible.set(visible);
    }

    public boolean getSubTabVisible() {
        // Boolean.TRUE.equals turns a null stored value into false, so this getter never unboxes
        // null.
        return Boolean.TRUE.equals(subTabVisible.get());
    }

    /**
     * Can only turn the flag on. A null property or a blank tab value leaves the current value as
     * it is, so an earlier true stays true.
     */
    public void setProperty(PwrTabProperty property) {
        if (property != null) {
            if (!PwrValidateUtil.isBlank(property.getWebViewTabs())) {
                setSubTabVisible(true);
            }
        }
    }

    public void requestFullUrl(String appId, String redirectUrl, String mobileCookie, PWRBaseApiListener<String> callBack) {
        PwrFragmentWebModel.requestFullUrl(appId, redirectUrl, mobileCookie, callBack);
    }

}
