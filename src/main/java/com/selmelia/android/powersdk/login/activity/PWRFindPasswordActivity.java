/*
 * Password recovery screen that lets the user pick phone or email, type the account, and request a
 * verification code before moving on to the code-entry route "/login/vcode". The view model
 * decides which channels exist; initView selects the starting mode, and the button's click handler
 * dispatches on the shared forgetType field. Email sends the code request directly, while phone
 * first fetches a challenge from getImgVerifyCode and, depending on its verifyCodeWay, shows
 * either a slider dialog or an image-code dialog whose answer goes into the SMS code request. The
 * trimmed input is kept in the account field so that the asynchronous callbacks navigate with the
 * value that was submitted.
 */
package com.selmelia.android.powersdk.login.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.bean.PwrImgVerifyCode;
import com.selmelia.android.powersdk.base.enums.GetVcodeEnums;
import com.selmelia.android.powersdk.base.enums.PwrSendVcodeModelEnum;
import com.selmelia.android.powersdk.base.enums.VerifyCodeEnums;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.base.util.Base64ToBitmapUtils;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrSlideUtil;
import com.selmelia.android.powersdk.component.ui.indicator.PwrIndicatorView;
import com.selmelia.android.powersdk.component.ui.input.PWRDelEditText;
import com.selmelia.android.powersdk.component.ui.slideview.PwrSlideImageView;
import com.selmelia.android.powersdk.component.util.PWRImageCodeDialogUtils;
import com.selmelia.android.powersdk.login.R;
import com.selmelia.android.powersdk.login.R2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@Route(path = RouterConstant.ROUTE_FORGET_PASS)
public class PWRFindPasswordActivity extends PWRBaseActivity<ViewDataBinding, PWRFindPasswordViewModel> {

    @BindView(R2.id.forget_select)
    LinearLayout forgetSelect;

    @BindView(R2.id.phone_forget)
    PwrIndicatorView phoneForget;

    @BindView(R2.id.email_forget)
    PwrIndicatorView emailForget;

    @BindView(R2.id.tv_phone)
    PWRDelEditText phoneEt;

    @BindView(R2.id.get_vcode)
    Button getVcode;

    /**
     * Holds the PwrSendVcodeModelEnum value of the active mode; it keeps its default until
     * initFogetMode runs, which happens only when the view model reports at least one channel.
     */
    private int forgetType;
    /**
     * Trimmed input captured when a request is sent and read later by the success callbacks for
     * navigation.
     */
    private String account;

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_find_pass;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // The mode is chosen before the text watcher is attached, so the first setText("") in
        // initFogetMode does not run checkGetVcodeBtn.
        initForget();
        initEvent();
    }

    private void initForget() {

        // With both channels available, the selector is shown and phone is preselected; with only
        // one, the selector is hidden and that channel is used.
        if (viewModel.hasEmail() && viewModel.hasSms()) {
            forgetSelect.setVisibility(View.VISIBLE);
            initFogetMode(PwrSendVcodeModelEnum.Phone.getValue());
        } else {
            forgetSelect.setVisibility(View.GONE);
            if (viewModel.hasEmail()) {
                initFogetMode(PwrSendVcodeModelEnum.Email.getValue());
            } else if (viewModel.hasSms()) {
                initFogetMode(PwrSendVcodeModelEnum.Phone.getValue());
            }
        }
    }

    private void initFogetMode(int type) {
        forgetType = type;
        // Clearing the input on every switch keeps an account typed for one channel from being
        // sent to the other; once the watcher is attached, this also disables the button.
        phoneEt.setText("");
        phoneEt.setNeedRightBound(true);
        phoneEt.updateOffSet(40);
        if (type == PwrSendVcodeModelEnum.Phone.getValue()) {
            phoneForget.setSelect(true);
            emailForget.setSelect(false);
            // Each indicator's tag mirrors its selection state as a Boolean.
            phoneForget.setTag(true);
            emailForget.setTag(false);
            phoneEt.setHint(R.string.pwr_phone_hint);
        } else if (type == PwrSendVcodeModelEnum.Email.getValue()) {
            phoneForget.setSelect(false);
            emailForget.setSelect(true);
            phoneForget.setTag(false);
            emailForget.setTag(true);
            phoneEt.setHint(R.string.pwr_email_hint);
        } else {
            // Only the phone and email values are accepted; any other type fails at once.
            throw new IllegalStateException("Unexpected value: " + type);
        }
        forgetType = type;
    }

    @OnClick(R2.id.phone_forget)
    public void phoneForget(View view) {
        initFogetMode(PwrSendVcodeModelEnum.Phone.getValue());
    }

    @OnClick(R2.id.email_forget)
    public void emailForget(View view) {
        initFogetMode(PwrSendVcodeModelEnum.Email.getValue());
    }

    private void initEvent() {
        phoneEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkGetVcodeBtn();
            }
        });
    }

    private void checkGetVcodeBtn() {
        // The button is enabled for any non-empty text, with no format check; requireNonNull
        // throws if the field returns no Editable.
        if (Objects.requireNonNull(phoneEt.getText()).length() > 0) {
            getVcode.setEnabled(true);
            getVcode.setBackgroundResource(R.drawable.pwr_bigblue_rectangle_button_enable);
        } else {
            getVcode.setEnabled(false);
            getVcode.setBackgroundResource(R.drawable.pwr_bigblue_rectangle_button_disable);
        }
    }

    @OnClick(R2.id.get_vcode)
    public void login(View view) {
        // Values other than phone or email make the click do nothing.
        if (forgetType == PwrSendVcodeModelEnum.Phone.getValue()) {   //手机号找回密码
            doPhoneVcode();
        } else if (forgetType == PwrSendVcodeModelEnum.Email.getValue()) { //邮箱找回密码
            doEmailVcode();
        }
    }

    private void doEmailVcode() {
        // Email goes straight to the code request; no image challenge is fetched for this channel.
        account = Objects.requireNonNull(phoneEt.getText()).toString().trim();
        JSONObject param = new JSONObject();
        param.put("sendTo", account);
        // isChecked and type are sent with the same values as in the phone code requests below.
        param.put("isChecked", 3);
        param.put("type", "retrieve");
        viewModel.getEmailVcode(new PWRUcApiListener<String>() {
            @Override
            public void onSuccess(String object) {
                // Navigation passes the account, the channel as toType, and RETRIEVE as the
                // purpose of the code to the code-entry screen.
                ARouter.getInstance().build("/login/vcode")
                        .withString("account", account)
                        .withInt("toType", PwrSendVcodeModelEnum.Email.getValue())
                        .withInt("type", GetVcodeEnums.RETRIEVE.getValue())
                        .navigation();
            }

            @Override
            public void onFail(String msg) {
                PWRToastUtil.showToastShort(PWRFindPasswordActivity.this, msg);
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException responseEx) {
                PWRToastUtil.showToastShort(PWRFindPasswordActivity.this, responseEx.message);
            }
        }, param);
    }

    private void doPhoneVcode() {
        // This map is reused for every later challenge refresh, so refreshed challenges are
        // requested for the same phone number and loginMode.
        Map<String, Object> param = new HashMap<>();
        account = Objects.requireNonNull(phoneEt.getText()).toString().trim();
        param.put("loginMode", 5);
        param.put("phoneNumber", account);
        viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
            @Override
            public void onSuccess(PwrImgVerifyCode code) {
                int verifyCodeWay = code.getVerifyCodeWay();
                // The IMAGE way shows a slider puzzle and the CODE way shows a typed image code;
                // any other way shows nothing.
                if (verifyCodeWay == VerifyCodeEnums.IMAGE.getValue()) {  //滑动
                    // A one-element array lets the anonymous callbacks replace the expected
                    // abscissa when the puzzle is refreshed, since captured locals must stay
                    // effectively final.
                    final int[] vCode = new int[1];
                    vCode[0] = code.getAbscissa();
                    // Base64 image strings from the server are prefixed with a PNG data header
                    // before being decoded into the large and small pictures.
                    PwrSlideUtil.showCommonDialog(PWRFindPasswordActivity.this, code.getAbscissa(), code.getOrdinate(),
                            Base64ToBitmapUtils.setImage("data:image/png;base64," + code.getBigImage()),
                            Base64ToBitmapUtils.setImage("data:image/png;base64," + code.getSmallImage()),
                            new PwrSlideUtil.Callback() {
                                @Override
                                public void onSuccess(Dialog view) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("phoneNumber", account);
                                    params.put("isChecked", 3);
                                    params.put("type", "retrieve");
                                    // The value sent as the code is the abscissa the server
                                    // returned, read from vCode so that the latest refresh is
                                    // used.
                                    params.put("code", vCode[0]);
                                    viewModel.getVcode(new PWRUcApiListener<String>() {
                                        @Override
                                        public void onSuccess(String object) {
                                            ARouter.getInstance().build("/login/vcode")
                                                    .withString("account", account)
                                                    .withInt("toType", PwrSendVcodeModelEnum.Phone.getValue())
                                                    .withInt("type", GetVcodeEnums.RETRIEVE.getValue())
                                                    .navigation();
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            PWRToastUtil.showToastShort(PWRFindPasswordActivity.this, msg);
                                        }

                                        @Override
                                        public void onError(PWRHttpExceptionHandle.ResponseException responseEx) {
                                            PWRToastUtil.showToastShort(PWRFindPasswordActivity.this, responseEx.message);
                                        }
                                    }, params);
                                }

                                // A failed slide is given no handling here.
                                @Override
                                public void onFail() {
                                }

                                @Override
                                public void changeImg(PwrSlideImageView slideImageView) {
                                    viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                        @Override
                                        public void onSuccess(PwrImgVerifyCode response) {
                                            // The new abscissa, coordinates and both images
                                            // replace the old puzzle, which is then redrawn,
                                            // keeping vCode in step with what is shown.
                                            vCode[0] = response.getAbscissa();
                                            slideImageView.setXY(response.getAbscissa(), response.getOrdinate());
                                            slideImageView.setImageBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + response.getBigImage()));
                                            slideImageView.setVerifyBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + response.getSmallImage()));
                                            slideImageView.setReDraw();
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            PWRToastUtil.showToastShort(PWRFindPasswordActivity.this, msg);
                                        }

                                        @Override
                                        public void onError(PWRHttpExceptionHandle.ResponseException responseEx) {
                                            // Refresh errors show a fixed message rather than the
                                            // server's.
                                            PWRToastUtil.showToastShort(PWRFindPasswordActivity.this, "获取图形验证码失败，请稍后重试");
                                        }
                                    }, param);
                                }
                            });
                } else if (verifyCodeWay == VerifyCodeEnums.CODE.getValue()) {  //图片

                    Bitmap imageCode = Base64ToBitmapUtils.setImage("data:image/png;base64," + code.getImage());
                    //图片验证码校验
                    PWRImageCodeDialogUtils.show(PWRFindPasswordActivity.this, true, account, imageCode, new PWRImageCodeDialogUtils.CallbackListener() {
                        @Override
                        public void changeCode(ImageView imageView) {
                            viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                @Override
                                public void onSuccess(PwrImgVerifyCode response) {
                                    imageView.setImageBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + response.getImage()));
                                }

                                @Override
                                public void onFail(String msg) {
                                    // Refresh failures are only logged, so the old picture stays
                                    // on screen.
                                    PWRLogUtil.error(msg);
                                }

                                @Override
                                public void onError(PWRHttpExceptionHandle.ResponseException responseEx) {
                                    PWRLogUtil.error(responseEx.message);
                                }
                            }, param);
                        }

                        @Override
                        public void doOk(ImageView imgCode, Dialog dialog, String code) {
                            Map<String, Object> params = new HashMap<>();
                            // The phone number is read again from the input here, while the
                            // navigation below uses the account field.
                            params.put("phoneNumber", Objects.requireNonNull(phoneEt.getText()).toString().trim());
                            params.put("isChecked", 3);
                            params.put("type", "retrieve");
                            params.put("code", code);
                            viewModel.getVcode(new PWRUcApiListener<String>() {
                                @Override
                                public void onSuccess(String object) {
                                    // The dialog is dismissed only on success, so after a failure
                                    // the user can correct the code and retry in the same dialog.
                                    dialog.dismiss();
                                    ARouter.getInstance().build("/login/vcode")
                                            .withString("account", account)
                                            .withInt("toType", PwrSendVcodeModelEnum.Phone.getValue())
                                            .withInt("type", GetVcodeEnums.RETRIEVE.getValue())
                                            .navigation();
                                }

                                @Override
                                public void onFail(String msg) {
                                    PWRToastUtil.showToastShort(PWRFindPasswordActivity.this, msg);
                                }

                                @Override
                                public void onError(PWRHttpExceptionHandle.ResponseException responseEx) {
                                    PWRToastUtil.showToastShort(PWRFindPasswordActivity.this, responseEx.message);
                                }
                            }, params);
                        }
                    });
                }
            }

            // These handle failure of the first challenge fetch, in which case no dialog is shown.
            @Override
            public void onFail(String msg) {
                PWRToastUtil.showToastShort(PWRFindPasswordActivity.this, msg);
            }

            @Override
            public void onError(PWRHttpExceptionHandle.ResponseException responseEx) {
                PWRToastUtil.showToastShort(PWRFindPasswordActivity.this, responseEx.message);
            }
        }, param);
    }

}
