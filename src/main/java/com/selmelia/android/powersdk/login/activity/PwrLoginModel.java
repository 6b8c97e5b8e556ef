/*
 * Shared data layer of the login screens. getApi and request carry every user-center call: the
 * call runs on an IO thread, and its data field is converted to the requested class and handed to
 * the listener on the main thread. After a login succeeds, doAfterLogin stores the returned user
 * and the selected region. goMainPage then either returns a result to the page that asked for
 * login or opens the main page, and it closes the login pages. logout ends the session and reopens
 * the login page.
 */
package com.selmelia.android.powersdk.login.activity;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.PWRActivityManager;
import com.selmelia.android.powersdk.base.util.net.PWRBaseHttpUtil;
import com.selmelia.android.powersdk.base.util.net.PWRBaseObserver;
import com.selmelia.android.powersdk.component.net.PWRBaseResponse;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;
import com.selmelia.android.powersdk.login.PwrLoginApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录模块的数据层：用户中心接口调用、登录后保存用户、登录后跳转
 */
public class PwrLoginModel {

    /**
     * 登录过程中的页面，登录成功后一起关闭
     */
    private static final String[] LOGIN_PAGES = {"PWRLoginActivity", "PwrThirdLoginActivity", "PWRFindPasswordActivity",
            "PWRLoginVcodeActivity"};

    public static PwrLoginApiService getApi() {
        return PWRBaseHttpUtil.getUcApiService(PwrLoginApiService.class);
    }

    /**
     * 当前登录用户的凭证，已登录时修改手机/邮箱使用
     */
    public static String getAuthorization() {
        // Read through LoginedUserUtils on each call, so it follows whichever user is currently
        // saved; with no saved user, the result is an empty string.
        PwrLoginedUser user = LoginedUserUtils.getLoginedUser(PWRContextUtil.getApplication());
        return user != null ? user.getMobileCookie() : "";
    }

    /**
     * 发起请求，把返回的data转成type类型交给listener。
     * 接口返回错误时，PWRUcApiListener走onError(携带错误数据)，其他listener走onFail
     */
    public static <T> void request(Observable<PWRBaseResponse<Object>> call, Class<T> type, PWRBaseApiListener<T> listener) {
        // subscribeOn puts the network work on the IO scheduler and observeOn moves the callbacks
        // to the main thread, so listeners may update views directly.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PWRBaseObserver<Object>() {
                    @Override
                    public void onSuccess(PWRBaseResponse<Object> response) throws Exception {
                        Object data = response.getData();
                        // A response with no data is treated as a failure even when the call
                        // itself succeeded, so a listener never receives null through onSuccess.
                        if (data == null) {
                            listener.onFail("服务器返回数据错误");
                            return;
                        }
                        // Converts by serializing data to JSON text and parsing that text as type,
                        // so a map from the response becomes the target bean. A parse error
                        // propagates out of onSuccess, which is declared to throw.
                        listener.onSuccess(JSON.parseObject(JSON.toJSONString(data), type));
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        if (listener instanceof PWRUcApiListener) {
                            ((PWRUcApiListener<T>) listener).onError(e);
                        } else {
                            listener.onFail(e.message);
                        }
                    }
                });
    }

    /**
     * 登录后处理：保存服务端返回的用户，记录所在环境
     *
     * @param current    当前保存的用户
     * @param fromServer 服务端返回的用户
     * @param regionId   登录所在的环境
     * @param account    登录账号(服务端返回的用户已带有账号信息)
     */
    public static void doAfterLogin(PwrLoginedUser current, PwrLoginedUser fromServer, String regionId, String account,
                                    PwrCommonCallBack callBack) {
        // A null user or a blank userId stops here with a failed result, and nothing is saved.
        if (fromServer == null || PwrValidateUtil.isBlank(fromServer.getUserId())) {
            callBack.onFailed(new PwrResults(false, "登录失败，请稍后重试"));
            return;
        }
        // 换了账号时清除上个用户的缓存
        if (current != null && !fromServer.getUserId().equals(current.getUserId())) {
            PWRBaseActivity.clearUserCache();
        }
        // Marked as logged in before it is stored, so the saved copy carries the flag, and the
        // success result below carries the same object.
        fromServer.setLogin(true);
        PWRBaseActivity.setLoginedUser(fromServer);
        // The region is saved under "pwr.selectedRegion" and applied to the environment manager
        // only when non-blank; otherwise the previous environment stays.
        if (!PwrValidateUtil.isBlank(regionId)) {
            PwrPreferenceModel.instance(PWRContextUtil.getApplication()).putString("pwr.selectedRegion", regionId);
            PwrEnvConfigManager.getInstance().setEnvId(regionId);
        }
        callBack.onSuccess(new PwrResults(true, "", fromServer));
    }

    /**
     * 登录成功后的跳转：由其他页面请求的登录回到请求页面，否则进入首页
     *
     * @param finishLogin 是否关闭所有登录相关页面
     */
    public static void goMainPage(Activity activity, boolean requestLogin, boolean finishLogin, String tabTag,
                                  boolean reloadTab, String webUrl, boolean hideNavigation) {
        // For a login requested by another page, the result code is set on both the login page (if
        // still open) and the current page, so whichever of them returns to the requester carries
        // it. RESULT_CODE_RELOAD_TAB replaces RESULT_OK when reloadTab is set.
        if (requestLogin) {
            Activity loginActivity = PWRActivityManager.findActivity("PWRLoginActivity");
            if (loginActivity != null) {
                loginActivity.setResult(reloadTab ? PwrRequestCodeInfo.RESULT_CODE_RELOAD_TAB : Activity.RESULT_OK);
            }
            activity.setResult(reloadTab ? PwrRequestCodeInfo.RESULT_CODE_RELOAD_TAB : Activity.RESULT_OK);
        } else {
            // Otherwise the main page is opened, with the tab, reload flag, web URL and
            // navigation-bar flag as extras.
            ARouter.getInstance().build(RouterConstant.ROUTE_BASE_MAIN)
                    .withString(PwrRequestCodeInfo.TAB_TAG, tabTag)
                    .withBoolean(PwrRequestCodeInfo.RELOAD_TAB, reloadTab)
                    .withString(PwrRequestCodeInfo.WEB_URL, webUrl)
                    .withBoolean(PwrRequestCodeInfo.HIDE_NAVIGATION_BAR, hideNavigation)
                    .navigation(activity);
        }
        if (finishLogin) {
            for (String name : LOGIN_PAGES) {
                Activity page = PWRActivityManager.findActivity(name);
                // The current activity is skipped here because it is finished unconditionally
                // below.
                if (page != null && page != activity) {
                    page.finish();
                }
            }
        }
        activity.finish();
    }

    /**
     * 退出登录：断开聊天服务器，清除当前用户，打开登录页面
     */
    public static void logout(Activity activity) {
        // The chat logout step runs only when the message module is included, and only if the
        // route resolves to a PwrRouteService; otherwise it is skipped without error.
        if (PwrEnvConfigManager.getInstance().isIncludeMsgModule()) {
            Object service = ARouter.getInstance().build(RouterConstant.ROUTE_XMPP_LOGOUT).navigation(activity);
            if (service instanceof PwrRouteService) {
                ((PwrRouteService) service).run(activity, "", null, null);
            }
        }
        // The user is replaced with an empty PwrLoginedUser and the user cache is cleared before
        // the login page opens with LOG_OUT set to true.
        PWRBaseActivity.setLoginedUser(new PwrLoginedUser());
        PWRBaseActivity.clearUserCache();
        ARouter.getInstance().build(RouterConstant.ROUTE_LOGIN_MAIN)
                .withBoolean(PwrRequestCodeInfo.LOG_OUT, true).navigation(activity);
        activity.finish();
    }
}
