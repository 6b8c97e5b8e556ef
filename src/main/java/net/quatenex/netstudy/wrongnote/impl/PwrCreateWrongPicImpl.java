/*
 * Route service registered with ARouter under the create-wrong-picture path. When run, it reads a
 * WebView, a path format, grade and subject codes and a file name from the JSON params. It passes
 * them to PwrWrongUtil.createWrongNotePicture. init and refreshLocalData do nothing.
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

@Route(path = RouterConstant.ROUTE_CREATE_WRONG_PIC)
public class PwrCreateWrongPicImpl implements PwrRouteService {
    @Override
    public void run(Context context, String path, JSONObject params, PwrCommonCallBack pwrCommonCallBack) {
        String fileName = "";
        String pathFormat = "";
        String gradeCode = "";
        String subjectCode = "";
        WebView webView = null;
        if(params != null){
            // params.get returns a plain Object, so the caller must store an actual WebView under
            // this key or the cast throws ClassCastException.
            webView = (WebView)params.get("webView");
            pathFormat = params.getString("pathFormat");
            gradeCode = params.getString("gradeCode");
            subjectCode = params.getString("subjectCode");
            fileName = params.getString("fn");
        }
        // The context is cast to Activity, so the route must be run with an Activity; only a null
        // params object leaves the empty-string defaults.
        PwrWrongUtil.createWrongNotePicture((Activity)context,pathFormat,gradeCode,subjectCode,fileName,webView);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void refreshLocalData() {

    }
}
