/*
 * Runs the login screen: the user picks a password mode (phone, account, email, ID card, or one
 * combined field) or an SMS-code mode, and can pick a server region when debug mode is on. At
 * start and after each region change, a routed service fetches the login config. The view model
 * gets that config and decides which tabs show, and the config's public key is kept for
 * RSA-encrypting the password. Pressing login requires the agreement box to be checked, fetches
 * the config again, then either asks for an SMS code behind a slide or typed captcha or posts the
 * password login. Login error codes lead to phone binding, a password reset, or a captcha retry.
 * The fields requestLogin, tabTag, reloadTab, webUrl and hideNavigation are carried to the
 * following pages and to goToMain.
 */
package com.selmelia.android.powersdk.login.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.constant.PwrRequestCodeInfo;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.bean.PwrImgVerifyCode;
import com.selmelia.android.powersdk.base.bean.PwrLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.bean.PwrThirdLoginConfig;
import com.selmelia.android.powersdk.base.bean.PwrWebsiteConfig;
import com.selmelia.android.powersdk.base.constant.SetPasswordType;
import com.selmelia.android.powersdk.base.enums.GetVcodeEnums;
import com.selmelia.android.powersdk.base.enums.PwrLoginModelEnum;
import com.selmelia.android.powersdk.base.enums.PwrSendVcodeModelEnum;
import com.selmelia.android.powersdk.base.enums.VerifyCodeEnums;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.interfaces.PwrRouteService;
import com.selmelia.android.powersdk.base.util.Base64ToBitmapUtils;
import com.selmelia.android.powersdk.base.util.PWRActivityManager;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.base.util.PwrRSAUtils;
import com.selmelia.android.powersdk.base.util.PwrRouteUtil;
import com.selmelia.android.powersdk.component.interfaces.PWRCommonCallBack;
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener;
import com.selmelia.android.powersdk.component.log.PWRLog;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.GridSpaceItemDecoration;
import com.selmelia.android.powersdk.component.ui.dialog.PwrBottomDialogUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrCommonTipDialogUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrLoadingUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrSlideUtil;
import com.selmelia.android.powersdk.component.ui.indicator.PwrIndicatorView;
import com.selmelia.android.powersdk.component.ui.input.PWRDelEditText;
import com.selmelia.android.powersdk.component.ui.slideview.PwrSlideImageView;
import com.selmelia.android.powersdk.component.util.PWRContextUtil;
import com.selmelia.android.powersdk.component.util.PWRImageCodeDialogUtils;
import com.selmelia.android.powersdk.component.util.PWRUiUtil;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.component.util.sharepreference.PwrPreferenceModel;
import com.selmelia.android.powersdk.component.util.text.PWRSpannableUtil;
import com.selmelia.android.powersdk.login.R;
import com.selmelia.android.powersdk.login.R2;
import com.selmelia.android.powersdk.login.adapter.PwrThirdLoginAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 登录页面
 */
@Route(path = RouterConstant.ROUTE_LOGIN_MAIN)
public class PWRLoginActivity extends PWRBaseActivity<ViewDataBinding, PWRLoginViewModel> {

    /**
     * Log tag used by every PWRLogUtil call in this class.
     */
    private static final String TAG = "PWRLoginActivity";

    /**
     * 点击响应间隔
     */
    public static final long CLICK_DELAY_TIME = 2000L;

    /**
     * ButterKnife fills these fields from the R2 ids; initView dereferences them right away, so
     * binding has to happen before initView runs.
     */
    @BindView(R2.id.return_rl)
    RelativeLayout returnRl;

    /**
     * Shown only once a config supplies a non-blank register URL. It is set INVISIBLE rather than
     * GONE, so it keeps its space in the layout.
     */
    @BindView(R2.id.register_tv)
    TextView registerTv;
    /**
     * Its image is looked up by name in the host package at runtime, not through a compile-time
     * resource id.
     */
    @BindView(R2.id.login_icon)
    ImageView loginIcon;
    @BindView(R2.id.welcome_tx)
    TextView welcomeTx;
    // 手机登录
    @BindView(R2.id.phone_login)
    PwrIndicatorView phoneLogin;
    // 邮箱登录
    @BindView(R2.id.email_login)
    PwrIndicatorView emailLogin;
    // 账号登录
    @BindView(R2.id.account_login)
    PwrIndicatorView accountLogin;
    // 身份证号登陆
    @BindView(R2.id.idcard_login)
    PwrIndicatorView idcardLogin;

    /**
     * Separator between the code-login link and the forgot-password link.
     */
    @BindView(R2.id.line)
    View line;
    @BindView(R2.id.forget_pass)
    TextView forgetPass;
    /**
     * Tapping it runs vcodeLogin(), which switches the screen to SMS-code mode.
     */
    @BindView(R2.id.vcode_login)
    TextView vcodeLogin;
    /**
     * Holds the phone, account, email or ID number, depending on loginMode; its hint changes with
     * each mode.
     */
    @BindView(R2.id.account_et)
    PWRDelEditText accountEt;
    /**
     * Container of the password field; vcodeLogin hides it and initLoginMode shows it again.
     */
    @BindView(R2.id.pwr_input)
    RelativeLayout pwrInput;
    @BindView(R2.id.pwd_et)
    PWRDelEditText pwdEt;
    /**
     * Shown in password modes and swapped with vcodeBottom in code mode.
     */
    @BindView(R2.id.pwd_bottom)
    LinearLayout pwdBottom;
    /**
     * Enabled and restyled only by checkLoginBtn, by vcodeLogin, and through the text watchers.
     */
    @BindView(R2.id.login_btn)
    Button loginBtn;
    @BindView(R2.id.toggle_pwd)
    ToggleButton togglePwd;
    /**
     * Lists pwrWebsiteConfigs in order. The selected index maps to a region whose id is stored
     * under pwr.selectedRegion.
     */
    @BindView(R2.id.spinner_area)
    Spinner spinnerArea;
    @BindView(R2.id.login_select)
    LinearLayout loginSelect;
    /**
     * Read by checkAgreeProtocol before a password, code or third-party login. The agreement
     * dialog can check it for the user.
     */
    @BindView(R2.id.agree)
    CheckBox agree;
    @BindView(R2.id.agree_tv)
    TextView agreeTv;
    /**
     * In code mode, tapping it calls passLogin, which goes back to the default password mode.
     */
    @BindView(R2.id.vcode_bottom)
    TextView vcodeBottom;
    /**
     * Visible only while the isDebugOpen preference is true; refreshRegionView toggles it.
     */
    @BindView(R2.id.region_layout)
    LinearLayout regionLayout;
    /**
     * Hidden when the config has no third-party entries; otherwise it shows up to three columns.
     */
    @BindView(R2.id.third_login_recycler_view)
    RecyclerView thirdLoginRecyclerView;

    /**
     * 当前选择的环境配置
     */
    private PwrWebsiteConfig websiteConfig;

    /**
     * 可选择的环境配置
     */
    private final List<PwrWebsiteConfig> pwrWebsiteConfigs = PwrWebsiteConfig.pwrWebsiteConfigs;

    /**
     * rsa公钥
     */
    private String publicKey;

    /**
     * 登录的账号
     */
    private String username;

    /**
     * 第三方账号登录
     */
    private PwrThirdLoginAdapter thirdLoginAdapter;

    /**
     * 第三方登录配置集合
     */
    private List<PwrThirdLoginConfig> thirdLoginConfigList = new ArrayList<>();

    /**
     * 登录的密码
     */
    private String password;

    /**
     * 注册url
     */
    private String registerUrl;

    /**
     * Both are created together with thirdLoginAdapter on the first non-empty refresh and are
     * reused after that. They stay null until then, which is why the else branch of
     * refreshThirdLoginView may touch them only once the adapter exists.
     */
    private GridLayoutManager gridLayoutManager;
    private GridSpaceItemDecoration gridSpaceItemDecoration;

    /**
     * Layout inflated for this screen by the base activity.
     */
    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_login;
    }

    /**
     * 当前登录方式
     */
    private int loginMode;

    /**
     * 连续多指点击的次数
     */
    private int count = 0;
    /**
     * Time of the last counted multi-finger press; 0 means no tap sequence is in progress.
     * touchEvent resets it after each debug toggle.
     */
    private long lastClickTime = 0L;

    /**
     * When true, initView closes every other activity in the stack.
     */
    boolean isTopActivity;

    /**
     * These values come from outside this class and are only read here. requestLogin also decides
     * whether the return button shows and what result onBackPress sets. The others, together with
     * reloadTab, are passed to the third-party and code-login pages and to goToMain.
     */
    String tabTag;
    boolean requestLogin;
    /**
     * Set by the region spinner when the region id differs from the previous selection. It is
     * reset at initView and onNewIntent.
     */
    private boolean reloadTab;
    String webUrl;
    boolean hideNavigation;

    // 是否显示提示弹窗内容
    boolean showTipDialog;

    // 提示弹窗内容
    String tipContent;

    /**
     * Holds the currently shown loading dialog, so that showLoading can close an earlier one and
     * the result callbacks can close it.
     */
    private Dialog loadingDialog;

    /**
     * Order matters here. initWidgets sets the spinner selection and starts the first config fetch
     * before initEvent attaches the listeners. initLogin also runs at once with whatever config
     * the view model already holds, before the asynchronous fetch returns.
     */
    @Override
    public void initView() {
        super.initView();
        // A new or re-entered login screen starts with no pending region change, so backing out
        // does not report RESULT_CODE_RELOAD_TAB from an earlier visit.
        reloadTab = false;
        // Leaves this screen as the only activity, so backing out of the login page cannot reveal
        // pages that were opened earlier.
        if (isTopActivity) {
            // 关闭除栈顶以外的其他界面
            PWRActivityManager.finishAllExcludeTop();
        }

        // initWidgets must come first: it sets websiteConfig from the spinner, and the spinner
        // listener and doAfterLogin both rely on that value.
        initWidgets();
        initLogin();
        initEvent();

        // Runs last, so the tip dialog sits above the fully built screen.
        showTipDialog();
    }

    /**
     * With a reused instance, initView may not run again, so the stale region-change flag is
     * cleared here as well.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        reloadTab = false;
    }

    /**
     * A result is set only when another page asked for login. The code is RESULT_CODE_RELOAD_TAB
     * when the region changed and RESULT_CANCELED otherwise. With requestLogin false, finish() runs
     * without setting one.
     */
    @Override
    protected void onBackPress() {
        if (requestLogin && reloadTab) {
            setResult(PwrRequestCodeInfo.RESULT_CODE_RELOAD_TAB);
        } else if (requestLogin) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 显示提示信息
     */
    private void showTipDialog() {
        // Does nothing unless the caller asked for a tip and also supplied non-blank text.
        if (!showTipDialog || PwrValidateUtil.isBlank(tipContent)) {
            return;
        }
        // A dialog is not shown over an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        // The single OK button only dismisses the dialog; no other action follows.
        PwrCommonTipDialogUtil.getDialog(this, tipContent, new PwrCommonTipDialogUtil.OkOnclickListener() {
            @Override
            public void onClick(View v, DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void initWidgets() {
        // 设置登录页面图标
        int id = getResources().getIdentifier("ic_login_bg", "mipmap", getPackageName());
        loginIcon.setImageResource(id);

        // Rebuilds the logger and shows or hides the region picker, based on the stored debug
        // flag.
        refreshRegionView();
        // 初始化环境选择
        ArrayAdapter<PwrWebsiteConfig> adapter = new ArrayAdapter<>(this,
                R.layout.pwr_spinner_item, R.id.text, pwrWebsiteConfigs);
        spinnerArea.setAdapter(adapter);
        // Maps the stored region id back to a list index, falling back to 0 when no entry matches.
        int defaultRegion = getSelectedRegion();
        spinnerArea.setSelection(defaultRegion);
        spinnerArea.setPrompt("选择环境");

        // Seeds websiteConfig, so that the first onItemSelected call has an old region id to
        // compare against.
        websiteConfig = (PwrWebsiteConfig) spinnerArea.getSelectedItem();

        // 获取登录配置
        getConfig(new PWRBaseApiListener<PwrLoginConfig>() {
            @Override
            public void onSuccess(PwrLoginConfig object) {
                viewModel.setLoginConfig(object);
                viewModel.setLoginMode();
                initLogin();
                refreshThirdLoginConfigs();
                refreshThirdLoginView();
                // A null config leaves registerUrl empty, which hides the register link.
                registerUrl = object != null ? object.getRegisterUrl() : "";
                registerTv.setVisibility(PwrValidateUtil.isBlank(registerUrl) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onFail(String error) {
                dealRequestErrorConfig(error);
            }
        });

        // The return button exists only when another page asked for login; otherwise it is GONE.
        returnRl.setVisibility(requestLogin ? View.VISIBLE : View.GONE);
    }

    private void initEvent() {
        // 密码是否明文显示
        togglePwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                togglePwd.setBackgroundResource(R.mipmap.pwr_pass_show);
                pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                togglePwd.setBackgroundResource(R.mipmap.pwr_pass_hide);
                pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            pwdEt.requestFocus();
            pwdEt.requestFocusFromTouch();
            pwdEt.setSelection(pwdEt.getText().toString().trim().length());
        });

        pwdEt.setNeedRightBound(true);

        // Both watchers call checkLoginBtn after every edit. This includes the setText("") calls
        // in initLoginMode and vcodeLogin, so switching modes always leaves the button disabled.
        accountEt.addTextChangedListener(new TextWatcher() {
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

        // Returning true consumes the whole gesture, so the view keeps getting the later events
        // and touchEvent can see ACTION_POINTER_DOWN for the extra fingers.
        welcomeTx.setOnTouchListener((v, event) -> {
            touchEvent(event);
            return true;
        });

        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The comparison is against the previous selection, not the one at start. Example:
                // going from region A to B sets reloadTab true, and going back from B to A also
                // leaves it true, because A differs from B.
                String oldRegionId;
                if (websiteConfig != null) {
                    oldRegionId = websiteConfig.getRegionId();
                } else {
                    oldRegionId = "";
                }
                websiteConfig = pwrWebsiteConfigs.get(position);
                String newRegionId = websiteConfig.getRegionId();
                // A null old id, which happens when a config entry has no region id, never counts
                // as a change.
                reloadTab = oldRegionId != null && !oldRegionId.equals(newRegionId);
                String gateway = websiteConfig.getPowerGateway();
                // The stored region, the gateway and the env id are all updated, and the upload
                // config is reset, before getConfig is called for the new region.
                spinnerAreaAction(newRegionId, gateway);
                resetFileUploadConfig();
                // Same handling as the first fetch in initWidgets, except that here the
                // third-party grid is refreshed before initLogin rebuilds the tabs.
                getConfig(new PWRBaseApiListener<PwrLoginConfig>() {
                    @Override
                    public void onSuccess(PwrLoginConfig object) {
                        viewModel.setLoginConfig(object);
                        viewModel.setLoginMode();
                        refreshThirdLoginConfigs();
                        refreshThirdLoginView();
                        initLogin();
                        registerUrl = object != null ? object.getRegisterUrl() : "";
                        registerTv.setVisibility(PwrValidateUtil.isBlank(registerUrl) ? View.INVISIBLE : View.VISIBLE);
                    }

                    @Override
                    public void onFail(String error) {
                        dealRequestErrorConfig(error);
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // PwrSingleClickListener is used for this and the return button so that repeated taps are
        // filtered out.
        registerTv.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PwrRouteUtil.jumpWebView(registerUrl);
            }
        });
        // Behaves exactly like the back action, including the result code that onBackPress sets.
        returnRl.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPress();
            }
        });

    }

    /**
     * 重置文件上传配置
     */
    private void resetFileUploadConfig() {
        // Looks up the upload reset service through ARouter. If no such route is registered, it
        // returns without doing anything.
        PwrRouteService pwrRouteService = (PwrRouteService) ARouter.getInstance().build("/upload/resetConfig").navigation();
        if (pwrRouteService == null) {
            return;
        }
        // The service takes no context or payload here; only the call itself matters.
        pwrRouteService.run(null, "", null, null);
    }

    /**
     * 获取登录相关配置
     *
     * @param callBack 回调
     */
    private void getConfig(PWRBaseApiListener<PwrLoginConfig> callBack) {
        // A missing route reports failure through onFail with a fixed message, so callers always
        // get one of the two callbacks.
        PwrRouteService pwrRouteService = (PwrRouteService) ARouter.getInstance().build("/page/loginConfig").navigation();
        if (pwrRouteService == null) {
            if (callBack != null) {
                callBack.onFail("没有对应的方法");
            }
            return;
        }
        pwrRouteService.run(this, "", null, new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults result) {
                // A null result is passed on as a null config, and callers handle null themselves.
                PwrLoginConfig pwrLoginConfig = result != null ? (PwrLoginConfig) result.getObject() : null;
                PWRLogUtil.info(TAG, "配置获取成功：" + JSONObject.toJSONString(pwrLoginConfig));
                // The public key is replaced only when a config arrived. A null config keeps the
                // key from an earlier fetch, which doLogin then uses.
                publicKey = pwrLoginConfig != null ? pwrLoginConfig.getPublicKey() : publicKey;
                if (callBack != null) {
                    callBack.onSuccess(pwrLoginConfig);
                }
            }

            @Override
            public void onFailed(PwrResults result) {
                if (callBack != null) {
                    // A null failure result gives an empty message, which loginBusiness shows as
                    // an empty toast.
                    callBack.onFail(result != null ? result.getMessage() : "");
                }
            }
        });
    }

    /**
     * 刷新第三方登录的配置
     */
    private void refreshThirdLoginConfigs() {
        // The list is cleared first, so a missing config or an empty third-party list ends with
        // the grid hidden.
        thirdLoginConfigList.clear();
        PwrLoginConfig loginConfig = viewModel.getLoginConfig();
        if (loginConfig == null) {
            return;
        }
        List<PwrThirdLoginConfig> configs = loginConfig.getThirdLogin();
        if (PwrValidateUtil.isEmpty(configs)) {
            return;
        }
        // Entries are copied into this activity's own list instance. The adapter and the click
        // listener both index into that same list.
        thirdLoginConfigList.addAll(configs);
    }

    /**
     * 刷新第三方登录界面
     */
    private void refreshThirdLoginView() {
        // Nothing to show, so the grid is collapsed and none of the layout work below runs.
        if (PwrValidateUtil.isEmpty(thirdLoginConfigList)) {
            thirdLoginRecyclerView.setVisibility(View.GONE);
            return;
        }
        // The column count is capped at 3. Example: five entries give 3 columns, and two entries
        // give 2.
        int spanCount = Math.min(thirdLoginConfigList.size(), 3);
        thirdLoginRecyclerView.setVisibility(View.VISIBLE);
        // The first time, the adapter, layout manager, spacing decoration and click listener are
        // built once. Later calls take the else branch and update them in place.
        if (thirdLoginAdapter == null) {
            thirdLoginAdapter = new PwrThirdLoginAdapter(R.layout.pwr_item_third_login, thirdLoginConfigList);
            gridLayoutManager = new GridLayoutManager(this, spanCount);
            thirdLoginRecyclerView.setAdapter(thirdLoginAdapter);
            thirdLoginRecyclerView.setLayoutManager(gridLayoutManager);
            gridSpaceItemDecoration = new GridSpaceItemDecoration(spanCount, PWRUiUtil.dp2px(59.0F), false);
            thirdLoginRecyclerView.addItemDecoration(gridSpaceItemDecoration);
            thirdLoginAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Looks up the tapped entry by adapter position in thirdLoginConfigList, which
                    // the adapter shares.
                    PwrThirdLoginConfig thirdLoginConfig = thirdLoginConfigList.get(position);
                    if (thirdLoginConfig == null) {
                        return;
                    }
                    // 目前仅支持类型为1的第三方登录
                    if (1 != thirdLoginConfig.getType()) {
                        PWRToastUtil.showToastLong(PWRLoginActivity.this, "暂不支持该登录方式，请升级客户端");
                        return;
                    }
                    // Third-party login is routed only after the agreement is accepted, with the
                    // same check that password login uses.
                    checkAgreeProtocol(new PwrCommonCallBack() {
                        @Override
                        public void onFailed(PwrResults result) {

                        }

                        @Override
                        public void onSuccess(PwrResults result) {
                            // Opens the third-party login page with the chosen config and all of
                            // the forwarding flags.
                            ARouter.getInstance()
                                    .build("/login/third")
                                    .withSerializable("data", thirdLoginConfig)
                                    .withBoolean("requestLogin", requestLogin)
                                    .withString("tabTag", tabTag)
                                    .withBoolean("reloadTab", reloadTab)
                                    .withString("webUrl", webUrl)
                                    .withBoolean("hideNavigationBar", hideNavigation)
                                    .navigation();
                        }
                    });
                }
            });
        } else {
            // The decoration is removed and added back around the span change. Adding a decoration
            // makes RecyclerView recompute item offsets with the new span count.
            thirdLoginAdapter.setList(thirdLoginConfigList);
            thirdLoginRecyclerView.removeItemDecoration(gridSpaceItemDecoration);
            gridSpaceItemDecoration.setSpanCount(spanCount);
            thirdLoginRecyclerView.addItemDecoration(gridSpaceItemDecoration);
            gridLayoutManager.setSpanCount(spanCount);
        }
        // Centers the icons with a left margin. Example with 3 icons: 3*36 + 2*59 = 226dp. At
        // density 3 that is 678px; on a 1080px screen the extra space is 402px, giving a left
        // margin of 201px. With 1 icon only 36dp is used, because (count-1) is 0.
        int screenWidth = PWRUiUtil.getScreenWidth();
        int count = Math.min(thirdLoginConfigList.size(), 3);
        // 每个item宽度为36dp，每个间隔宽度为59dp
        int totalWidthDp = count * 36 + (count - 1) * 59;
        int totalWidthPx = PWRUiUtil.dp2px(totalWidthDp);
        // 计算剩余空间
        int extraSpace = screenWidth - totalWidthPx;
        // 计算每个边距
        int margin = extraSpace / 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thirdLoginRecyclerView.getLayoutParams();
        // The top margin is a fixed 63dp, and the right margin is 0 because the left margin alone
        // centers the row.
        layoutParams.setMargins(margin, PWRUiUtil.dp2px(63.0F), 0, 0);
    }

    /**
     * If the box is checked, the callback succeeds at once. Otherwise a bottom alert shows the
     * same linked terms text; accepting it checks the box and continues. Closing the alert calls
     * nothing, and onFailed is never invoked from here.
     */
    private void checkAgreeProtocol(PwrCommonCallBack callBack) {
        if (!agree.isChecked()) {
            PwrBottomDialogUtil.showAlert(PWRLoginActivity.this,
                    "请阅读以下条款",
                    getProAndPriTx(),
                    "同意并继续",
                    new PwrSingleClickListener() {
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

    /**
     * 当获取登录配置出现异常时，使用本地配置
     *
     * @param error 错误信息
     */
    private void dealRequestErrorConfig(String error) {
        // Fallback path: the error is only logged and the view model's local config drives the
        // tabs. The third-party grid, register link and public key keep their previous state.
        PWRLogUtil.error(TAG, error);
        PwrLoginConfig localLoginConfig = viewModel.getLocalLoginConfig();
        viewModel.setLoginConfig(localLoginConfig);
        viewModel.setLoginMode();
        initLogin();
    }

    /**
     * Stores the region id under the key that getSelectedRegion reads, so the choice survives
     * restarts. The env manager is also pointed at the new gateway and env id.
     */
    private void spinnerAreaAction(String regionId, String url) {
        getPreferenceModel().putString("pwr.selectedRegion", regionId);
        PwrEnvConfigManager.getInstance().setPowerAppGateway(url);
        PwrEnvConfigManager.getInstance().setEnvId(regionId);
    }

    /**
     * 密码和账号都有值时，设置登录按钮可用
     */
    private void checkLoginBtn() {
        // Password modes need both fields non-empty, while code mode needs only the account field.
        // Length counts whitespace, so a single space is enough to enable the button.
        if (loginMode != PwrLoginModelEnum.VCodeLogin.getValue() && Objects.requireNonNull(accountEt.getText()).length() > 0
                && Objects.requireNonNull(pwdEt.getText()).length() > 0) {
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.pwr_bigblue_rectangle_button_enable);
        } else if (loginMode == PwrLoginModelEnum.VCodeLogin.getValue() && Objects.requireNonNull(accountEt.getText()).length() > 0) {
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.pwr_bigblue_rectangle_button_enable);
        } else {
            loginBtn.setEnabled(false);
            loginBtn.setBackgroundResource(R.drawable.pwr_bigblue_rectangle_button_disable);
        }
    }

    /**
     * If any single-mode flag is set, every enabled tab is shown, and the first one in the order
     * phone, account, email, ID becomes active. Example: with only account and ID enabled, the
     * account tab opens selected. Otherwise one combined field is used, picked from the combined
     * flags, with AcPhIdEm as the default.
     */
    private void initLogin() {
        // 判断是否有单独的登录方式
        if (viewModel.hasPhone() || viewModel.hasAc() || viewModel.hasId() || viewModel.hasEmail()) {
            phoneLogin.setVisibility(View.GONE);
            accountLogin.setVisibility(View.GONE);
            emailLogin.setVisibility(View.GONE);
            idcardLogin.setVisibility(View.GONE);
            if (viewModel.hasPhone()) {
                loginSelect.setVisibility(View.VISIBLE);
                phoneLogin.setVisibility(View.VISIBLE);
                initLoginMode(PwrLoginModelEnum.PhoneLogin.getValue());
            }
            if (viewModel.hasAc()) {
                loginSelect.setVisibility(View.VISIBLE);
                accountLogin.setVisibility(View.VISIBLE);
                if (!viewModel.hasPhone()) {
                    initLoginMode(PwrLoginModelEnum.AccountLogin.getValue());
                }
            }
            if (viewModel.hasEmail()) {
                loginSelect.setVisibility(View.VISIBLE);
                emailLogin.setVisibility(View.VISIBLE);
                if (!viewModel.hasPhone() && !viewModel.hasAc()) {
                    initLoginMode(PwrLoginModelEnum.EmailLogin.getValue());
                }
            }
            if (viewModel.hasId()) {
                loginSelect.setVisibility(View.VISIBLE);
                idcardLogin.setVisibility(View.VISIBLE);
                if (!viewModel.hasPhone() && !viewModel.hasAc() && !viewModel.hasEmail()) {
                    initLoginMode(PwrLoginModelEnum.IdCardLogin.getValue());
                }
            }
        } else {
            // Combined modes hide the tab bar inside initLoginMode; the single-mode branch above
            // sets it visible again.
            if (viewModel.hasAcPhIdEm()) {
                initLoginMode(PwrLoginModelEnum.AcPhIdEmLogin.getValue());
            } else if (viewModel.hasAcPhEm()) {
                initLoginMode(PwrLoginModelEnum.AcPhEmLogin.getValue());
            } else if (viewModel.hasAcPhId()) {
                initLoginMode(PwrLoginModelEnum.AcPhIdLogin.getValue());
            } else {
                initLoginMode(PwrLoginModelEnum.AcPhIdEmLogin.getValue());
            }
        }
        // 判断是否有验证码登录
        if (viewModel.hasVcode()) {
            vcodeLogin.setVisibility(View.VISIBLE);
        } else {
            vcodeLogin.setVisibility(View.GONE);
        }

        // 判断是否有忘记密码
        if (viewModel.getForgot() != null) {
            forgetPass.setVisibility(View.VISIBLE);
        } else {
            forgetPass.setVisibility(View.GONE);
        }
        // 仅当两者同时存在时才显示'|'
        if (viewModel.hasVcode() && viewModel.getForgot() != null) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        // 协议隐私链接
        agreeTv.setText(getProAndPriTx());
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreeTv.setHighlightColor(getResources().getColor(R.color.pwr_transparent));
    }

    /**
     * Turns the two labels inside the agreement string into links. The first label gets
     * protocolUrl and the second gets privacyUrl, matched by array position. Taps on them go to
     * linkCallback.
     */
    private SpannableString getProAndPriTx() {
        String protocolUrl = viewModel.getProtocolUrl();
        String privacyUrl = viewModel.getPrivacyUrl();
        return PWRSpannableUtil.createLink(this,
                getString(R.string.pwr_user_agreement),
                new String[]{"用户服务协议", "隐私政策"},
                new String[]{protocolUrl, privacyUrl},
                getResources().getColor(R.color.pwr_main),
                true,
                linkCallback);

    }

    /**
     * Clears both fields, which fires the watchers and disables the button, then sets the tab
     * highlights, hint and visible inputs for the mode. Any other value, including VCodeLogin,
     * throws. loginMode is written only at the end, so a throw leaves the old mode in place.
     */
    private void initLoginMode(int mode) {
        accountEt.setText("");
        pwdEt.setText("");
        // The four single modes differ only in which tab is selected and tagged true and in the
        // hint text.
        if (mode == PwrLoginModelEnum.PhoneLogin.getValue()) {
            phoneLogin.setSelect(true);
            accountLogin.setSelect(false);
            emailLogin.setSelect(false);
            idcardLogin.setSelect(false);
            phoneLogin.setTag(true);
            accountLogin.setTag(false);
            emailLogin.setTag(false);
            idcardLogin.setTag(false);
            accountEt.setHint(R.string.pwr_phone_hint);
            loginBtn.setText(R.string.pwr_login);
            pwrInput.setVisibility(View.VISIBLE);
            pwdBottom.setVisibility(View.VISIBLE);
            vcodeBottom.setVisibility(View.GONE);
        } else if (mode == PwrLoginModelEnum.AccountLogin.getValue()) {
            phoneLogin.setSelect(false);
            accountLogin.setSelect(true);
            emailLogin.setSelect(false);
            idcardLogin.setSelect(false);
            phoneLogin.setTag(false);
            accountLogin.setTag(true);
            emailLogin.setTag(false);
            idcardLogin.setTag(false);
            accountEt.setHint(R.string.pwr_ac_hint);
            loginBtn.setText(R.string.pwr_login);
            pwrInput.setVisibility(View.VISIBLE);
            pwdBottom.setVisibility(View.VISIBLE);
            vcodeBottom.setVisibility(View.GONE);
        } else if (mode == PwrLoginModelEnum.EmailLogin.getValue()) {
            phoneLogin.setSelect(false);
            accountLogin.setSelect(false);
            emailLogin.setSelect(true);
            idcardLogin.setSelect(false);
            phoneLogin.setTag(false);
            accountLogin.setTag(false);
            emailLogin.setTag(true);
            idcardLogin.setTag(false);
            accountEt.setHint(R.string.pwr_email_hint);
            loginBtn.setText(R.string.pwr_login);
            pwrInput.setVisibility(View.VISIBLE);
            pwdBottom.setVisibility(View.VISIBLE);
            vcodeBottom.setVisibility(View.GONE);
        } else if (mode == PwrLoginModelEnum.IdCardLogin.getValue()) {
            phoneLogin.setSelect(false);
            accountLogin.setSelect(false);
            emailLogin.setSelect(false);
            idcardLogin.setSelect(true);
            phoneLogin.setTag(false);
            accountLogin.setTag(false);
            emailLogin.setTag(false);
            idcardLogin.setTag(true);
            accountEt.setHint(R.string.pwr_id_hint);
            loginBtn.setText(R.string.pwr_login);
            pwrInput.setVisibility(View.VISIBLE);
            pwdBottom.setVisibility(View.VISIBLE);
            vcodeBottom.setVisibility(View.GONE);
        } else if (mode == PwrLoginModelEnum.AcPhIdEmLogin.getValue()) {
            loginSelect.setVisibility(View.GONE);
            accountEt.setHint(R.string.pwr_phacemid_hint);
            loginBtn.setText(R.string.pwr_login);
            pwrInput.setVisibility(View.VISIBLE);
            pwdBottom.setVisibility(View.VISIBLE);
            vcodeBottom.setVisibility(View.GONE);
        } else if (mode == PwrLoginModelEnum.AcPhEmLogin.getValue()) {
            loginSelect.setVisibility(View.GONE);
            accountEt.setHint(R.string.pwr_phacem_hint);
            loginBtn.setText(R.string.pwr_login);
            pwrInput.setVisibility(View.VISIBLE);
            pwdBottom.setVisibility(View.VISIBLE);
            vcodeBottom.setVisibility(View.GONE);
        } else if (mode == PwrLoginModelEnum.AcPhIdLogin.getValue()) {
            loginSelect.setVisibility(View.GONE);
            accountEt.setHint(R.string.pwr_phacid_hint);
            loginBtn.setText(R.string.pwr_login);
            pwrInput.setVisibility(View.VISIBLE);
            pwdBottom.setVisibility(View.VISIBLE);
            vcodeBottom.setVisibility(View.GONE);
        } else {
            throw new IllegalStateException("Unexpected value: " + mode);
        }
        loginMode = mode;
    }

    /**
     * Tab taps go through initLoginMode, so switching tabs always clears both inputs.
     */
    @OnClick({R2.id.phone_login})
    public void phoneLogin(View v) {
        initLoginMode(PwrLoginModelEnum.PhoneLogin.getValue());
    }

    @OnClick({R2.id.email_login})
    public void emailLogin(View v) {
        initLoginMode(PwrLoginModelEnum.EmailLogin.getValue());
    }

    @OnClick({R2.id.account_login})
    public void accountLogin(View v) {
        initLoginMode(PwrLoginModelEnum.AccountLogin.getValue());
    }

    @OnClick({R2.id.idcard_login})
    public void idcardLogin(View v) {
        initLoginMode(PwrLoginModelEnum.IdCardLogin.getValue());
    }

    /**
     * Switches to SMS-code mode by hand, since initLoginMode would throw for this value. Only the
     * account field is cleared; the hidden password field keeps its text.
     */
    @OnClick({R2.id.vcode_login})
    public void vcodeLogin(View v) {
        accountEt.setText("");
        loginMode = PwrLoginModelEnum.VCodeLogin.getValue();
        loginSelect.setVisibility(View.GONE);
        accountEt.setHint(R.string.pwr_phone_hint);
        loginBtn.setText(R.string.pwr_get_vcode);
        loginBtn.setBackgroundResource(R.drawable.pwr_bigblue_rectangle_button_disable);
        pwrInput.setVisibility(View.GONE);
        pwdBottom.setVisibility(View.GONE);
        vcodeBottom.setVisibility(View.VISIBLE);
        loginBtn.setEnabled(false);
    }

    /**
     * Goes back through initLogin, which picks the default mode again and clears both fields.
     */
    @OnClick({R2.id.vcode_bottom})
    public void passLogin(View v) {
        initLogin();
    }

    /**
     * The login runs only after the agreement is confirmed. If the agreement dialog is dismissed,
     * nothing happens.
     */
    @OnClick({R2.id.login_btn})
    public void login(View v) {
        checkAgreeProtocol(new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults result) {
                loginBusiness();
            }

            @Override
            public void onFailed(PwrResults result) {

            }
        });
    }

    /**
     * Safe to call repeatedly: it acts only on a dialog that is still showing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A blank tip is replaced by a default waiting message. Any earlier dialog is closed first, so
     * only one loading dialog exists at a time.
     */
    private void showLoading(String tip) {
        if (PwrValidateUtil.isBlank(tip)) {
            tip = "请稍后...";
        }
        dismissLoading();
        loadingDialog = PwrLoadingUtil.showLoading(this, tip);
    }

    /**
     * The config is fetched again on every press, so publicKey matches the current region. The
     * view model's config is not replaced here, so the third-party refresh reads the config stored
     * earlier. Code mode closes the loading dialog before its captcha, while password mode keeps
     * it until the login result arrives.
     */
    private void loginBusiness() {
        showLoading("");
        getConfig(new PWRBaseApiListener<PwrLoginConfig>() {
            @Override
            public void onSuccess(PwrLoginConfig object) {
                refreshThirdLoginConfigs();
                refreshThirdLoginView();
                if (loginMode == PwrLoginModelEnum.VCodeLogin.getValue()) {
                    dismissLoading();
                    doVcodeLogin();
                } else {
                    doLogin();
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
                PWRToastUtil.showToastShort(PWRLoginActivity.this, error);
            }
        });
    }

    /**
     * getImgMap is built once and reused by every captcha refresh inside this flow. The response's
     * verifyCodeWay chooses a slide puzzle or a typed code; any other value shows nothing.
     */
    private void doVcodeLogin() {
        Map<String, Object> getImgMap = new HashMap<>();
        username = Objects.requireNonNull(accountEt.getText()).toString();
        getImgMap.put("loginMode", PwrLoginModelEnum.VCodeLogin.getValue());
        getImgMap.put("phoneNumber", username);
        viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
            @Override
            public void onSuccess(PwrImgVerifyCode pwrImgVerifyCode) {
                int verifyCodeWay = pwrImgVerifyCode.getVerifyCodeWay();
                if (verifyCodeWay == VerifyCodeEnums.IMAGE.getValue()) {
                    // A one-element array lets the anonymous callbacks replace the puzzle abscissa
                    // after a refresh, because captured locals in Java must be effectively final.
                    int[] imgX = {pwrImgVerifyCode.getAbscissa()};
                    // Both puzzle images arrive as base64 PNG text and are decoded through a data
                    // URI prefix.
                    PwrSlideUtil.showCommonDialog(PWRLoginActivity.this,
                            pwrImgVerifyCode.getAbscissa(), pwrImgVerifyCode.getOrdinate(),
                            Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getBigImage()),
                            Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getSmallImage()),
                            new PwrSlideUtil.Callback() {
                                @Override
                                public void onSuccess(Dialog dialog) {
                                    dialog.dismiss();
                                    Map<String, Object> msgCodeMap = new HashMap<>();
                                    msgCodeMap.put("phoneNumber", username);
                                    msgCodeMap.put("isChecked", 1);
                                    msgCodeMap.put("type", "login");
                                    msgCodeMap.put("code", imgX[0]);
                                    viewModel.getVcode(new PWRUcApiListener<String>() {
                                        @Override
                                        public void onSuccess(String object) {
                                            ARouter.getInstance().build("/login/vcode")
                                                    .withString("account", username)
                                                    .withInt("toType", PwrSendVcodeModelEnum.Phone.getValue())
                                                    .withBoolean("requestLogin", requestLogin)
                                                    .withString("tabTag", tabTag)
                                                    .withBoolean("reloadTab", reloadTab)
                                                    .withString("webUrl", webUrl)
                                                    .withBoolean("hideNavigationBar", hideNavigation)
                                                    .navigation();
                                        }

                                        @Override
                                        public void onFail(String error) {
                                            PWRToastUtil.showToastShort(PWRLoginActivity.this, error);
                                        }

                                        @Override
                                        public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                                            PWRToastUtil.showToastShort(PWRLoginActivity.this, responseException.message);
                                        }
                                    }, msgCodeMap);
                                }

                                @Override
                                public void changeImg(PwrSlideImageView imageView) {
                                    viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                        @Override
                                        public void onSuccess(PwrImgVerifyCode pwrImgVerifyCode) {
                                            imgX[0] = pwrImgVerifyCode.getAbscissa();
                                            imageView.setXY(pwrImgVerifyCode.getAbscissa(), pwrImgVerifyCode.getOrdinate());
                                            imageView.setImageBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getBigImage()));
                                            imageView.setVerifyBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getSmallImage()));
                                            imageView.setReDraw();
                                        }

                                        @Override
                                        public void onFail(String error) {
                                        }

                                        @Override
                                        public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                                            PWRToastUtil.showToastShort(PWRLoginActivity.this, "获取图形验证码失败，请稍后重试");
                                        }
                                    }, getImgMap);
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                } else if (verifyCodeWay == VerifyCodeEnums.CODE.getValue()) {
                    // In typed-code mode the dialog closes only after the SMS request succeeds, so
                    // a wrong code leaves it open for another try.
                    Bitmap bit = Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getImage());
                    PWRImageCodeDialogUtils.show(PWRLoginActivity.this, true, username, bit, new PWRImageCodeDialogUtils.CallbackListener() {
                        @Override
                        public void changeCode(ImageView imgCode) {
                            viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                @Override
                                public void onSuccess(PwrImgVerifyCode pwrImgVerifyCode) {
                                    Bitmap bit = Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getImage());
                                    imgCode.setImageBitmap(bit);
                                }

                                @Override
                                public void onFail(String error) {
                                    PWRLogUtil.error(error);
                                }

                                @Override
                                public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                                    PWRLogUtil.error(responseException.message);
                                }
                            }, getImgMap);
                        }

                        @Override
                        public void doOk(ImageView imgCode, Dialog dialog, String code) {
                            Map<String, Object> msgCodeMap = new HashMap<>();
                            msgCodeMap.put("phoneNumber", username);
                            msgCodeMap.put("isChecked", 1);
                            msgCodeMap.put("type", "login");
                            msgCodeMap.put("code", code);
                            viewModel.getVcode(new PWRUcApiListener<String>() {
                                @Override
                                public void onSuccess(String object) {
                                    dialog.dismiss();
                                    // This route passes requestLogin and tabTag but not reloadTab,
                                    // webUrl or hideNavigationBar, unlike the slide path above.
                                    ARouter.getInstance().build("/login/vcode")
                                            .withString("account", username)
                                            .withInt("toType", PwrSendVcodeModelEnum.Phone.getValue())
                                            .withBoolean("requestLogin", requestLogin)
                                            .withString("tabTag", tabTag)
                                            .navigation();
                                }

                                @Override
                                public void onFail(String error) {
                                    PWRLogUtil.error(error);
                                    PWRToastUtil.showToastShort(PWRLoginActivity.this, error);
                                }

                                // Errors here leave the dialog open and show nothing.
                                @Override
                                public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                                }
                            }, msgCodeMap);
                        }
                    });
                }
            }

            @Override
            public void onFail(String error) {
                PWRToastUtil.showToastShort(PWRLoginActivity.this, error);
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                PWRToastUtil.showToastShort(PWRLoginActivity.this, "获取图形验证码失败，请稍后重试");
            }
        }, getImgMap);
    }

    /**
     * Reads both fields and RSA-encrypts the password with the public key from the last successful
     * config fetch. It sends way 0; the captcha retry below sends way 1 and adds code.
     */
    private void doLogin() {
        username = Objects.requireNonNull(accountEt.getText()).toString();
        password = Objects.requireNonNull(pwdEt.getText()).toString();

        String rsaPwd = PwrRSAUtils.encryptByPublicKey(password, publicKey);

        Map<String, Object> loginParams = new HashMap<>();
        // The username goes under d1 and the encrypted password under d2. The plain password is
        // kept only in the password field.
        loginParams.put("d1", username);
        loginParams.put("d2", rsaPwd);
        loginParams.put("loginMode", loginMode);
        loginParams.put("way", 0);
        loginParams.put("isLanding", 1);

        // On success, loading closes before doAfterLogin hands off to the post-login steps.
        viewModel.login(this, new PWRUcApiListener<PwrLoginedUser>() {
            @Override
            public void onSuccess(PwrLoginedUser pwrLoginedUser) {
                dismissLoading();
                doAfterLogin(pwrLoginedUser);
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
                PWRToastUtil.showToastShort(PWRLoginActivity.this, error);
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                // Every branch below starts from empty strings. If the error carries no JSON
                // object, errorCode stays "" and the flow ends in the generic toast at the end.
                PWRLogUtil.error(responseException);
                dismissLoading();
                JSONObject data = null;
                String errorCode = "";
                String authorization = "";
                String updatePhoneNumber = "";
                String errMsg = "";
                if (responseException.data != null && responseException.data instanceof JSONObject) {
                    data = (JSONObject) responseException.data;
                    errorCode = PwrJsonUtil.getNotNullString(data, "errorCode");
                    authorization = PwrJsonUtil.getNotNullString(data, "mobileCookie");
                    updatePhoneNumber = PwrJsonUtil.getNotNullString(data, "phoneNumber");
                    errMsg = PwrJsonUtil.getNotNullString(data, "errMsg");
                }

                // Codes 1 and 3 show errMsg first. With no phone number returned, the phone
                // settings page opens with type 2. Otherwise an SMS code is sent, using
                // mobileCookie as the authorization, and the code page opens in FIRST_LOGIN mode
                // with the encrypted password.
                if (errorCode.equals("1") || errorCode.equals("3")) {
                    PWRToastUtil.showToastShort(PWRLoginActivity.this, errMsg);
                    if (PwrValidateUtil.isBlank(updatePhoneNumber)) {
                        ARouter.getInstance().build("/page/settings/account/phone")
                                .withInt("type", 2)
                                .navigation();
                    } else {
                        // 首次登录，发送验证码后跳转验证码页面
                        String finalAuthorization = authorization;
                        String finalUpdatePhoneNumber = updatePhoneNumber;
                        viewModel.sendVerificationCode(authorization, new PWRUcApiListener<String>() {
                            @Override
                            public void onSuccess(String object) {
                                ARouter.getInstance().build("/login/vcode")
                                        .withString("Authorization", finalAuthorization)
                                        .withString("account", finalUpdatePhoneNumber)
                                        .withString("oldPwd", rsaPwd)
                                        .withInt("type", GetVcodeEnums.FIRST_LOGIN.getValue())
                                        .navigation();
                            }

                            @Override
                            public void onFail(String error) {
                                PWRToastUtil.showToastShort(PWRLoginActivity.this, error);
                            }

                            @Override
                            public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                                PWRToastUtil.showToastShort(PWRLoginActivity.this, responseException.message);
                            }
                        });
                    }
                } else if (errorCode.equals("2")) {
                    // 密码过于简单，跳转修改密码
                    PWRToastUtil.showToastShort(PWRLoginActivity.this, "密码过于简单，请修改密码");
                    // Opens the password page in reset mode with the encrypted old password and
                    // the authorization from the error data.
                    ARouter.getInstance().build("/page/settings/account/pwd")
                            .withInt("type", SetPasswordType.PASSWORD_BY_RESET.getValue())
                            .withString("oldPwd", rsaPwd)
                            .withString("Authorization", authorization)
                            .navigation();
                } else if (errorCode.equals("4")) {
                    // This map uses the keys userName and password, while the login request
                    // uses d1 and d2. The changeImg and changeCode refreshes send it again.
                    Map<String, Object> getImgMap = new HashMap<>();
                    username = Objects.requireNonNull(accountEt.getText()).toString();
                    getImgMap.put("userName", username);
                    getImgMap.put("password", rsaPwd);
                    getImgMap.put("loginMode", loginMode);
                    // Code 4 requires a captcha, then the login is retried with the same encrypted
                    // password, way 1 and the captcha answer.
                    viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                        @Override
                        public void onSuccess(PwrImgVerifyCode pwrImgVerifyCode) {
                            int verifyCodeWay = pwrImgVerifyCode.getVerifyCodeWay();
                            if (verifyCodeWay == VerifyCodeEnums.IMAGE.getValue()) {
                                int[] imgX = {pwrImgVerifyCode.getAbscissa()};
                                PwrSlideUtil.showCommonDialog(PWRLoginActivity.this,
                                        pwrImgVerifyCode.getAbscissa(), pwrImgVerifyCode.getOrdinate(),
                                        Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getBigImage()),
                                        Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getSmallImage()),
                                        new PwrSlideUtil.Callback() {
                                            // The dialog stays open until a retried login
                                            // succeeds. onFail shows a toast, but onError only
                                            // logs at debug level, so that failure gives the user
                                            // no message.
                                            @Override
                                            public void onSuccess(Dialog dialog) {
                                                Map<String, Object> params = new HashMap<>();
                                                params.put("d1", username);
                                                params.put("d2", rsaPwd);
                                                params.put("loginMode", loginMode);
                                                params.put("code", imgX[0]);
                                                params.put("way", 1);
                                                params.put("isLanding", 1);
                                                viewModel.login(PWRLoginActivity.this, new PWRUcApiListener<PwrLoginedUser>() {
                                                            @Override
                                                            public void onSuccess(PwrLoginedUser loginedUser) {
                                                                doAfterLogin(loginedUser);
                                                                dialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onFail(String error) {
                                                                PWRToastUtil.showToastShort(PWRLoginActivity.this, error);
                                                            }

                                                            @Override
                                                            public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                                                                PWRLogUtil.debug(responseException.message);
                                                            }
                                                        },
                                                        params);
                                            }

                                            // Fires when the puzzle answer is rejected; it shows a
                                            // failure toast and sends no request.
                                            @Override
                                            public void onFail() {
                                                PWRToastUtil.showToastShort(PWRLoginActivity.this, "验证失败");
                                            }

                                            // Refreshes reuse getImgMap, which holds the username,
                                            // encrypted password and mode, and they update imgX
                                            // for the next retry.
                                            @Override
                                            public void changeImg(PwrSlideImageView imageView) {
                                                viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                                    @Override
                                                    public void onSuccess(PwrImgVerifyCode pwrImgVerifyCode) {
                                                        imgX[0] = pwrImgVerifyCode.getAbscissa();
                                                        imageView.setXY(pwrImgVerifyCode.getAbscissa(), pwrImgVerifyCode.getOrdinate());
                                                        imageView.setImageBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getBigImage()));
                                                        imageView.setVerifyBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getSmallImage()));
                                                        imageView.setReDraw();
                                                    }

                                                    @Override
                                                    public void onFail(String error) {
                                                    }

                                                    @Override
                                                    public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                                                        PWRToastUtil.showToastShort(PWRLoginActivity.this, "获取图形验证码失败，请稍后重试");
                                                    }
                                                }, getImgMap);
                                            }
                                        });
                            } else if (verifyCodeWay == VerifyCodeEnums.CODE.getValue()) {
                                Bitmap bit = Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getImage());
                                // In typed-code mode the dialog closes on every outcome of the
                                // retry, unlike the slide path.
                                PWRImageCodeDialogUtils.show(PWRLoginActivity.this, true, username, bit, new PWRImageCodeDialogUtils.CallbackListener() {
                                    @Override
                                    public void changeCode(ImageView imgCode) {
                                        viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                            @Override
                                            public void onSuccess(PwrImgVerifyCode pwrImgVerifyCode) {
                                                Bitmap bit = Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getImage());
                                                imgCode.setImageBitmap(bit);
                                            }

                                            @Override
                                            public void onFail(String error) {
                                                PWRLogUtil.error(error);
                                            }

                                            @Override
                                            public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                                                PWRLogUtil.error(responseException.message);
                                            }
                                        }, getImgMap);
                                    }

                                    @Override
                                    public void doOk(ImageView imgCode, Dialog dialog, String code) {
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("d1", username);
                                        params.put("d2", rsaPwd);
                                        params.put("loginMode", loginMode);
                                        params.put("code", code);
                                        params.put("way", 1);
                                        params.put("isLanding", 1);
                                        viewModel.login(PWRLoginActivity.this, new PWRUcApiListener<PwrLoginedUser>() {
                                                    @Override
                                                    public void onSuccess(PwrLoginedUser loginedUser) {
                                                        dialog.dismiss();
                                                        doAfterLogin(loginedUser);
                                                    }

                                                    @Override
                                                    public void onFail(String error) {
                                                        dialog.dismiss();
                                                        PWRToastUtil.showToastShort(PWRLoginActivity.this, error);
                                                    }

                                                    @Override
                                                    public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                                                        dialog.dismiss();
                                                        PWRToastUtil.showToastShort(PWRLoginActivity.this, responseException.message);
                                                    }
                                                },
                                                params);
                                    }
                                });
                            }
                        }

                        // Failure to fetch the captcha shows nothing here; only onError shows a
                        // toast.
                        @Override
                        public void onFail(String error) {
                        }

                        @Override
                        public void onError(PWRHttpExceptionHandle.ResponseException responseException) {
                            PWRToastUtil.showToastShort(PWRLoginActivity.this, "获取图形验证码失败，请稍后重试");
                        }
                    }, getImgMap);
                } else {
                    // Any other error code, including an empty one, shows only the exception
                    // message.
                    PWRToastUtil.showToastShort(PWRLoginActivity.this, responseException.message);
                }
            }
        }, loginParams);
    }

    /**
     * Opens the forgot-password page without passing any of the forwarding flags.
     */
    @OnClick({R2.id.forget_pass})
    public void forgetPas(View v) {
        ARouter.getInstance().build("/login/forgetpass").navigation();
    }

    /**
     * 登录后处理
     *
     * @param pwrLoginedUser 登录返回的用户
     */
    private void doAfterLogin(PwrLoginedUser pwrLoginedUser) {
        // Passes the current logged-in user, the new user, the selected region id and the typed
        // username. websiteConfig was set from the spinner in initWidgets. A failure shows a toast
        // only when it carries a non-blank message, and the screen stays open.
        PwrLoginModel.doAfterLogin(getLoginedUser(), pwrLoginedUser, websiteConfig.getRegionId(), username, new PwrCommonCallBack() {
            @Override
            public void onSuccess(PwrResults result) {
                goToMain();
            }

            @Override
            public void onFailed(PwrResults result) {
                if (result != null && !PwrValidateUtil.isBlank(result.getMessage())) {
                    PWRToastUtil.showToastShort(PWRLoginActivity.this, result.getMessage());
                }
            }
        });
    }

    private void goToMain() {
        // Sends the forwarding flags on to the main page after a successful login.
        PwrLoginModel.goMainPage(this, requestLogin, true, tabTag, reloadTab, webUrl, hideNavigation);
    }

    /**
     * Handles taps on the agreement links. A blank URL, for example from a config without a
     * privacy link, is logged and ignored.
     */
    private final PWRCommonCallBack linkCallback = (url, view) -> {

        PWRLogUtil.debug(TAG, "点击隐私：" + url);
        if (PwrValidateUtil.isBlank(url)) {
            return;
        }
        PwrRouteUtil.jumpWebView(url);
    };

    /**
     * 多指连续点击三次，切换调试模式
     *
     * @param event 触摸事件
     */
    private void touchEvent(MotionEvent event) {
        // Counts only ACTION_POINTER_DOWN, an extra finger touching while another is already down,
        // so single-finger taps never count. Presses at most 2000 ms apart add up. Example:
        // presses at 0, 1500 and 3000 ms have delays of 0, 1500 and 1500, so count reaches 3 and
        // debug mode toggles. A 2500 ms gap restarts the count at 1.
        int eventCount = event.getPointerCount();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            long nowTime = System.currentTimeMillis();
            // The first press after a reset sets the reference time to now, so its delay is 0 and
            // it counts.
            if (lastClickTime == 0) {
                lastClickTime = nowTime;
            }
            long delay = nowTime - lastClickTime;
            if (delay <= CLICK_DELAY_TIME) {
                lastClickTime = nowTime;
                count++;
                PWRLogUtil.debug(TAG, "手指数：" + eventCount);
                PWRLogUtil.debug(TAG, "点击次数：" + count);
                if (count >= 3) {
                    // Flips the stored flag and refreshes the picker at once. Both counters are
                    // then reset, so a fourth quick press starts a new sequence.
                    boolean preDebug = PwrPreferenceModel.instance(this).getBoolean("isDebugOpen", false);
                    PwrPreferenceModel.instance(this).putBoolean("isDebugOpen", !preDebug);
                    refreshRegionView();
                    lastClickTime = 0;
                    count = 0;
                }
            } else {
                lastClickTime = nowTime;
                count = 1;
                PWRLogUtil.debug(TAG, "手指数：" + eventCount);
                PWRLogUtil.debug(TAG, "点击次数：" + count);
            }
        }
    }

    /**
     * Moves the spinner back to the stored region whenever the picker becomes visible.
     */
    private void initRegion() {
        int defaultRegion = getSelectedRegion();
        spinnerArea.setSelection(defaultRegion);
    }

    /**
     * Uses a fixed default id when nothing is stored, then searches linearly. Example: a stored id
     * matching the third entry returns 2, and an unknown id returns 0, which is the first entry.
     */
    private int getSelectedRegion() {
        String selectRegionId = getPreferenceModel().getString("pwr.selectedRegion", "000000");
        int defaultRegion = 0;
        for (int regionIndex = 0; regionIndex < pwrWebsiteConfigs.size(); ++regionIndex) {
            String regionId = pwrWebsiteConfigs.get(regionIndex).getRegionId();
            if (selectRegionId.equals(regionId)) {
                defaultRegion = regionIndex;
                break;
            }
        }
        return defaultRegion;
    }

    /**
     * Each call builds and installs a fresh logger, level 0 for a debug app and 1 otherwise, after
     * cleaning the log. This happens on every debug toggle as well as at start.
     */
    private void refreshRegionView() {
        boolean preDebug = getPreferenceModel().getBoolean("isDebugOpen", false);
        int logLevel = PWRContextUtil.isDebug() ? 0 : 1;
        PWRLog pwrLog = new PWRLog(logLevel, PWRContextUtil.getApplication());
        pwrLog.cleanLog();
        PWRLogUtil.initLog(pwrLog);
        if (preDebug) {
            regionLayout.setVisibility(View.VISIBLE);
            initRegion();
        } else {
            regionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 to the base activity as this screen's variable id.
     */
    @Override
    protected int initVariableId() {
        return 0;
    }
}
