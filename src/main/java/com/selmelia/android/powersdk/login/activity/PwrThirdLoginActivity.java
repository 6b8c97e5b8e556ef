/*
 * Shows a login screen for a single third-party account provider, whose icon, name, input hints
 * and register link come from a login configuration fetched through the ARouter service at
 * "/page/loginConfig". getConfig runs when the screen is set up, after every region change in the
 * region spinner and before each login attempt, and its callbacks refresh the page through
 * changeEnvSuccess or changeEnvFail. A login checks the agreement checkbox on the first-login
 * page, encrypts the password with the configured RSA public key, calls the view model's
 * thirdLogin, then hands the result to PwrLoginModel, which finishes the login and opens the main
 * page. publicKey, registerUrl, thirdLoginConfig and isFirstLoginPage are written by the config
 * callback and read by the view code, so the views must be refreshed after each fetch.
 */
package com.selmelia.android.powersdk.login.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrThirdLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrWebsiteConfig;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.PWRActivityManager;
import com.selmelia.android.powersdk.base.util.PwrRSAUtils;
import com.selmelia.android.powersdk.base.util.PwrRouteUtil;
import com.selmelia.android.powersdk.component.glide.PWRGlideLoader;
import com.selmelia.android.powersdk.component.interfaces.PWRCommonCallBack;
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener;
import com.selmelia.android.powersdk.component.log.PWRLog;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrBottomDialogUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrCommonTipDialogUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrLoadingUtil;
import com.selmelia.android.powersdk.component.ui.input.PWRDelEditText;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;
import com.selmelia.android.powersdk.component.util.text.PWRSpannableUtil;
import com.selmelia.android.powersdk.login.R;
import com.selmelia.android.powersdk.login.R2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Registered with ARouter under ROUTE_THIRD_LOGIN, so callers open this screen by route path
 * rather than by class.
 */
@Route(path = RouterConstant.ROUTE_THIRD_LOGIN)
public class PwrThirdLoginActivity extends PWRBaseActivity<ViewDataBinding, PWRLoginViewModel> {
    private static final String TAG = "PwrThirdLoginActivity";

    /**
     * Launch options read by this screen: isTopActivity closes the other activities, showTipDialog
     * with tipContent shows a tip dialog, requestLogin and reloadTab pick the back result, and the
     * last four are passed on to goToMain.
     */
    boolean isTopActivity;
    boolean showTipDialog;
    String tipContent;
    boolean requestLogin;
    boolean reloadTab;
    String tabTag;
    String webUrl;
    boolean hideNavigation;

    @BindView(R2.id.return_rl)
    RelativeLayout returnRl;
    @BindView(R2.id.agree_ll)
    LinearLayout agreeLl;
    @BindView(R2.id.register_tv)
    TextView registerTv;
    @BindView(R2.id.toggle_pwd)
    ToggleButton togglePwd;
    @BindView(R2.id.account_et)
    PWRDelEditText accountEt;
    @BindView(R2.id.pwd_et)
    PWRDelEditText pwdEt;
    @BindView(R2.id.spinner_area)
    Spinner spinnerArea;
    @BindView(R2.id.login_btn)
    Button loginBtn;
    @BindView(R2.id.login_icon)
    ImageView iconIv;
    @BindView(R2.id.welcome_tx)
    TextView nameTv;
    @BindView(R2.id.pwr_input)
    RelativeLayout pwrInput;
    @BindView(R2.id.region_layout)
    LinearLayout regionLayout;
    @BindView(R2.id.agree)
    CheckBox agree;
    @BindView(R2.id.agree_tv)
    TextView agreeTv;
    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * RSA public key from the latest config. It is kept when a fetch returns no config and cleared
     * by changeEnvFail.
     */
    private String publicKey;
    private String registerUrl;
    /**
     * Set only when the config's login mode is "0". It is cleared before each fetch on the
     * first-login page, and a null value makes initThisView close the screen.
     */
    PwrThirdLoginConfig thirdLoginConfig;
    private String username;
    private String password;

    private Dialog loadingDialog;
    private PwrWebsiteConfig websiteConfig;
    /**
     * State for the multi-finger tap gesture on the welcome text that toggles the stored debug
     * flag.
     */
    private int count = 0;
    private long lastClickTime = 0;

    /**
     * Longest gap, in milliseconds, allowed between two counted taps of that gesture.
     */
    public static final long CLICK_DELAY_TIME = 2 * 1000L;

    /**
     * Refers to the shared static list, so spinner positions index directly into it in
     * onItemSelected and getSelectedRegion.
     */
    private final List<PwrWebsiteConfig> pwrWebsiteConfigs = PwrWebsiteConfig.pwrWebsiteConfigs;

    /**
     * Opens a tapped link from the agreement text in the web view. Blank URLs are ignored.
     */
    private final PWRCommonCallBack linkCallback = (url, view) -> {
        PWRLogUtil.debug(TAG, "点击隐私：" + url);
        if (!PwrValidateUtil.isBlank(url)) {
            PwrRouteUtil.jumpWebView(url);
        }
    };

    /**
     * False until a config with login mode "0" arrives, and only true is ever assigned afterwards.
     * It gates the agreement row and checkbox check, the debug gesture, the region row and the
     * back result.
     */
    private boolean isFirstLoginPage = false;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_third_login;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    protected void onBackPress() {
        // Only the first-login page reports a result. RESULT_CODE_RELOAD_TAB means the region
        // changed while login was requested, and RESULT_CANCELED means plain cancel. Otherwise the
        // activity closes with whatever result is already set.
        if (!isFirstLoginPage) {
            this.finish();
            return;
        }
        // 登录需要回调取消结果
        if (requestLogin && reloadTab) {
            this.setResult(PwrRequestCodeInfo.RESULT_CODE_RELOAD_TAB);
        } else if (requestLogin) {
            this.setResult(RESULT_CANCELED);
        }
        this.finish();
    }

    @Override
    public void initView() {
        super.initView();

        // Building the views waits for the config. Success and failure both go on to initThisView,
        // which decides for itself whether it can render.
        getConfig(new PWRBaseApiListener<PwrLoginConfig>() {
            @Override
            public void onSuccess(PwrLoginConfig result) {
                initThisView();
            }

            @Override
            public void onFail(String errMsg) {
                initThisView();
            }
        });
    }

    private void initThisView() {
        // Still null if the fetch failed, the login mode was not "0" or the provider list was
        // empty. The screen cannot render without a provider, so it closes.
        if (thirdLoginConfig == null) {
            PWRLogUtil.error(TAG, "第三方配置为空");
            this.finish();
            return;
        }
        // The content is revealed only once a provider config is known.
        scrollView.setVisibility(View.VISIBLE);

        if (isTopActivity) {
            // Clears every activity below this one when it is opened as the top activity.
            PWRActivityManager.finishAllExcludeTop();
        }

        refreshRegionView();

        // 环境选择
        ArrayAdapter areaAdapter = new ArrayAdapter<>(this, R.layout.pwr_spinner_item, R.id.text, pwrWebsiteConfigs);
        spinnerArea.setAdapter(areaAdapter);
        // Restores the saved region. getSelectedRegion falls back to position 0 when nothing
        // matches.
        int selectedRegionPosition = getSelectedRegion();
        spinnerArea.setSelection(selectedRegionPosition);
        spinnerArea.setPrompt("选择环境");
        // Read before the listener is attached, so a selection event for this same item finds
        // matching old and new region ids and leaves reloadTab false.
        websiteConfig = (PwrWebsiteConfig) spinnerArea.getSelectedItem();

        returnRl.setVisibility(requestLogin ? View.VISIBLE : View.GONE);
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a tapped link span from being tinted.
        agreeTv.setHighlightColor(getResources().getColor(R.color.pwr_transparent));
        agreeLl.setVisibility(isFirstLoginPage ? View.VISIBLE : View.GONE);
        // Pushes the current config into the views. The same refresh runs after every environment
        // change.
        refreshPageView();

        initEvent();
        showTipDialog();
    }

    private void showTipDialog() {
        // A tip is shown only when the flag is set and the content is not blank.
        if (!showTipDialog || PwrValidateUtil.isBlank(tipContent)) {
            return;
        }
        // A dialog cannot be attached to an activity that is already finishing.
        if (this.isFinishing()) {
            return;
        }

        PwrCommonTipDialogUtil.getDialog(this, tipContent, new PwrCommonTipDialogUtil.OkOnclickListener() {
            @Override
            public void onClick(View v, DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void refreshPageView() {
        // The register link hides whenever registerUrl is blank, for example after changeEnvFail
        // clears it.
        registerTv.setVisibility(PwrValidateUtil.isBlank(registerUrl) ? View.GONE : View.VISIBLE);
        agreeTv.setText(getProAndPriTx());

        initIconAndName();
        initEditText();
        checkLoginBtn();
    }

    private void changeEnvSuccess() {
        // A fetch that succeeds but has no provider is handled like a failed one: the register
        // link and key are blanked and the page stays open.
        if (thirdLoginConfig == null) {
            PWRLogUtil.error(TAG, "第三方配置为空");
            changeEnvFail();
            return;
        }
        refreshPageView();
    }

    private void changeEnvFail() {
        // Drops the previous environment's values so the register link hides on the refresh.
        registerUrl = "";
        publicKey = "";
        refreshPageView();
    }

    private void getConfig(final PWRBaseApiListener<PwrLoginConfig> callBack) {
        // The lookup returns null when no module provides this route. The callback still gets
        // onFail, so initView goes on to initThisView.
        PwrRouteService pwrRouteService = (PwrRouteService) ARouter.getInstance().build("/page/loginConfig").navigation();
        if (pwrRouteService == null) {
            if (callBack != null) {
                callBack.onFail("没有对应的方法");
            }
            return;
        }
        // On the first-login page, the old provider is dropped before refetching, so a config
        // without mode "0" leaves it null rather than stale.
        if (isFirstLoginPage) {
            if (thirdLoginConfig != null) {
                thirdLoginConfig = null;
            }
        }
        pwrRouteService.run(this, "", null, new PwrCommonCallBack() {
            @Override
            public void onFailed(PwrResults data) {
                if (callBack != null) {
                    String msg = data != null ? data.getMessage() : "";
                    callBack.onFail(msg);

                    PWRLogUtil.error(TAG, "配置获取失败：" + msg);
                }
            }

            @Override
            public void onSuccess(PwrResults data) {
                PwrLoginConfig config = data != null ? (PwrLoginConfig) data.getObject() : null;
                PWRLogUtil.info(TAG, "配置获取成功：" + JSONObject.toJSONString(config));
                // A null config keeps the previous key.
                publicKey = config != null ? config.getPublicKey() : publicKey;
                List<PwrThirdLoginConfig> thirdLoginList = config != null ? config.getThirdLogin() : null;

                // A null config is compared as "" and never matches. Mode "0" takes the first
                // provider in the list, and an empty or null list gives null.
                if ("0".equals(config != null ? config.getLoginMode() : "")) {
                    isFirstLoginPage = true;
                    thirdLoginConfig = !PwrValidateUtil.isEmpty(thirdLoginList) ? thirdLoginList.get(0) : null;
                }
                // Comes from whichever provider is current. Off the first-login page that is the
                // one kept from an earlier fetch.
                registerUrl = thirdLoginConfig != null ? thirdLoginConfig.getRegisterUrl() : "";
                // The view model gets the config before the callback runs, so refreshPageView's
                // getProAndPriTx reads the new protocol and privacy URLs.
                viewModel.setLoginConfig(config);
                viewModel.setLoginMode();

                if (callBack != null) {
                    callBack.onSuccess(config);
                }
            }
        });
    }

    private void initIconAndName() {
        String icon = thirdLoginConfig != null ? thirdLoginConfig.getImgM() : "";
        String name = thirdLoginConfig != null ? thirdLoginConfig.getName() : "";

        PWRGlideLoader.loadRoundPic(this, icon, R.color.pwr_gray, 6f, iconIv);
        // With no provider, the label is just the "登录" suffix.
        nameTv.setText(name + "登录");
    }

    private void initEditText() {
        pwdEt.setNeedRightBound(true);
        String tipAcc = thirdLoginConfig != null ? thirdLoginConfig.getTipUser() : "";
        String tipPwd = thirdLoginConfig != null ? thirdLoginConfig.getTipPwd() : "";
        accountEt.setHint(tipAcc);
        pwdEt.setHint(tipPwd);
    }

    private void checkAgreeProtocol(final PwrCommonCallBack callBack) {
        // If the box is unchecked, a bottom dialog shows the same agreement text. Only its accept
        // button ticks the box and continues, and onFailed is never called, so closing the dialog
        // another way means no login.
        if (!agree.isChecked()) {
            PwrBottomDialogUtil.showAlert(this,
                  "请阅读以下条款",
                  getProAndPriTx(),
                  "同意并继续", new PwrSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            agree.setChecked(true);
                            if (callBack != null) {
                                callBack.onSuccess(new PwrResults(true));
                            }
                        }
                    });
        } else {
            if (callBack != null) {
                callBack.onSuccess(new PwrResults(true));
            }
        }
    }

    private SpannableString getProAndPriTx() {
        String proUrl = viewModel.getProtocolUrl();
        String priUrl = viewModel.getPrivacyUrl();
        // The two phrases inside pwr_user_agreement are linked, in order, to the protocol and
        // privacy URLs in pwr_main color, and taps go to linkCallback.
        return PWRSpannableUtil.createLink(this, getString(R.string.pwr_user_agreement), new String[]{"用户服务协议", "隐私政策"}, new String[]{proUrl, priUrl}, getResources().getColor(R.color.pwr_main), true, linkCallback);
    }

    private void initEvent() {
        if (isFirstLoginPage) {
            // Attached only when the config fetched before initEvent made this the first-login
            // page.
            nameTv.setOnTouchListener((view, event) -> {
                int pointerCount = event.getPointerCount();
                // Only ACTION_POINTER_DOWN counts, meaning an extra finger touching while one is
                // already down, so single-finger taps never count.
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                    long nowTimestamp = System.currentTimeMillis();
                    // The first tap after a reset has a gap of 0, so it is always counted.
                    if (lastClickTime == 0) {
                        lastClickTime = nowTimestamp;
                    }
                    // Worked example: extra-finger taps at 0 s, 1.5 s and 3 s give counts 1, 2 and
                    // 3 and toggle the flag. A tap at 0 s followed by one at 2.5 s exceeds the
                    // 2000 ms window, and the count restarts at 1.
                    if (nowTimestamp - lastClickTime <= CLICK_DELAY_TIME) {
                        lastClickTime = nowTimestamp;
                        ++count;
                        String tag = PwrThirdLoginActivity.TAG;
                        PWRLogUtil.debug(tag, "手指数：" + pointerCount);
                        PWRLogUtil.debug(tag, "点击次数：" + count);

                        // Flips the stored debug flag, re-evaluates whether the region row is
                        // shown, then resets the counter for the next sequence.
                        if (count >= 3) {
                            boolean isDebugOpen = PwrPreferenceModel.instance(this).getBoolean("isDebugOpen", false);
                            PwrPreferenceModel.instance(this).putBoolean("isDebugOpen", !isDebugOpen);
                            refreshRegionView();

                            lastClickTime = 0;
                            count = 0;
                        }
                    } else {
                        lastClickTime = nowTimestamp;
                        count = 1;
                        String tag = PwrThirdLoginActivity.TAG;
                        PWRLogUtil.debug(tag, "手指数：" + pointerCount);
                        PWRLogUtil.debug(tag, "点击次数：" + count);
                    }
                }
                // Every touch on the welcome text is consumed.
                return true;
            });
        }

        togglePwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                togglePwd.setBackgroundResource(R.mipmap.pwr_pass_show);
                // 显示为纯文本
                pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                togglePwd.setBackgroundResource(R.mipmap.pwr_pass_hide);
                // 显示为密码
                pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // 将光标位置设置到编辑文本的当前文本末尾
            pwdEt.requestFocus();
            pwdEt.requestFocusFromTouch();
            // The cursor goes to the trimmed length. For "abc  " it lands after "abc", not at the
            // very end.
            pwdEt.setSelection(pwdEt.getText().toString().trim().length());
        });
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the login button after every edit to the account field.
                checkLoginBtn();
            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLoginBtn();
            }
        });
        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With no previous selection the old id is "", so any non-empty new id sets
                // reloadTab.
                String oldRegionId = websiteConfig != null ? websiteConfig.getRegionId() : "";

                websiteConfig = pwrWebsiteConfigs.get(position);
                String newRegionId = websiteConfig.getRegionId();
                // Worked example: moving from region A to region B sets reloadTab true, and
                // onBackPress then reports RESULT_CODE_RELOAD_TAB if login was requested.
                reloadTab = oldRegionId != null && !oldRegionId.equals(newRegionId);
                String gateway = websiteConfig.getPowerGateway();
                // The region id, gateway and environment id are all stored before the config fetch
                // for the new region starts.
                spinnerAreaAction(newRegionId, gateway);

                PwrEnvConfigManager.getInstance().setEnvId(newRegionId);
                // Resets the upload module's configuration through its ARouter service. Nothing
                // happens if that service is absent.
                resetFileUploadConfig();
                getConfig(new PWRBaseApiListener<PwrLoginConfig>() {
                    @Override
                    public void onSuccess(PwrLoginConfig result) {
                        changeEnvSuccess();
                    }

                    @Override
                    public void onFail(String errMsg) {
                        changeEnvFail();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        returnRl.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reuses onBackPress, so the back arrow reports the same result codes as the
                // system back action.
                PwrThirdLoginActivity.this.onBackPress();
            }
        });
        registerTv.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PwrRouteUtil.jumpWebView(registerUrl);
            }
        });
        loginBtn.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                loginBusiness();
            }
        });
    }

    private void loginBusiness() {
        // The agreement check applies only on the first-login page.
        if (!isFirstLoginPage) {
            doLoginBusiness();
        } else {
            checkAgreeProtocol(new PwrCommonCallBack() {
                @Override
                public void onFailed(PwrResults data) {

                }

                @Override
                public void onSuccess(PwrResults data) {
                    doLoginBusiness();
                }
            });
        }
    }

    private void doLoginBusiness() {
        // The loading dialog is dismissed on a config failure here, or later by doLogin's
        // callbacks. The config is fetched again before every attempt, so the key and provider are
        // current.
        showLoading("");
        getConfig(new PWRBaseApiListener<PwrLoginConfig>() {
            @Override
            public void onSuccess(PwrLoginConfig result) {
                changeEnvSuccess();
                doLogin();
            }

            @Override
            public void onFail(String errMsg) {
                dismissLoading();
                PWRToastUtil.showToastShort(PwrThirdLoginActivity.this, errMsg);
            }
        });
    }

    private void resetFileUploadConfig() {
        PwrRouteService pwrRouteService = (PwrRouteService) ARouter.getInstance().build("/upload/resetConfig").navigation();
        if (pwrRouteService == null) {
            return;
        }
        pwrRouteService.run(null, "", null, null);
    }

    private void doLogin() {
        // requireNonNull throws if either field returns null text, before any request is sent.
        username = Objects.requireNonNull(accountEt.getText()).toString();
        password = Objects.requireNonNull(pwdEt.getText()).toString();
        // 加密
        String encryPassword = PwrRSAUtils.encryptByPublicKey(password, publicKey);
        Map<String, Object> params = new HashMap<>();
        // The raw username goes under "d1" and the encrypted password under "d2". The provider
        // code is "" when there is no provider.
        params.put("d1", username);
        params.put("d2", encryPassword);
        params.put("thirdType", thirdLoginConfig != null ? thirdLoginConfig.getCode() : "");
        params.put("isLanding", 1);
        viewModel.thirdLogin(PwrThirdLoginActivity.this, params, new PWRUcApiListener<PwrLoginedUser>() {
            @Override
            public void onSuccess(PwrLoginedUser loginedUser) {
                dismissLoading();
                doAfterLogin(loginedUser);
            }

            @Override
            public void onFail(String errMsg) {
                dismissLoading();
                PWRToastUtil.showToastShort(PwrThirdLoginActivity.this, errMsg);
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException e) {
                // Logs the exception, closes the loading dialog and shows the exception's message
                // to the user.
                PWRLogUtil.error(e);
                dismissLoading();
                PWRToastUtil.showToastShort(PwrThirdLoginActivity.this, e.message);
            }
        });
    }

    private void doAfterLogin(PwrLoginedUser pwrResults) {
        // Receives the current logged-in user, the new login result, the current environment id
        // and the typed username. Success opens the main page, and failure shows a toast only when
        // the message is not blank.
        PwrLoginModel.doAfterLogin(getLoginedUser(), pwrResults, PwrEnvConfigManager.getInstance().getEnvId(), username, new PwrCommonCallBack() {
            @Override
            public void onFailed(PwrResults data) {
                if (data != null && !PwrValidateUtil.isBlank(data.getMessage())) {
                    PWRToastUtil.showToastShort(PwrThirdLoginActivity.this, data.getMessage());
                }
            }

            @Override
            public void onSuccess(PwrResults data) {
                goToMain();
            }
        });
    }

    private void goToMain() {
        // Forwards the launch options so the main page can pick a tab, a tab reload, a web URL and
        // navigation visibility.
        PwrLoginModel.goMainPage(this, requestLogin, true, tabTag, reloadTab, webUrl, hideNavigation);
    }


    private void dismissLoading() {
        // Dismisses only a dialog that exists and is still showing, so repeated calls do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading(String msg) {
        if (PwrValidateUtil.isBlank(msg)) {
            msg = "请稍后...";
        }

        // Closes any earlier dialog before replacing the reference, so no shown dialog is left
        // without a handle.
        dismissLoading();
        loadingDialog = PwrLoadingUtil.showLoading(this, msg);
    }

    private void spinnerAreaAction(String regionId, String gateway) {
        // Saved under "pwr.selectedRegion", which getSelectedRegion reads back to restore the
        // spinner.
        getPreferenceModel().putString("pwr.selectedRegion", regionId);
        PwrEnvConfigManager.getInstance().setPowerAppGateway(gateway);
    }

    private void checkLoginBtn() {
        // Enabled only when both fields are non-empty. Whitespace counts, so an account of " "
        // enables the button.
        if (Objects.requireNonNull(accountEt.getText()).length() > 0 &&
              Objects.requireNonNull(pwdEt.getText()).length() > 0) {
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.pwr_bigblue_rectangle_button_enable);
        } else {
            loginBtn.setEnabled(false);
            loginBtn.setBackgroundResource(R.drawable.pwr_bigblue_rectangle_button_disable);
        }
    }


    /**
     * 恢复当前选中的环境地区
     */
    private void initRegion() {
        int selectedRegion = getSelectedRegion();
        spinnerArea.setSelection(selectedRegion);
    }

    private int getSelectedRegion() {
        int selectedRegion = 0;
        // A linear search. For example, a stored id matching the third entry returns 2, and an id
        // matching no entry returns 0.
        String regionId = getPreferenceModel().getString("pwr.selectedRegion", "000000");
        for (int i = 0; i < pwrWebsiteConfigs.size(); i++) {
            if (regionId.equals(pwrWebsiteConfigs.get(i).getRegionId())) {
                selectedRegion = i;
                break;
            }
        }
        return selectedRegion;
    }

    private void refreshRegionView() {
        boolean isDebugOpen = getPreferenceModel().getBoolean("isDebugOpen", false);
        // Rebuilds the logger on every call, passing 1 for non-debug builds and 0 for debug
        // builds, and clears existing logs. This includes each debug-flag toggle.
        PWRLog pwrLog = new PWRLog(!PWRContextUtil.isDebug() ? 1 : 0, PWRContextUtil.getApplication());
        pwrLog.cleanLog();
        PWRLogUtil.initLog(pwrLog);

        // The region row needs both the first-login page and the stored debug flag to be shown.
        if (isFirstLoginPage && isDebugOpen) {
            regionLayout.setVisibility(View.VISIBLE);
            initRegion();
        } else {
            regionLayout.setVisibility(View.GONE);
        }
    }
}
