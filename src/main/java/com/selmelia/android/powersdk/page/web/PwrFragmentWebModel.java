/*
 * Asks the backend for a full page URL and hands it back through a listener. requestFullUrl builds
 * a parameter map and sends it with the given cookie through the API service on an IO thread. It
 * delivers the outcome on the Android main thread, so the listener may touch views directly.
 */
package com.selmelia.android.powersdk.page.web;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrCommonApi;
import com.selmelia.android.powersdk.base.activity.PWRBaseModel;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.util.net.PWRBaseHttpUtil;
import com.selmelia.android.powersdk.base.util.net.PWRBaseObserver;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PwrFragmentWebModel extends PWRBaseModel {

    /**
     * callBack may be null, and each branch checks it before reporting, so a null listener just
     * drops the result.
     */
    public static void requestFullUrl(String appId, String redirectUrl,String mobileCookie, final PWRBaseApiListener<String> callBack){
        Map<String, Object> datas = new HashMap<>();
        if (!PwrValidateUtil.isBlank(appId)) {
            datas.put("appId", appId);
        }
        // type is always sent as 3. appId and redirectUri are left out of the map when blank
        // rather than sent empty.
        datas.put("type", 3);
        if (!PwrValidateUtil.isBlank(redirectUrl)) {
            datas.put("redirectUri", redirectUrl);
        }
        PWRBaseHttpUtil.getUcApiService(PwrCommonApi.class).getUri(mobileCookie,datas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PWRBaseObserver<JSONObject>() {
                    @Override
                    public void onSuccess(PWRBaseResponse<JSONObject> response) throws Exception {
                        JSONObject jsonObject = response.getData();
                        // A response with no data counts as a failure, so onSuccess is only
                        // reached with a payload present.
                        if (PwrValidateUtil.isEmpty(jsonObject)) {
                            if(callBack != null) {
                                callBack.onFail("empty response data");
                            }
                            return;
                        }
                        // The URL is read from the "url" key. If that key is absent, fastjson
                        // returns null and the listener still gets onSuccess with null.
                        String url = jsonObject.getString("url");
                        if(callBack != null) {
                            callBack.onSuccess(url);
                        }
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        if(callBack != null) {
                            // Network and server errors reach the listener only as the exception
                            // message.
                            callBack.onFail(e.getMessage());
                        }
                    }
                });
    }
}
