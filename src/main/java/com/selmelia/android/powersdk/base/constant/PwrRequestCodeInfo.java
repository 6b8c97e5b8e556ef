/*
 * Gathers the string keys used to pass values between screens and components, plus a few integer
 * request and result codes. The keys carry no type, so sender and receiver must agree on the value
 * type under each key. For example, PWRBaseFragment.requestLogin sends a boolean under
 * REQUEST_LOGIN and a string under TAB_TAG.
 */
package com.selmelia.android.powersdk.base.constant;

/**
 * @title 请求码集合
 */
public class PwrRequestCodeInfo {

    public static final String REQUEST_LOGIN = "requestLogin";

    public static final String IS_LOGIN = "isLogin";

    public static final String IS_TOP_ACTIVITY = "isTopActivity";

    public static final String ACCOUNT = "account";

    public static final String OLD_ACCOUNT = "oldAccount";

    public static final String OLD_PWD = "oldPwd";

    public static final String CUSTOM_BACK = "customBack";

    public static final String HIDE_NAVIGATION_BAR = "hideNavigationBar";

    public static final String WEB_URL = "webUrl";

    public static final String UNREAD_NUM = "unreadNum";

    public static final String COMPANY_NAME = "companyName";

    public static final String START_YEAR = "startYear";

    public static final String BEI_AN = "beiAn";

    public static final String SLOGAN = "slogan";

    public static final String GO_BACK = "goBack";

    public static final String INCLUDE_MSG_MODULE = "includeMsgModule";

    public static final String RELOAD_TAB = "reloadTab";

    public static final String SHOW_TIP_DIALOG = "showTipDialog";

    public static final String TAB_CODE = "tabCode";

    public static final String TIP_CONTENT = "tipContent";

    /**
     * This is a string key, distinct from the int code RE_LOGIN below; the two names differ only
     * by an underscore.
     */
    public static final String RELOGIN = "reLogin";

    public static final String AUTO_LOGIN = "autoLogin";

    public static final String OPEN = "open";

    public static final String LOG_OUT = "logout";

    public static final String REFRESH = "refresh";

    public static final String DATA = "data";

    public static final String URL = "url";

    public static final String HAS_MORE = "hasMore";

    public static final String TYPE = "type";

    public static final String ERROR = "error";

    public static final String PROGRESS = "progress";

    public static final String TAB_TAG = "tabTag";

    public static final String PROTOCOL_TEXT = "protocolText";

    public static final String NEED_GIF_LOADING = "needGifLoading";

    public static final String TO_TYPE = "toType";

    public static final String SCAN_RESULT = "scanResult";

    public static final String DOWNLOAD_URL = "downloadUrl";

    public static final String LAYOUT_MODE = "layoutMode";

    public static final String FILE_PATH = "filePath";

    public static final String MAX_COUNT = "maxCount";

    public static final String APP_NAME = "appName";

    public static final String COPY = "copy";

    public static final String CONNECT_TIME_OUT_SUFFIX = "connectTimeoutSuffix";


    /**
     * Matches the standard HTTP Authorization header name, which HTTP treats case-insensitively.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String HEADERS = "headers";

    /**
     * PWRBaseFragment.requestLogin passes this code when it opens the login route, so the
     * returning result can be matched to that launch. Each int code here only needs to differ from
     * other codes checked by the same receiver.
     */
    public static final int RE_LOGIN = 17;
    public static final int REFRESH_TAB_VISIBLE = 18;
    public static final int REFRESH_WORKBENCH_UNREAD = 1;

    public static final int RESULT_CODE_RELOAD_TAB = 111;

    /**
     * 2222 fits in the 16-bit range that FragmentActivity allows for request codes. A larger value
     * would be rejected there.
     */
    public static final int REQUEST_ALL_FILE_PERMISSION = 2222;
}
