package com.selmelia.android.powersdk.login;

import com.selmelia.android.powersdk.component.net.PWRBaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 用户中心(UC)登录相关接口，基地址为配置中的ucUrl
 */
public interface PwrLoginApiService {

    /**
     * 获取图形(滑块或文字)验证码
     */
    @POST("uc/captcha/get")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> getImgVerifyCode(@FieldMap Map<String, Object> params);

    /**
     * 发送短信验证码
     */
    @POST("uc/sms/send")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> getVcode(@FieldMap Map<String, Object> params);

    /**
     * 发送邮箱验证码
     */
    @POST("uc/email/send")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> getEmailVcode(@FieldMap Map<String, Object> params);

    /**
     * 账号密码登录，d2为RSA加密后的密码
     */
    @POST("uc/login")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> login(@FieldMap Map<String, Object> params);

    /**
     * 第三方账号登录
     */
    @POST("uc/login/third")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> thirdLogin(@FieldMap Map<String, Object> params);

    /**
     * 验证码登录，code为"账号|验证码|login"
     */
    @POST("uc/login/vcode")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> vcodeLogin(@FieldMap Map<String, Object> params);

    /**
     * 首次登录，向绑定的手机发送验证码
     */
    @POST("uc/firstLogin/sendCode")
    Observable<PWRBaseResponse<Object>> sendVerificationCode(@Header("Authorization") String authorization);

    /**
     * 首次登录校验手机验证码，返回是否需要重置密码
     */
    @POST("uc/firstLogin/check")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> firstLoginCheckPhoneCode(@Header("Authorization") String authorization,
                                                                 @FieldMap Map<String, Object> params);

    /**
     * 用临时凭证换取正式凭证
     */
    @POST("uc/token/formal")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> getFormalToke(@Header("Authorization") String authorization,
                                                      @FieldMap Map<String, Object> params);

    /**
     * 校验验证码，返回重置密码用的uuid
     */
    @POST("uc/code/check")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> checkVerificationCode(@FieldMap Map<String, Object> params);

    /**
     * 已登录用户：向新手机发送验证码
     */
    @POST("uc/account/phone/sendCode")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> sendCodeSetPhone(@Header("Authorization") String authorization,
                                                         @FieldMap Map<String, Object> params);

    /**
     * 已登录用户：向新邮箱发送验证码
     */
    @POST("uc/account/email/sendCode")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> sendEmailCode(@Header("Authorization") String authorization,
                                                      @FieldMap Map<String, Object> params);

    /**
     * 已登录用户：更换手机
     */
    @POST("uc/account/phone/change")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> changePhone(@Header("Authorization") String authorization,
                                                    @FieldMap Map<String, Object> params);

    /**
     * 已登录用户：更换邮箱
     */
    @POST("uc/account/email/change")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> changeEmail(@Header("Authorization") String authorization,
                                                    @FieldMap Map<String, Object> params);

    /**
     * 设置新密码：找回密码带uuid，强制重置带临时凭证和原密码
     */
    @POST("uc/password/reset")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> resetPassword(@Header("Authorization") String authorization,
                                                      @FieldMap Map<String, Object> params);

    /**
     * 已登录用户：验证原密码后修改密码
     */
    @POST("uc/password/modify")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> modifyPassword(@Header("Authorization") String authorization,
                                                       @FieldMap Map<String, Object> params);

    /**
     * 已登录用户：校验密码(注销帐号前)
     */
    @POST("uc/password/check")
    @FormUrlEncoded
    Observable<PWRBaseResponse<Object>> checkPassword(@Header("Authorization") String authorization,
                                                     @FieldMap Map<String, Object> params);

    /**
     * 已登录用户：注销帐号，需先校验密码
     */
    @POST("uc/account/unsubscribe")
    Observable<PWRBaseResponse<Object>> unsubscribe(@Header("Authorization") String authorization);
}
