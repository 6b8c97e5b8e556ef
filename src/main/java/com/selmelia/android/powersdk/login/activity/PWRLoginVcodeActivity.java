/*
 * Drives the screen where a user enters a six-digit code sent to a phone or email, and then runs
 * the flow picked by the type field: code login, password recovery, setting a new password,
 * changing the bound phone or email, or the first-login check. initView shows the hint, starts the
 * resend countdown and wires the listeners. The submit button dispatches on type to one do*
 * method, and each sends the typed code through the view model and then navigates, finishes or
 * shows a toast. Resending goes through doVcode, which for phone codes first passes a slider or
 * text image check (getImageCode) and restarts the shared countDown timer once the send succeeds.
 */
package com.selmelia.android.powersdk.login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.bean.PwrImgVerifyCode;
import com.selmelia.android.powersdk.base.bean.PwrLoginedUser;
import com.selmelia.android.powersdk.base.bean.PwrResults;
import com.selmelia.android.powersdk.base.constant.SetPasswordType;
import com.selmelia.android.powersdk.base.enums.GetVcodeEnums;
import com.selmelia.android.powersdk.base.enums.PwrSendVcodeModelEnum;
import com.selmelia.android.powersdk.base.enums.VerifyCodeEnums;
import com.selmelia.android.powersdk.base.interfaces.PWRBaseApiListener;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.base.interfaces.PwrCommonCallBack;
import com.selmelia.android.powersdk.base.util.Base64ToBitmapUtils;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.PWRActivityManager;
import com.selmelia.android.powersdk.base.util.PwrJsonUtil;
import com.selmelia.android.powersdk.base.util.PwrStringUtils;
import com.selmelia.android.powersdk.component.interfaces.PwrSingleClickListener;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrSlideUtil;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.component.ui.input.PWRVcodeEditView;
import com.selmelia.android.powersdk.component.ui.slideview.PwrSlideImageView;
import com.selmelia.android.powersdk.component.util.PWRImageCodeDialogUtils;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.login.BR;
import com.selmelia.android.powersdk.login.R;
import com.selmelia.android.powersdk.login.R2;
import com.selmelia.android.powersdk.login.databinding.PwrAcVcodeInputBinding;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The two type parameters are the generated data-binding class for the layout returned by
 * initContentView and the view model whose binding variable id comes from initVariableId.
 */
@Route(path = RouterConstant.ROUTE_LOGIN_VCODE)
public class PWRLoginVcodeActivity extends PWRBaseActivity<PwrAcVcodeInputBinding, PWRLoginVcodeViewModel> {

    /**
     * The views are bound through ButterKnife annotations, while the code field is also reached
     * through the generated binding as binding.verifyCode when the text watcher is attached.
     */
    @BindView(R2.id.header_view)
    PwrPageHeaderView headerView;
    @BindView(R2.id.verifyCode)
    PWRVcodeEditView verifyCode;
    @BindView(R2.id.refresh_vcode)
    TextView refreshVcode;

    @BindView(R2.id.vcode_hint)
    TextView vcodeHint;

    @BindView(R2.id.login_btn)
    Button loginBtn;
    /**
     * Holds a GetVcodeEnums value that picks the submit action in the login button listener and
     * the resend path in doVcode, and GetVcodeEnums.valueOf(type).getType() turns it into the
     * request's type string.
     */
    int type;
    /**
     * The phone number or email address the code goes to; it fills the hint and the requests and
     * is passed on to the password page.
     */
    String account;
    /**
     * The account being replaced, sent with the new account and the code by doSetPhone and
     * doSetEmail.
     */
    String oldAccount;
    /**
     * Passed unchanged to the password page when the first-login check says a reset is needed.
     */
    String oldPwd;
    /**
     * There is at most one live timer at a time: countDown cancels the old one before making
     * another, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Milliseconds per second, used to turn the second-based arguments of countDown into
     * CountDownTimer's millisecond units.
     */
    private final int unit = 1000;
    /**
     * When true, doVcode resends through the change-phone or change-email endpoints instead of the
     * public send-code endpoints.
     */
    boolean isLogin;

    /**
     * Token for the first-login flow; it goes with the resend request and the code check, and
     * later to the password page or the formal-token exchange.
     */
    String Authorization;
    /**
     * When set, backing out reports RESULT_CANCELED to the caller, and the flag is also handed to
     * goMainPage after a login.
     */
    boolean requestLogin;
    /**
     * Like webUrl, hideNavigation and reloadTab, this field is never read here except to be passed
     * through to PwrLoginModel.goMainPage.
     */
    String tabTag;
    boolean reloadTab;
    String webUrl;
    boolean hideNavigation;
    /**
     * Holds a PwrSendVcodeModelEnum value saying whether account is a phone or an email, which
     * picks the hint text, the resend endpoint and the field names in doRetrieve.
     */
    int toType;

    @Override
    protected void onBackPress() {
        // RESULT_CANCELED is set only when the screen was opened to ask for a login, so a caller
        // waiting for a result can tell the user left without logging in.
        if (requestLogin){
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        // Layout whose binding class is the first type parameter of this activity.
        return R.layout.pwr_ac_vcode_input;
    }

    @Override
    public void initView() {
        super.initView();
        // The hint masks the account through PwrStringUtils; when toType is neither phone nor
        // email, the layout's own hint text is left in place.
        if (toType == PwrSendVcodeModelEnum.Phone.getValue()) {
            vcodeHint.setText("已发送6位验证码至" + PwrStringUtils.getPhone(account) + "，有效期5分钟");
        } else if (toType == PwrSendVcodeModelEnum.Email.getValue()){
            vcodeHint.setText("已发送6位验证码至" + PwrStringUtils.getEmail(account) + "，有效期5分钟");
        }
        // The code has already been sent before this screen opens, so the resend link starts
        // locked for 60 seconds, ticking each second.
        countDown(60, 1);

        binding.verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once six characters are typed the form submits by itself through the login
                // button's listener, so the user does not have to tap it.
                if (s.length() == 6) {
                    loginBtn.performClick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field disables the button again.
                checkLoginBtn();
            }
        });

        refreshVcode.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each resend click starts a new send request, and the countdown is restarted only
                // from the success callbacks.
                doVcode();
            }
        });

        loginBtn.setOnClickListener(new PwrSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(verifyCode, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(verifyCode.getWindowToken(),0); //强制隐藏键盘

                // Dispatch table: RETRIEVE and SETTING_NEW_PAS both go to doRetrieve and differ
                // only in the SetPasswordType forwarded to the password page (PASSWORD_BY_FORGET
                // vs PASSWORD_BY_SMS); a type matching no branch makes the button do nothing.
                if (type == GetVcodeEnums.LOGIN.getValue()) {
                    doLogin();
                } else if (type == GetVcodeEnums.RETRIEVE.getValue()) {
                    doRetrieve(SetPasswordType.PASSWORD_BY_FORGET.getValue());
                } else if (type == GetVcodeEnums.SETTING_PHONE.getValue()) {
                    doSetPhone();
                } else if (type == GetVcodeEnums.SETTING_EMAIL.getValue()) {
                    doSetEmail();
                } else if (type == GetVcodeEnums.SETTING_NEW_PAS.getValue()) {
                    doRetrieve(SetPasswordType.PASSWORD_BY_SMS.getValue());
                } else if (type == GetVcodeEnums.FIRST_LOGIN.getValue()) {
                    doFirstLoginCheck();
                }
            }
        });

        // Only the back arrow does something, and it goes through the same onBackPress path as the
        // system back key, so the RESULT_CANCELED rule holds for both.
        headerView.setPageHeaderEvent(new PwrPageHeaderView.PageHeaderEvent() {
            @Override
            public void onNavBackClick() {
                PWRLoginVcodeActivity.this.onBackPress();
            }

            @Override
            public void onRightBtnClick() {
                //ignore
            }

            @Override
            public void onRightTextClick() {
                //ignore
            }

            @Override
            public void onRightBtnTwoClick() {
                //ignore
            }
        });
    }

    private void doSetPhone() {
        // requireNonNull throws if the field has no text object. On success this screen finishes
        // and the phone-settings activity is found by class-name string and finished too, so the
        // user returns past both.
        viewModel.changePhone(Objects.requireNonNull(verifyCode.getText()).toString(), account, oldAccount, new PWRBaseApiListener<String>() {
            @Override
            public void onSuccess(String object) {
                finish();
                Activity pwrSetPhoneActivity = PWRActivityManager.findActivity("PWRSetPhoneActivity");
                // If no activity with that name is open, this throws a NullPointerException inside
                // the success callback.
                Objects.requireNonNull(pwrSetPhoneActivity);
                PWRActivityManager.finishActivity(pwrSetPhoneActivity.getClass());
            }

            @Override
            public void onFail(String error) {
                PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
            }
        });
    }

    private void doSetEmail() {
        // Mirrors doSetPhone for email: same argument order (code, new account, old account), and
        // on success it closes this screen and the activity found under "PWRSetEmailActivity".
        viewModel.changeEmail(Objects.requireNonNull(verifyCode.getText()).toString(), account, oldAccount, new PWRBaseApiListener<String>() {
            @Override
            public void onSuccess(String object) {
                finish();
                Activity pwrSetEmailActivity = PWRActivityManager.findActivity("PWRSetEmailActivity");
                Objects.requireNonNull(pwrSetEmailActivity);
                PWRActivityManager.finishActivity(pwrSetEmailActivity.getClass());
            }

            @Override
            public void onFail(String error) {
                PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
            }
        });
    }

    private void doVcode() {
        // The first-login resend sends with only the Authorization token; the countdown restarts
        // once the send succeeds, and failures are shown as a toast.
        if (type == GetVcodeEnums.FIRST_LOGIN.getValue()) {
            viewModel.sendVerificationCode(Authorization, new PWRUcApiListener<String>() {
                @Override
                public void onSuccess(String object) {
                    countDown(60, 1);
                }

                @Override
                public void onFail(String error) {
                    PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
                }

                @Override
                public void onError(PWRHttpExceptionHandle.ResponseException e) {
                    PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, e.message);
                }
            });
        } else if (isLogin) {
            // For a logged-in user, a phone change must pass the image check before the code is
            // sent, while an email change sends at once.
            if (type == GetVcodeEnums.SETTING_PHONE.getValue()) {
                // The lambda runs only after the user passes the image challenge; code is the
                // slider x value or the typed text, and the dialog is closed only once the send
                // succeeds.
                getImageCode((code, dialog) -> viewModel.sendCodeSetPhone(account, code, new PWRBaseApiListener<String>() {
                    @Override
                    public void onSuccess(String object) {
                        dialog.dismiss();
                        countDown(60, 1);
                    }

                    @Override
                    public void onFail(String error) {
                        PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
                    }
                }));
            } else if (type == GetVcodeEnums.SETTING_EMAIL.getValue()) {
                viewModel.sendEmailCode(account, new PWRBaseApiListener<String>() {
                    @Override
                    public void onSuccess(String object) {
                        countDown(60, 1);
                    }

                    @Override
                    public void onFail(String error) {
                        PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
                    }
                });
            }
        } else {
            //手机
            if (toType == PwrSendVcodeModelEnum.Phone.getValue()) {
                //获取图形验证码
                getImageCode((code, dialog) -> {
                    // Public phone resend: the request carries the phone, isChecked 1, the type
                    // string made from the current flow and the image-check answer as code.
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("phoneNumber", account);
                    objectMap.put("isChecked", 1);
                    objectMap.put("type", GetVcodeEnums.valueOf(type).getType());
                    objectMap.put("code", code);
                    viewModel.getVcode(new PWRUcApiListener<String>() {

                        @Override
                        public void onSuccess(String object) {
                            dialog.dismiss();
                            countDown(60, 1);
                        }

                        @Override
                        public void onFail(String error) {
                            PWRLogUtil.error(error);
                            PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
                        }

                        @Override
                        public void onError(PWRHttpExceptionHandle.ResponseException e) {
                            PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, e.message);
                        }
                    }, objectMap);
                });
                //邮箱
            } else if (toType == PwrSendVcodeModelEnum.Email.getValue()) {
                // The email resend uses a fastjson JSONObject with sendTo and isChecked 3 and
                // skips the image check entirely.
                JSONObject objectMap = new JSONObject();
                objectMap.put("sendTo", account);
                objectMap.put("isChecked", 3);
                objectMap.put("type", GetVcodeEnums.valueOf(type).getType());
                viewModel.getEmailVcode(new PWRUcApiListener<String>() {
                    @Override
                    public void onSuccess(String object) {
                        countDown(60, 1);
                    }

                    @Override
                    public void onFail(String error) {
                        PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
                    }

                    @Override
                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                        PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, e.message);
                    }
                }, objectMap);
            }
        }
    }

    /**
     * code holds an Integer (the slider's expected x value) for the slide check or a String (the
     * typed characters) for the text check.
     */
    interface CallBack {
        void doOk(Object code, Dialog dialog);
    }

    private void getImageCode(CallBack callBack) {
        // The same map (loginMode 5 plus the account as phoneNumber) is sent for the first fetch
        // and for every refresh fired from the dialogs.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("loginMode", 5);
        objectMap.put("phoneNumber", account);
        viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
            @Override
            public void onSuccess(PwrImgVerifyCode object) {
                //验证码方式：图形或字符
                int verifyCodeWay = object.getVerifyCodeWay();
                //图形
                if (verifyCodeWay == VerifyCodeEnums.IMAGE.getValue()) {
                    // A one-element array so the anonymous callbacks below can replace the
                    // expected x value when the picture is refreshed; success reads codes[0] at
                    // that moment, so it always matches the picture shown last.
                    int[] codes = {object.getAbscissa()};
                    // Both pictures come as bare Base64 and are turned into bitmaps after a PNG
                    // data-URI prefix is added.
                    PwrSlideUtil.showCommonDialog(PWRLoginVcodeActivity.this, object.getAbscissa(), object.getOrdinate(),
                            Base64ToBitmapUtils.setImage("data:image/png;base64," + object.getBigImage()),
                            Base64ToBitmapUtils.setImage("data:image/png;base64," + object.getSmallImage()),
                            new PwrSlideUtil.Callback() {
                                @Override
                                public void onSuccess(Dialog dialog) {
                                    dialog.dismiss();
                                    // The dialog is dismissed before the caller's callback gets
                                    // it, so the caller's later dismiss call acts on a dialog that
                                    // is already closed.
                                    callBack.doOk(codes[0], dialog);
                                    // The countdown is restarted by the caller's callback once
                                    // the send request succeeds.
                                }

                                @Override
                                public void onFail() {

                                }

                                @Override
                                public void changeImg(PwrSlideImageView slideImageView) {
                                    // Refreshing fetches a new challenge and updates the slider
                                    // view in place (position, both bitmaps, then a redraw)
                                    // instead of opening a new dialog.
                                    viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                        @Override
                                        public void onSuccess(PwrImgVerifyCode pwrImgVerifyCode) {
                                            codes[0] = pwrImgVerifyCode.getAbscissa();
                                            slideImageView.setXY(pwrImgVerifyCode.getAbscissa(), pwrImgVerifyCode.getOrdinate());
                                            slideImageView.setImageBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getBigImage()));
                                            slideImageView.setVerifyBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getSmallImage()));
                                            slideImageView.setReDraw();
                                        }

                                        @Override
                                        public void onFail(String error) {

                                        }

                                        @Override
                                        public void onError(PWRHttpExceptionHandle.ResponseException e) {
                                            PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, "获取图形验证码失败，请稍后重试");
                                        }
                                    }, objectMap);
                                }
                            });
                    //文字
                } else if (verifyCodeWay == VerifyCodeEnums.CODE.getValue()) {
                    // For the text challenge only the single image field is used, through the same
                    // data-URI conversion.
                    Bitmap bitmap = Base64ToBitmapUtils.setImage("data:image/png;base64," + object.getImage());
                    PWRImageCodeDialogUtils.show(PWRLoginVcodeActivity.this, true, account, bitmap, new PWRImageCodeDialogUtils.CallbackListener() {
                        @Override
                        public void doOk(ImageView imageCode, Dialog dialog, String inputText) {
                            dialog.dismiss();
                            // The typed text goes back as the code; unlike the slide path, the
                            // countdown is not restarted here.
                            callBack.doOk(inputText, dialog);
                        }

                        @Override
                        public void changeCode(ImageView imageCode) {
                            // Refreshing swaps only the bitmap in the open dialog; failures are
                            // logged but not shown to the user.
                            viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                @Override
                                public void onSuccess(PwrImgVerifyCode object) {
                                    imageCode.setImageBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + object.getImage()));
                                }

                                @Override
                                public void onFail(String error) {
                                    PWRLogUtil.error(error);
                                }

                                @Override
                                public void onError(PWRHttpExceptionHandle.ResponseException e) {
                                    PWRLogUtil.error(e.message);
                                }
                            }, objectMap);
                        }
                    });
                }
            }

            @Override
            public void onFail(String error) {
                PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException e) {
                PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, "获取图形验证码失败，请稍后重试");
            }
        }, objectMap);
    }

    private void checkLoginBtn() {
        // The button is enabled if and only if at least one character is entered, and its
        // background drawable follows the enabled state.
        if (Objects.requireNonNull(verifyCode.getText()).length() > 0) {
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.pwr_bigblue_rectangle_button_enable);
        } else {
            loginBtn.setEnabled(false);
            loginBtn.setBackgroundResource(R.drawable.pwr_bigblue_rectangle_button_disable);
        }
    }

    /**
     * Both arguments are in seconds. For example, countDown(60, 1) makes a 60,000 ms timer ticking
     * every 1,000 ms, and the resend link stays disabled until onFinish.
     */
    public void countDown(int total, int once) {
        refreshVcode.setEnabled(false);
        // Cancelling the old timer first keeps two timers from writing to the same label and stops
        // an older timer's onFinish from enabling the link too early.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer((long) total * unit, (long) once * unit) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,400 ms left shows as "(59s)".
                String seconds = String.valueOf((int) (millisUntilFinished / unit));
                refreshVcode.setText(String.format("重新获取验证码(%ss)", seconds));
            }

            @Override
            public void onFinish() {
                // Only when the full time has run out is the link given its plain text back and
                // made clickable again.
                refreshVcode.setText("重新获取验证码");
                refreshVcode.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    private void doLogin() {
        Map<String, Object> objectMap = new HashMap<>();
        // The account, the typed code and the fixed word login are packed into one pipe-separated
        // value, e.g. account "abc" with code "123456" gives "abc|123456|login".
        objectMap.put("code", account + "|" + verifyCode.getText() + "|login");
        objectMap.put("isLanding", 1);
        viewModel.vcodeLogin(new PWRUcApiListener<PwrLoginedUser>() {
            @Override
            public void onSuccess(PwrLoginedUser object) {
                // A successful code login goes through the shared after-login handling before the
                // main page opens.
                doAfterLogin(object);
            }

            @Override
            public void onFail(String error) {
                PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException e) {
                // The error payload is read only when it is a fastjson JSONObject; otherwise the
                // three strings stay empty, so the equals check below cannot hit null.
                PWRLogUtil.error(e);
                String errorCode = "";
                String mobileCookie = "";
                String msg = "";
                if (e.data instanceof JSONObject) {
                    JSONObject data = (JSONObject) e.data;
                    errorCode = PwrJsonUtil.getNotNullString(data, "errorCode");
                    mobileCookie = PwrJsonUtil.getNotNullString(data, "mobileCookie");
                    msg = PwrJsonUtil.getNotNullString(data, "errMsg");
                }

                PwrLoginedUser pwrloginedUser = getLoginedUser();
                // The current user's mobileCookie is overwritten and saved even when the payload
                // lacked one, in which case the empty string is stored.
                if (pwrloginedUser != null) {
                    pwrloginedUser.setMobileCookie(mobileCookie);
                    LoginedUserUtils.refreshLoginedUser(pwrloginedUser);
                }

                // Error code "2" sends the user to the password page in reset mode, with the
                // returned mobileCookie as Authorization and hasOld set; other error codes show
                // nothing.
                if (errorCode.equals("2")) {
                    PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, msg);
                    ARouter.getInstance()
                            .build("/page/settings/account/pwd")
                            .withInt("type", SetPasswordType.PASSWORD_BY_RESET.getValue())
                            .withBoolean("hasOld", true)
                            .withString("Authorization", mobileCookie)
                            .navigation();
                }
            }
        }, objectMap);
    }

    private void doRetrieve(int setPasType) {
        JSONObject objectMap = new JSONObject();
        // Email is trimmed and sent as "email"; phone is sent as "phoneNumber" untrimmed; for any
        // other toType neither field is added.
        if (toType == PwrSendVcodeModelEnum.Email.getValue()) {
            objectMap.put("email", account.trim());
        } else if (toType == PwrSendVcodeModelEnum.Phone.getValue()) {
            objectMap.put("phoneNumber", account);
        }
        objectMap.put("code", Objects.requireNonNull(verifyCode.getText()).toString());
        objectMap.put("type", GetVcodeEnums.valueOf(type).getType());
        viewModel.checkVerificationCode(new PWRUcApiListener<String>() {
            @Override
            public void onSuccess(String object) {
                // The string returned by a successful check is forwarded as uuid, with isPhone
                // telling the password page which channel checked the code.
                ARouter.getInstance()
                        .build("/page/settings/account/pwd")
                        .withInt("type", setPasType)
                        .withString("account", account)
                        //是否是手机验证码设置新密码
                        .withBoolean("isPhone", toType == PwrSendVcodeModelEnum.Phone.getValue())
                        .withString("uuid", object)
                        .navigation();
            }

            @Override
            public void onFail(String error) {
                PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException e) {
                PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, e.message);
            }
        }, objectMap);
    }

    private void doFirstLoginCheck() {
        JSONObject objectMap = new JSONObject();
        objectMap.put("code", Objects.requireNonNull(verifyCode.getText()).toString());
        // This check always uses the fixed type "first-login-verify" rather than a value from the
        // GetVcodeEnums type.
        objectMap.put("type", "first-login-verify");
        viewModel.firstLoginCheckPhoneCode(Authorization, objectMap, new PWRUcApiListener<Boolean>() {
            @Override
            public void onSuccess(Boolean object) {
                // true means a password reset is required, so the password page opens with the old
                // password and the token; false means the token can be exchanged for a full
                // session.
                if (object) {
                    ARouter.getInstance()
                            .build("/page/settings/account/pwd")
                            .withInt("type", SetPasswordType.PASSWORD_BY_RESET.getValue())
                            .withString("oldPwd", oldPwd)
                            .withString("Authorization", Authorization)
                            .navigation();
                } else {
                    // This map shadows the outer objectMap and carries only the isLanding and
                    // isMobile flags for the formal-token request.
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("isLanding", 1);
                    objectMap.put("isMobile", 1);
                    viewModel.getFormalToke(PWRLoginVcodeActivity.this, Authorization, objectMap, new PWRUcApiListener<PwrLoginedUser>() {
                        @Override
                        public void onSuccess(PwrLoginedUser loginedUser) {
                            // The new cookies are copied onto the current user, which is marked
                            // logged in and saved before the main page opens; getLoginedUser() is
                            // called for each step and must not return null here.
                            getLoginedUser().setMobileCookie(loginedUser.getMobileCookie());
                            getLoginedUser().setRefreshCookie(loginedUser.getRefreshCookie());
                            getLoginedUser().setLogin(true);
                            LoginedUserUtils.refreshLoginedUser(getLoginedUser());
                            goMainPage();
                        }

                        @Override
                        public void onFail(String error) {
                            // Failures in this flow are only written to the debug log, so the user
                            // sees no message.
                            PWRLogUtil.debug(error);
                        }

                        @Override
                        public void onError(PWRHttpExceptionHandle.ResponseException e) {
                            PWRLogUtil.debug(e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onFail(String error) {
                PWRLogUtil.debug(error);
                PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, error);
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException e) {
                PWRLogUtil.debug(e.getMessage());
                PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, e.message);
            }
        });
    }

    private void doAfterLogin(PwrLoginedUser loginer) {
        // The region comes from preferences, with a fixed default when none is stored, and is
        // passed into the shared after-login routine together with the account.
        String selectedRegion = getPreferenceModel().getString("pwr.selectedRegion", "000000");
        PwrLoginModel.doAfterLogin(getLoginedUser(), loginer, selectedRegion, account,
                new PwrCommonCallBack() {
                    @Override
                    public void onSuccess(PwrResults saveResult) {
                        goMainPage();
                    }

                    @Override
                    public void onFailed(PwrResults saveResult) {
                        // A failure shows a toast only when the result has a message that is not
                        // blank; otherwise the user stays on this screen with no feedback.
                        if (saveResult != null && !PwrValidateUtil.isBlank(saveResult.getMessage())) {
                            PWRToastUtil.showToastShort(PWRLoginVcodeActivity.this, saveResult.getMessage());
                        }
                    }
                }
        );

    }

    private void goMainPage() {
        // Passes on the navigation fields this screen was given; the third argument is always true
        // from here.
        PwrLoginModel.goMainPage(this, requestLogin, true, tabTag, reloadTab, webUrl, hideNavigation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling in onDestroy stops a running timer from updating the link after the activity
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected int initVariableId() {
        // Generated data-binding id of the variable that receives the view model in the layout.
        return BR.vcodeViewModel;
    }
}
