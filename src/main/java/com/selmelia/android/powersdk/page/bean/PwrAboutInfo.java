package com.selmelia.android.powersdk.page.bean;

import androidx.databinding.BaseObservable;

import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.component.util.PWRDateUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import java.util.Date;

public class PwrAboutInfo extends BaseObservable {


    public String getVersion() {
        return PwrEnvConfigManager.getInstance().getAppName() + "v" + PwrEnvConfigManager.getInstance().getAppVer();
    }

    public String getCopyRight() {
        String curYear =  PWRDateUtil.date2Str("yyyy", new Date());
        if(PwrValidateUtil.isBlank(curYear)){
            curYear = "";
        }
        String startYear = PwrEnvConfigManager.getInstance().getAppStartYear();
        if(PwrValidateUtil.isBlank(startYear)){
            startYear = curYear;
        }
        // A start year A that differs from the current year B yields the range "A-B". A blank
        // start year became B above, so only the single year is shown.
        if(!startYear.equals(curYear)){
            startYear = startYear + "-" + curYear;
        }
        return PwrEnvConfigManager.getInstance().getCompanyName() + "\nCopyRight © " + startYear;
    }

    public String getBeiAn(){
        String beian = PwrEnvConfigManager.getInstance().getBeiAnNum();
        if(PwrValidateUtil.isBlank(beian)){
            // A blank filing number gives an empty string, not a label with nothing after it.
            return "";
        }
        return "ICP备案号：" + beian;
    }
}
