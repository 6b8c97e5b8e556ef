/*
 * Shared model whose refreshToken posts the given headers and form fields to the user-centre
 * refresh endpoint. The request runs on the IO scheduler and the outcome is delivered on the main
 * thread. On success the new cookies are merged into the saved logged-in user, which is then
 * persisted and handed to the listener. If no user is saved, the parsed response itself is
 * returned.
 */
package com.selmelia.android.powersdk.base.activity;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrCommonApi;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.net.PWRBaseHttpUtil;
import com.selmelia.android.powersdk.base.util.net.PWRBaseObserver;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Model基类：各页面共用的接口
 */
public class PWRBaseModel {

    /**
     * 刷新token：headers带Authorization=refreshCookie。成功后新的凭证写入当前登录用户并保存
     */
    public void refreshToken(PWRUcApiListener<PwrLoginedUser> listener, Map<String, Object> loginParam, Map<String, Object> headers) {
        PWRBaseHttpUtil.getUcApiService(PwrCommonApi.class).refreshToken(headers, loginParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PWRBaseObserver<JSONObject>() {
                    @Override
                    public void onSuccess(PWRBaseResponse<JSONObject> value) throws Exception {
                        JSONObject data = value.getData();
                        // Missing data is reported through onFail with a message. Transport and
                        // HTTP errors reach onError instead.
                        if (data == null) {
                            listener.onFail("服务器返回数据错误");
                            return;
                        }
                        PwrLoginedUser refreshed = data.toJavaObject(PwrLoginedUser.class);
                        PwrLoginedUser loginedUser = LoginedUserUtils.getLoginedUser(PWRContextUtil.getApplication());
                        if (loginedUser != null) {
                            // mobileCookie is always overwritten, even with null. refreshCookie is
                            // kept unless the response carries a new one.
                            loginedUser.setMobileCookie(refreshed.getMobileCookie());
                            if (refreshed.getRefreshCookie() != null) {
                                loginedUser.setRefreshCookie(refreshed.getRefreshCookie());
                            }
                            LoginedUserUtils.refreshLoginedUser(loginedUser);
                            // The listener then receives the merged saved user, which keeps any
                            // fields the response lacks.
                            refreshed = loginedUser;
                        }
                        listener.onSuccess(refreshed);
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        listener.onError(e);
                    }
                });
    }
}
