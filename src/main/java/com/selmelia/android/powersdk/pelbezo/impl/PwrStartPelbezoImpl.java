/*
 * Route service that reads "wxbProtocol" and "param" from the request JSON and dispatches to the
 * matching PelbezoUtil entry point. Every outcome reaches the caller through onSuccess with a
 * PwrResults marked true. The real result is the "status" and "msg" inside its JSON, so callers
 * must inspect those fields to detect failure.
 */
package com.selmelia.android.powersdk.pelbezo.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.pelbezo.PelbezoCallBack;
import com.selmelia.android.powersdk.pelbezo.PelbezoUtil;

/**
 * 启动无线宝
 */
@Route(path = RouterConstant.ROUTE_START_PELBEZO)
public class PwrStartPelbezoImpl implements PwrRouteService {

    /**
     * Nothing to initialise; all work happens in run.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void refreshLocalData() {

    }

    @Override
    public void run(Context context, String currentUrl, JSONObject json, PwrCommonCallBack callBack) {
        // With a null json the protocol stays empty, no branch matches, and callBack receives a
        // "fail" status.
        String wxbProtocol = "";
        JSONObject param = null;
        if (json != null) {
            wxbProtocol = json.getString("wxbProtocol");
            param = json.getJSONObject("param");
        }
        // Adapts the PelbezoCallBack status and message into the {"status","msg"} JSON; a null
        // callBack means results are silently dropped.
        PelbezoCallBack resultCallBack = (status, message) -> {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("status", status);
            jsonResult.put("msg", message);
            if (callBack != null) {
                callBack.onSuccess(new PwrResults(true, "", jsonResult));
            }
        };

        // Protocol matching here is exact and case-sensitive, unlike the case-insensitive check in
        // PelbezoUtil.startWxb.
        if ("android.intent.category.PELBEZO.LOGIN".equals(wxbProtocol)) {
            // If "param" is missing, PelbezoUtil returns without invoking resultCallBack, so the
            // caller receives no reply at all.
            PelbezoUtil.startPelbezo(param, resultCallBack);
        } else if ("android.intent.category.PELBEZO.RUN".equals(wxbProtocol)) {
            PelbezoUtil.startPelbezoRun(param, resultCallBack);
        } else if ("android.intent.category.PELBEZO.UND".equals(wxbProtocol)) {
            PelbezoUtil.startPelbezoUnd(param, resultCallBack);
        } else if (callBack != null) {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("status", "fail");
            jsonResult.put("msg", "unsupported wxbProtocol");
            callBack.onSuccess(new PwrResults(true, "", jsonResult));
        }
    }

}
