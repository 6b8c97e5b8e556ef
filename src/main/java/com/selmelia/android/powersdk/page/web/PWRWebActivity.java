/*
 * Hosts a routed web page. Router-injected fields (url, JSON headers, menu flags, navigation
 * options) feed initView. initView reads the customReturn query parameter, builds the header, then
 * creates the web view with its chrome client, web client, refresh layout, extra request headers
 * and two JS bridges, and initData then loads the url. A file-input request from the page is held
 * in mUploadMessage and routed by accept type to a camera/album popup, a video capture or a
 * generic picker. Results come back under request code 2, while refusals and cancels answer the
 * page with null. A broadcast receiver pushes scan results into the page, and location requests
 * pass a permission check and a routed location service before the JSON reply goes back to the
 * page.
 */
package com.selmelia.android.powersdk.page.web;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.PwrPopupWindowUtils;
import com.selmelia.android.powersdk.component.interfaces.PWRCommonCallBack;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.permission.PWRPermissionUtil;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrConfirmUtil;
import com.selmelia.android.powersdk.component.ui.web.PwrWebMore;
import com.selmelia.android.powersdk.component.util.PWRAppUtil;
import com.selmelia.android.powersdk.component.util.PWRCommonUtils;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PWRFileUtil;
import com.selmelia.android.powersdk.component.util.PWRProviderUtil;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.web.PWRWeb;
import com.selmelia.android.powersdk.web.header.HeaderEventImpl;
import com.selmelia.android.powersdk.web.interfaces.IHeaderEvent;
import com.selmelia.android.powersdk.web.interfaces.IHeaderView;
import com.selmelia.android.powersdk.web.interfaces.IWebLayout;
import com.selmelia.android.powersdk.web.nav.NavStyleEnum;
import com.selmelia.android.powersdk.web.nav.NavTypeOption;
import com.selmelia.android.powersdk.web.utils.WebLogUtils;
import com.selmelia.android.powersdk.web.view.AgentWebHeader;
import com.selmelia.android.powersdk.web.view.RefreshWebLayout;
import com.selmelia.android.powersdk.web.view.WebCenterIndicatorLayout;
import net.quatenex.netstudy.wrongnote.wrong.PwrWrongUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = RouterConstant.ROUTE_WEB)
public class PWRWebActivity extends PWRBaseActivity implements PwrWebMore.MoreClickCallBack, PwrWebChrome.FileChooseListener, WebJsInterface.Callback {

    private final static String TAG = PWRWebActivity.class.getSimpleName();
    /**
     * Filled by ARouter from the route extras, and also used as the target of the extra headers
     * and the copy/browse menu actions.
     */
    @Autowired
    String url;
    /**
     * JSON object text. Whether the empty default parses to nothing or throws, getHeaderMap
     * returns an empty map either way.
     */
    @Autowired
    String headers = "";
    /**
     * Built in initWeb. Only onBack checks it for null, so key, lifecycle and receiver code all
     * rely on initView having run first.
     */
    protected PWRWeb.PreAgentWeb mAgentWeb;
    protected IHeaderView iHeaderView;
    private PwrWebMore pwrWebMore;
    /**
     * refresh, copy and open are passed unchanged to PwrWebMore.with when the more menu is first
     * built.
     */
    @Autowired
    int refresh;
    @Autowired
    int copy;
    @Autowired
    int open;
    /**
     * The url's customReturn parameter can override this in analysisUrlParam, before it reaches
     * setCustomBack.
     */
    @Autowired
    boolean customBack;
    @Autowired
    boolean hasMore;
    @Autowired
    boolean hideNavigationBar;
    /**
     * The GIF indicator is used only when this flag and the environment config flag are both true.
     */
    @Autowired
    boolean needGifLoading = true;
    private LinearLayout mLinearLayout;
    private IWebLayout iWebLayout;
    private BroadcastReceiver scanQrReceiver;
    private PwrWebChrome pwrWebChrome;
    private WebJsInterface webJsInterface;
    private OldWebJsInterface oldJsInterface;
    /**
     * The page's pending file-chooser callback; at most one is held. Each path answers it with
     * Uri[] or null and then clears it.
     */
    private ValueCallback mUploadMessage;
    /**
     * The Uri the camera is told to write to. onActivityResult falls back to it when the camera
     * returns no data Uri.
     */
    private Uri cameraResult;
    /**
     * First accept type of the latest chooser request. It is reused when the all-files permission
     * screen returns.
     */
    private String mAacceptType;

    private IHeaderEvent iHeaderEvent = new HeaderEventImpl() {
        @Override
        public boolean onBack() {
            WebLogUtils.e(">>>>", "on back~~~~~");
            // With web history to go back through, back() handles it and false is returned. Only
            // when back() reports false does the activity finish and return true. A null mAgentWeb
            // also returns false.
            if (mAgentWeb != null && !mAgentWeb.get().back()) {
                finish();
                return true;
            }
            return false;
        }

        @Override
        public void onRightClick() {
            showWebMore();
        }
    };

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_web;
    }

    @Override
    protected int initVariableId() {
        return 0;

    }

    @Override
    public void initView() {
        super.initView();
        mLinearLayout = findViewById(R.id.ll_container);
        // analysisUrlParam must run before initWeb so that a url-supplied customBack reaches the
        // builder. initHeader must also come first because the bridges and chrome client take
        // iHeaderView.
        analysisUrlParam();
        initHeader();
        initWeb();
        initReceiver();
    }

    @Override
    public void initData() {
        super.initData();
        // Loads the url only after initView has created the web view.
        mAgentWeb.go(url);
    }

    private void initReceiver() {
        scanQrReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only intents that carry a scanValue extra are handled.
                if (intent != null && intent.hasExtra("scanValue")) {
                    String scanValue = intent.getStringExtra("scanValue");
                    if (mAgentWeb.get().getWebCreator().getWebView() != null) {
                        // Posting defers the JS call into the WebView's message queue.
                        mAgentWeb.get().getWebCreator().getWebView().post(() -> {
                            // pass the scanned text as an escaped JS string literal
                            String js = "javascript:doAfterScan(" + JSON.toJSONString(String.valueOf(scanValue)) + ");";
                            mAgentWeb.get().getWebCreator().getWebView().loadUrl(js);
                        });
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("wk.action.webview.scan.qrcode");
        // From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
        // receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(scanQrReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(scanQrReceiver, intentFilter);
        }
    }

    private void analysisUrlParam() {
        PWRLogUtil.debug(TAG, "url地址：" + url);
        try {
            Uri uri = Uri.parse(url);
            final String customReturn = uri.getQueryParameter("customReturn");
            // Only a non-blank customReturn overrides the injected value. For example,
            // ?customReturn=1 sets customBack true and ?customReturn=0 sets it false. Any
            // exception is logged and leaves customBack unchanged.
            if (!PwrValidateUtil.isBlank(customReturn)) {
                customBack = customReturn.equals("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            PWRLogUtil.error(TAG, "webView getParam from url error");
        }
    }

    /**
     * 初始化导航栏
     */
    private void initHeader() {
        iHeaderView = AgentWebHeader.with(this)
                .setParentView(mLinearLayout)
                .setNavStyle(NavStyleEnum.White)
                .setNavType(NavTypeOption.Phone_Back.getValue() | NavTypeOption.Phone_Title.getValue() | NavTypeOption.Phone_Close.getValue())
                .setUrl(url)
                .setHeaderEvent(iHeaderEvent)
                .buildHeader()
                .getHeaderView();
        // The right button's click reaches iHeaderEvent.onRightClick, which opens the more menu.
        if (hasMore) {
            iHeaderView.createHeaderRightBtn(R.mipmap.pwr_icon_navigation);
        }
        iHeaderView.changeHeaderStatus(hideNavigationBar ? View.GONE : View.VISIBLE);
    }

    private Map<String, String> getHeaderMap() {
        Map<String, String> map = new ArrayMap<>();
        JSONObject jsonObject = null;
        try {
            // Parse failures are swallowed and fall through to the empty-map return.
            jsonObject = JSON.parseObject(headers);
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            return map;
        }
        Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            // Each value goes through String.valueOf. A number 5 becomes "5" and a JSON null
            // becomes "null".
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    private void initWeb() {
        // Used only to log how long web setup takes.
        long currentTime = System.currentTimeMillis();
        webJsInterface = new WebJsInterface(iHeaderView);
        oldJsInterface = new OldWebJsInterface(iHeaderView);
        // Cast back to RefreshWebLayout after ready() so that its refresh can reload through the
        // url loader.
        iWebLayout = new RefreshWebLayout(this, false);
        pwrWebChrome = new PwrWebChrome(iHeaderView, null, this, this);
        mAgentWeb = PWRWeb.with(this).setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .setCustomIndicator(new WebCenterIndicatorLayout(this).setGif(needGifLoading && PwrEnvConfigManager.getInstance().isWebLoadingBookGif()))
                .setWebChromeClient(pwrWebChrome)
                .setWebViewClient(new PwrWebClient())
                .setWebLayout(iWebLayout)
                .additionalHttpHeader(url, getHeaderMap())
                .addJavascriptInterface("JsBridge", webJsInterface)
                .addJavascriptInterface("androidInterface", oldJsInterface)
                .setCustomBack(customBack)
                .createAgentWeb()
                .ready();

        ((RefreshWebLayout) iWebLayout).setUrlLoader(mAgentWeb.get().getUrlLoader());
        // The WebView exists only after createAgentWeb().ready(), so the bridges are wired here.
        // This also makes this activity the bridge's Callback.
        webJsInterface.setWebView(mAgentWeb.get().getWebCreator().getWebView());
        webJsInterface.setCallback(this);

        oldJsInterface.setWebView(mAgentWeb.get().getWebCreator().getWebView());
        WebLogUtils.i(">>>>Agent", "init used time:" + (System.currentTimeMillis() - currentTime));
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web layer handles the key first, for example stepping back in history, and the
        // activity only sees keys it did not consume.
        if (mAgentWeb.get().handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before, and resumed before, the activity's own pause/resume
        // handling.
        mAgentWeb.get().getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.get().getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 6868: the wrong-question notebook opened from this page answers its JS callback
        if (requestCode == 6868) {
            PwrWrongUtil.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // REQUEST_ALL_FILE_PERMISSION is the request code passed to requestALLFilePermission. Once
        // all-files access is granted, the upload continues with the accept type saved when the
        // chooser opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && PwrRequestCodeInfo.REQUEST_ALL_FILE_PERMISSION == requestCode && Environment.isExternalStorageManager()) {
            dealFileUpload(mAacceptType);
            return;
        }
        // Reached when the permission screen returns without all-files access. The pending
        // callback is answered with null.
        if (PwrRequestCodeInfo.REQUEST_ALL_FILE_PERMISSION == requestCode) {
            clearFileUploadMsg();
            return;
        }
        // Request code 2 is shared by the camera, album, video and generic pickers, so all of them
        // end here.
        if (requestCode == 2) {//获取文件
            if (resultCode == Activity.RESULT_OK) {
                PWRLogUtil.debug(TAG, "22");
                if (mUploadMessage == null) return;
                PWRLogUtil.debug(TAG, "33:" + mUploadMessage + ";data:" + data + ";code:" + resultCode);
                // A camera started with EXTRA_OUTPUT may return no data Uri. A null result then
                // falls back to cameraResult, and if that is null too, the page gets null.
                Uri result = data == null ? null : data.getData();
                PWRLogUtil.debug(TAG, "44:" + result + ";" + cameraResult);
                if (result == null) {
                    if (cameraResult != null) {
                        String filePath = cameraResult.getPath();
                        File file = new File(filePath);
                        PWRLogUtil.debug(TAG, "441:" + file);
                        PWRLogUtil.debug(TAG, "4411");
                        mUploadMessage.onReceiveValue(new Uri[]{cameraResult});
                        mUploadMessage = null;
                        cameraResult = null;
                    } else {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                } else {
                    if (result != null) {
                        mUploadMessage.onReceiveValue(new Uri[]{result});
                        mUploadMessage = null;
                    }
                }
                PWRLogUtil.debug(TAG, "55");
            } else {
                PWRLogUtil.debug(TAG, "一一一");
                if (mUploadMessage != null) {
                    PWRLogUtil.debug(TAG, "二二二");
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the activity's own teardown.
        mAgentWeb.get().getWebLifeCycle().onDestroy();
        if (pwrWebMore != null) {
            pwrWebMore.doDismiss();
            pwrWebMore = null;
        }
        // The receiver is unregistered once and then nulled so that a second pass skips it.
        if (scanQrReceiver != null) {
            unregisterReceiver(scanQrReceiver);
            scanQrReceiver = null;
        }
    }

    private void showWebMore() {
        // The menu is built lazily on first use. Later opens reuse it, so the refresh/copy/open
        // values are read only once.
        if (pwrWebMore == null) {
            pwrWebMore = PwrWebMore.with(this, refresh, copy, open).setMoreClickCallBack(this).show(true);
        } else {
            pwrWebMore.show(true);
        }
    }

    @Override
    public void webMoreRefresh() {
        mAgentWeb.get().getUrlLoader().reload();
    }

    @Override
    public void webMoreCopy() {
        // A blank url gets an error toast instead of copying or opening anything.
        if (PwrValidateUtil.isBlank(url)) {
            PWRToastUtil.showToastLong(this, "链接错误");
            return;
        }
        PWRCommonUtils.copy(url);
        PWRToastUtil.showToastLong(this, "已复制链接");
    }

    @Override
    public void webMoreBrowse() {
        if (PwrValidateUtil.isBlank(url)) {
            PWRToastUtil.showToastLong(this, "链接错误");
            return;
        }
        // The external launch happens only after the user confirms.
        PwrConfirmUtil.showConfirm(this, "", "是否要打开外部浏览器", c -> PWRAppUtil.launchAPK(this, url));
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // A new request replaces any unanswered one, and the old one first receives null.
        clearFileUploadMsg();
        mUploadMessage = filePathCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        mAacceptType = acceptTypes == null ? "image/*" : acceptTypes[0];
        PWRLogUtil.debug(TAG, "onShowFileChooser--> acceptType：" + mAacceptType);
        // From API 30 all-files access is checked first. Without it, the chooser opens later from
        // onActivityResult with code REQUEST_ALL_FILE_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager())
                PWRContextUtil.requestALLFilePermission(this, PwrRequestCodeInfo.REQUEST_ALL_FILE_PERMISSION);
            else dealFileUpload(mAacceptType);
        } else {
            dealFileUpload(mAacceptType);
        }
    }

    private void clearFileUploadMsg() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    private void dealFileUpload(String accept_type) {
        if ("image/*".equals(accept_type)) {
            showAlbumDialog(accept_type);
        } else if ("video/*".equals(accept_type) || "video/webank".equals(accept_type)) {
            openVideoChooser();
        } else {
            openFileChooser();
        }
    }

    private void showAlbumDialog(final String type) {
        // Item labels and listeners are matched by position: the first listener starts the camera
        // and the second starts the album picker.
        String[] strings = {"拍照", "从相册选择"};
        List<PwrPopupWindowUtils.OnPopupItemClick> listeners = new ArrayList<>();
        listeners.add(new PwrPopupWindowUtils.OnPopupItemClick() {
            @Override
            public void onClick() {
                // Without mounted external storage, the camera path gives up at once and answers
                // the page with null.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    clearFileUploadMsg();
                    PWRToastUtil.showToastShort(PWRWebActivity.this, "SD卡不存在");
                    return;
                }
                // Storage permission is checked before camera permission. A refusal at either step
                // answers the page with null.
                PWRPermissionUtil.storagePermission(PWRWebActivity.this, new PWRCommonCallBack() {
                    @Override
                    public void back(String code, View view) {
                        if ("ok".equalsIgnoreCase(code)) {
                            PWRPermissionUtil.cameraPermission(PWRWebActivity.this, new PWRCommonCallBack() {
                                @Override
                                public void back(String code, View view) {
                                    if ("ok".equalsIgnoreCase(code)) {
                                        String imageDir = PWRFileUtil.getTempImageDir();
                                        File imageFileDir = new File(imageDir);
                                        if (!imageFileDir.exists()) {
                                            imageFileDir.mkdirs();
                                        }
                                        // The directory string is joined directly to a new guid
                                        // and ".jpg", so a different image path is made on each
                                        // capture.
                                        String imagePath = imageDir + PWRUiUtil.guid() + ".jpg";
                                        // cameraResult is stored before launching so that
                                        // onActivityResult can use it when the camera returns no
                                        // data Uri.
                                        cameraResult = PWRProviderUtil.file2Uri(PWRWebActivity.this, new File(imagePath));
                                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // From API 24 the grant flags let the camera app read and
                                        // write the Uri it is given.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        }
                                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraResult);
                                        startActivityForResult(intentCamera, 2);
                                    } else {
                                        clearFileUploadMsg();
                                        PWRToastUtil.showToastShort(PWRWebActivity.this, "没有相机权限，无法正常使用拍照");
                                    }
                                }
                            });
                        } else {
                            clearFileUploadMsg();
                            PWRToastUtil.showToastShort(PWRWebActivity.this, "没有文件读写权限，无法正常使用拍照");
                        }
                    }
                });
            }
        });
        listeners.add(new PwrPopupWindowUtils.OnPopupItemClick() {
            @Override
            public void onClick() {
                PWRPermissionUtil.storagePermission(PWRWebActivity.this, new PWRCommonCallBack() {
                    @Override
                    public void back(String code, View view) {
                        if ("ok".equalsIgnoreCase(code)) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType(type);
                            Intent wrapperIntent = Intent.createChooser(intent, "文件选择");
                            startActivityForResult(wrapperIntent, 2);
                        } else {
                            clearFileUploadMsg();
                            PWRToastUtil.showToastShort(PWRWebActivity.this, "没有文件读写权限，无法正常使用相册");
                        }
                    }
                });
            }
        });
        // The extra listener passed to show only answers the pending callback with null.
        PwrPopupWindowUtils.show(this, strings, listeners, true, new PwrPopupWindowUtils.OnPopupItemClick() {
            @Override
            public void onClick() {
                clearFileUploadMsg();
            }
        }, false).show();
    }

    private void openVideoChooser() {
        // Video capture needs storage permission only. A refusal answers the page with null and
        // shows a toast.
        PWRPermissionUtil.storagePermission(this, new PWRCommonCallBack() {
            @Override
            public void back(String code, View view) {
                if ("ok".equalsIgnoreCase(code)) {
                    try {
                        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                        intent.putExtra("android.intent.extra.videoQuality", 1);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        // The video result comes back under request code 2. A failure to start
                        // capture is printed and the pending callback is answered with null.
                        startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        clearFileUploadMsg();
                    }
                } else {
                    clearFileUploadMsg();
                    PWRToastUtil.showToastShort(PWRWebActivity.this, "没有文件读写权限，无法选择视频");
                }
            }
        });
    }

    /**
     * 打开文件选择
     */
    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent wrapperIntent = Intent.createChooser(intent, "文件选择");
        startActivityForResult(wrapperIntent, 2);
    }

    @Override
    public void getLocation(final JSONObject jsonObject) {
        // The WebView and the reply object are captured before the permission check, because the
        // replies are sent from async callbacks.
        final WebView webView = mAgentWeb.get().getWebCreator().getWebView();
        final JSONObject data = new JSONObject();
        // Every failure path sends this reply as {"status":"fail"}. Only onSuccess changes it, for
        // example to {"status":"success","data":{...}}.
        data.put("status", "fail");
        PWRPermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, "定位", new PWRCommonCallBack() {
            @Override
            public void back(String code, View view) {
                if ("ok".equalsIgnoreCase(code)) {
                    afterAgreePermission(webView, jsonObject, data);
                } else {
                    WebJsInterface.callBack(webView, jsonObject, data);
                    // Every non-ok code answers the page, but the toast is shown only for "denied"
                    // or "cancel".
                    if ("denied".equalsIgnoreCase(code) || "cancel".equalsIgnoreCase(code)) {
                        PWRToastUtil.showToastLong(PWRWebActivity.this, "定位" + "权限未开启，无法获取定理位置，请前往设置中允许" + PwrEnvConfigManager.getInstance().getAppName() + "使用" + "定位" + "权限");
                    }
                }
            }
        });
    }

    private void afterAgreePermission(WebView webView, JSONObject jsonObject, JSONObject data) {
        String pagePath = "/location/location";
        // The location service is looked up by route path. A null lookup answers the page with the
        // fail reply.
        PwrRouteService pwrRouteService = (PwrRouteService) ARouter.getInstance().build(pagePath).navigation();
        if (pwrRouteService == null) {
            WebJsInterface.callBack(webView, jsonObject, data);
            return;
        }
        pwrRouteService.run(PWRWebActivity.this, "", null, new PwrCommonCallBack() {
            @Override
            public void onFailed(PwrResults pwrResults) {
                String msg = pwrResults != null ? pwrResults.getMessage() : "";
                PWRLogUtil.error(TAG, "定位失败：" + msg);
                WebJsInterface.callBack(webView, jsonObject, data);
            }

            @Override
            public void onSuccess(PwrResults pwrResults) {
                PWRLogUtil.info(TAG, "定位成功");
                // The service's object is cast to JSONObject. When it is null, "data" is left out
                // and the status is still success.
                JSONObject result = (JSONObject) pwrResults.getObject();
                data.put("status", "success");
                if (result != null) {
                    data.put("data", result);
                }
                WebJsInterface.callBack(webView, jsonObject, data);
            }
        });
    }
}
