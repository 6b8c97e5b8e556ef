package com.selmelia.android.powersdk.page;

import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 网关接口，基地址为powerAppGateway
 */
public interface PWRApiService {

    /**
     * 登录页及首页配置(登录方式、底部tab、频道标签、用户中心地址等)
     *
     * @param type  1：应用端
     * @param appId 应用id
     */
    @GET("power/app/loginPage")
    Observable<PWRBaseResponse<JSONObject>> loginPage(@Query("type") int type, @Query("appId") String appId);
}
