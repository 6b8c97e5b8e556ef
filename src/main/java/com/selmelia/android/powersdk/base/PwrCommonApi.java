package com.selmelia.android.powersdk.base;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 用户中心(UC)的公共接口，基地址为配置中的ucUrl
 */
public interface PwrCommonApi {

    /**
     * 单点登录地址：appId、type、redirectUri，返回data.url
     */
    @POST("uc/sso/uri")
    @FormUrlEncoded
    Observable<PWRBaseResponse<JSONObject>> getUri(@Header("Authorization") String authorization, @FieldMap Map<String, Object> params);

    /**
     * 用refreshCookie换新的登录凭证，返回登录用户
     */
    @POST("uc/token/refresh")
    @FormUrlEncoded
    Observable<PWRBaseResponse<JSONObject>> refreshToken(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);
}
