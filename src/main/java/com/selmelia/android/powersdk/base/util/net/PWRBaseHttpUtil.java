package com.selmelia.android.powersdk.base.util.net;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit：Ld接口的基地址是网关(powerAppGateway)，UC接口的基地址是用户中心(ucUrl)。
 * 地址在运行中可以改变(切换区域、重新拉取配置)，所以每次按当前地址取Retrofit
 */
public class PWRBaseHttpUtil {
    private static OkHttpClient okHttpClient;
    private static final Map<String, Retrofit> retrofitMap = new HashMap<>();

    public static synchronized void initRetrofit() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }

    private static synchronized Retrofit getRetrofit(String baseUrl) {
        initRetrofit();
        if (PwrValidateUtil.isBlank(baseUrl)) {
            baseUrl = "http://localhost/";
        } else if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    //网关接口
    public static <T> T getLdApiService(Class<T> service) {
        return getRetrofit(PwrEnvConfigManager.getInstance().getPowerAppGateway()).create(service);
    }

    //用户中心接口
    public static <T> T getUcApiService(Class<T> service) {
        return getRetrofit(PwrEnvConfigManager.getInstance().getUcUrl()).create(service);
    }
}
