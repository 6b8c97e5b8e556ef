/*
 * Route service registered with ARouter under the edit-wrong-picture path. When run, it reads a
 * WebView, a JSON data string and a file name from the params and passes them to
 * PwrWrongUtil.editWrongNotePicture. init and refreshLocalData do nothing.
 */
package net.quatenex.netstudy.wrongnote.impl;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;

import net.quatenex.netstudy.wrongnote.wrong.PwrWrongUtil;

@Route(path = RouterConstant.ROUTE_EDIT_WRONG_PIC)
public class PwrEditWrongPicImp implements PwrRouteService {

    @Override
    public void run(Context context, String path, JSONObject params, PwrCommonCallBack pwrCommonCallBack) {
        String fileName = "";
        String jsonData = "";
        WebView webView = null;
        if(params != null){
            // params.get returns a plain Object, so the value under this key must be a WebView or
            // the cast throws ClassCastException.
            webView = (WebView)params.get("webView");
            jsonData = params.getString("jsonData");
            fileName = params.getString("fn");
        }
        // Requires an Activity context because of the cast; jsonData is handed over as a string,
        // not parsed here.
        PwrWrongUtil.editWrongNotePicture((Activity)context,jsonData, fileName, webView);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void refreshLocalData() {

    }
}
