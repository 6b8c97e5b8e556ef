/*
 * Screen that takes a new phone number, checks its format, then gets a human check from the view
 * model and, once the user passes it, asks the view model to send a verification code. The routed
 * int type, pushed into the view model in initView, picks the send call: sendCodeByModifyPwd for
 * the password-change case, sendCodeSetPhone (which also passes prePhone) for any other value. The
 * check from getImgVerifyCode is a slider puzzle or a typed picture code, chosen by its
 * verifyCodeWay. Each dialog can fetch a fresh check with the same request map.
 */
package com.selmelia.android.powersdk.page.setPhone;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.OnClick;

import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.selmelia.android.powersdk.base.bean.PwrImgVerifyCode;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.interfaces.PWRUcApiListener;
import com.selmelia.android.powersdk.base.util.Base64ToBitmapUtils;
import com.selmelia.android.powersdk.component.interfaces.PWRInputChangeEvent;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.net.retrofit.PWRHttpExceptionHandle;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrSlideUtil;
import com.selmelia.android.powersdk.component.ui.dialog.PwrWarnUtil;
import com.selmelia.android.powersdk.component.ui.slideview.PwrSlideImageView;
import com.selmelia.android.powersdk.component.util.PWRImageCodeDialogUtils;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.page.BR;
import com.selmelia.android.powersdk.page.R;
import com.selmelia.android.powersdk.page.databinding.PwrAcSetPhoneBinding;
import com.selmelia.android.powersdk.base.enums.VerifyCodeEnums;

import java.util.HashMap;
import java.util.Map;

@Route(path = RouterConstant.ROUTE_SETTINGS_PHONE)
public class PWRSetPhoneActivity extends PWRBaseActivity<PwrAcSetPhoneBinding, PWRSetPhoneVM>
				implements PWRInputChangeEvent {


    /**
     * Compared in clickConfirm against the value of AuthPhoneType.AUTH_PHONE_BY_MODIFY_PWD; any
     * other value takes the sendCodeSetPhone path.
     */
    @Autowired
    int type;

    /**
     * Earlier phone number, passed only to sendCodeSetPhone; the modify-password path never reads
     * it, and it stays null if nothing is injected.
     */
    @Autowired
    String prePhone;

	/**
	 * Layout inflated into the data binding whose inputPhone and btnConfirm views are used below.
	 */
	@Override
	protected int initContentView(Bundle savedInstanceState) {
		return R.layout.pwr_ac_set_phone;
	}

	@Override
	protected int initVariableId() {
		return BR.setPhone;
	}

	/**
	 * Hands the routed type to the view model after the base setup has run, since binding and
	 * viewModel are used from here on, then subscribes to text changes of the phone field.
	 */
	@Override
	public void initView() {
		super.initView();
        viewModel.setType(type);
		binding.inputPhone.setInputChangedEvent(this);
	}

	/**
	 * Called on each edit of the phone field. Only emptiness gates the button and the format is
	 * checked later in clickConfirm, so typing "123" enables confirm but is rejected on tap.
	 */
	@Override
	public void inputChanged() {
		binding.btnConfirm.setEnabled(!TextUtils.isEmpty(binding.inputPhone.getInput()));
	}

    /**
     * Invoked through the debounced listener that PWRSetPhoneActivity_ViewBinding attaches to
     * btn_confirm.
     */
    @OnClick(R.id.btn_confirm)
	public void clickConfirm(){
		// A badly formed number gets a warning and stops here, before any network request is made.
		if(!PwrValidateUtil.checkPhone(binding.inputPhone.getInput())){
            PwrWarnUtil.showWarn(this, "输入手机号格式错误");
			return;
		}
        // The two branches are the same up to a passed check; they differ only in which send call
        // follows it.
        if (type == AuthPhoneType.AUTH_PHONE_BY_MODIFY_PWD.getValue()) {
            // Request body for the check, reused unchanged by every refresh in the dialogs below.
            // A refresh therefore asks about the number as typed at tap time, while the final send
            // call reads the field again.
            Map<String,Object> verifyparam = new HashMap<>();
            verifyparam.put("loginMode", 5);
            verifyparam.put("phoneNumber", binding.inputPhone.getInput());
            viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                @Override
                public void onSuccess(PwrImgVerifyCode imgVerifyCode) {
                    // Only IMAGE and CODE are handled; any other verifyCodeWay opens no dialog and
                    // the tap ends silently.
                    int verifyCodeWay = imgVerifyCode.getVerifyCodeWay();
                    if (verifyCodeWay == VerifyCodeEnums.IMAGE.getValue()) {
                        // One-element array so the anonymous callbacks, which can capture only
                        // effectively final locals, can still swap in the abscissa of a refreshed
                        // puzzle; a passed slide sends whatever value it holds last.
                        final int[] code = {imgVerifyCode.getAbscissa()};
                        // Image data arrives as bare base64 text, so a PNG data-URI prefix is
                        // added before decoding; every image below is decoded the same way.
                        PwrSlideUtil.showCommonDialog(PWRSetPhoneActivity.this, imgVerifyCode.getAbscissa(), imgVerifyCode.getOrdinate(),
                                Base64ToBitmapUtils.setImage("data:image/png;base64," + imgVerifyCode.getBigImage()),
                                Base64ToBitmapUtils.setImage("data:image/png;base64," + imgVerifyCode.getSmallImage()), new PwrSlideUtil.Callback() {
                                    @Override
                                    public void onSuccess(Dialog dialog) {
                                        // Dismisses the slider first, then requests the code with
                                        // the stored abscissa as the answer; this call also
                                        // receives the activity.
                                        dialog.dismiss();
                                        viewModel.sendCodeByModifyPwd(PWRSetPhoneActivity.this, binding.inputPhone.getInput(), code[0]);
                                    }

                                    // A failed slide is left to the dialog; nothing happens here.
                                    @Override
                                    public void onFail() {

                                    }

                                    // A refresh updates the open slider view in place rather than
                                    // opening a new dialog: position, both bitmaps, then setReDraw
                                    // to repaint.
                                    @Override
                                    public void changeImg(PwrSlideImageView slideImageView) {
                                        viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                            @Override
                                            public void onSuccess(PwrImgVerifyCode pwrImgVerifyCode) {
                                            	// Must change together with setXY, or a later pass
                                            	// would send the old puzzle's abscissa.
                                            	code[0] = pwrImgVerifyCode.getAbscissa();
                                                slideImageView.setXY(pwrImgVerifyCode.getAbscissa(),pwrImgVerifyCode.getOrdinate());
                                                slideImageView.setImageBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getBigImage()));
                                                slideImageView.setVerifyBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getSmallImage()));
                                                slideImageView.setReDraw();
                                            }


                                            @Override
                                            public void onFail(String error) {
                                                PWRToastUtil.showToastShort(PWRSetPhoneActivity.this,"获取图形验证码失败，请稍后重试");

                                            }

                                            @Override
                                            public void onError(PWRHttpExceptionHandle.ResponseException e) {
                                                PWRToastUtil.showToastShort(PWRSetPhoneActivity.this,"获取图形验证码失败，请稍后重试");
                                            }

                                        },verifyparam);
                                    }
                                });
                    } else if (verifyCodeWay == VerifyCodeEnums.CODE.getValue()) {
                        // Typed-code check: a single picture from getImage, shown by
                        // PWRImageCodeDialogUtils together with the entered number.
                        Bitmap bitmap = Base64ToBitmapUtils.setImage("data:image/png;base64," + imgVerifyCode.getImage());
                        PWRImageCodeDialogUtils.show(PWRSetPhoneActivity.this, true, binding.inputPhone.getInput(), bitmap, new PWRImageCodeDialogUtils.CallbackListener() {
                            @Override
                            public void changeCode(ImageView imageCode) {
                                viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                    @Override
                                    public void onSuccess(PwrImgVerifyCode object) {
                                        Bitmap bitmap = Base64ToBitmapUtils.setImage("data:image/png;base64," + object.getImage());
                                        imageCode.setImageBitmap(bitmap);

                                    }

                                    @Override
                                    public void onFail(String error) {
                                        // Refresh failures in this dialog are only logged, while
                                        // the slider path shows a toast.
                                        PWRLogUtil.error(error);
                                    }

                                    @Override
                                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                                        PWRLogUtil.error(e.message);
                                    }
                                },verifyparam);
                            }

                            // Here the user's typed text is the answer, so sendCodeByModifyPwd is
                            // called with a String instead of the int abscissa.
                            @Override
                            public void doOk(ImageView imageCode, Dialog dialog, String inputText) {
                                viewModel.sendCodeByModifyPwd(PWRSetPhoneActivity.this, binding.inputPhone.getInput(), inputText);
                            }

                        });
                    }
                }

                // If the first check request fails, a retry-later toast appears and no dialog
                // opens.
                @Override
                public void onFail(String error) {
                    PWRToastUtil.showToastShort(PWRSetPhoneActivity.this,"获取图形验证码失败，请稍后重试");
                }

                @Override
                public void onError(PWRHttpExceptionHandle.ResponseException e) {
                    PWRToastUtil.showToastShort(PWRSetPhoneActivity.this,"获取图形验证码失败，请稍后重试");
                    
                }

            },verifyparam);

		} else {
            // Same request body as the modify-password branch; only the send calls differ.
            Map<String, Object> verifyparam = new HashMap<>();
            verifyparam.put("loginMode", 5);
            verifyparam.put("phoneNumber", binding.inputPhone.getInput());
            viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                @Override
                public void onSuccess(PwrImgVerifyCode imgVerifyCode) {
                    int verifyCodeWay = imgVerifyCode.getVerifyCodeWay();
                    if (verifyCodeWay == VerifyCodeEnums.IMAGE.getValue()) {
                        final int[] code = {imgVerifyCode.getAbscissa()};
                        PwrSlideUtil.showCommonDialog(PWRSetPhoneActivity.this, imgVerifyCode.getAbscissa(), imgVerifyCode.getOrdinate(),
                                Base64ToBitmapUtils.setImage("data:image/png;base64," + imgVerifyCode.getBigImage()),
                                Base64ToBitmapUtils.setImage("data:image/png;base64," + imgVerifyCode.getSmallImage()), new PwrSlideUtil.Callback() {
                                    @Override
                                    public void onSuccess(Dialog dialog) {
                                        dialog.dismiss();
                                        // Sends for the new number together with prePhone,
                                        // answering with the latest abscissa.
                                        viewModel.sendCodeSetPhone(binding.inputPhone.getInput(), prePhone, code[0]);
                                    }

                                    @Override
                                    public void onFail() {

                                    }

                                    @Override
                                    public void changeImg(PwrSlideImageView slideImageView) {
                                        viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                            @Override
                                            public void onSuccess(PwrImgVerifyCode pwrImgVerifyCode) {
                                            	// Keeps the answer in step with the redrawn puzzle,
                                            	// as in the other branch.
                                            	code[0] = pwrImgVerifyCode.getAbscissa();
                                                slideImageView.setXY(pwrImgVerifyCode.getAbscissa(),pwrImgVerifyCode.getOrdinate());
                                                slideImageView.setImageBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getBigImage()));
                                                slideImageView.setVerifyBitmap(Base64ToBitmapUtils.setImage("data:image/png;base64," + pwrImgVerifyCode.getSmallImage()));
                                                slideImageView.setReDraw();
                                            }


                                            @Override
                                            public void onFail(String error) {
                                                PWRToastUtil.showToastShort(PWRSetPhoneActivity.this,"获取图形验证码失败，请稍后重试");
                                            }

                                            @Override
                                            public void onError(PWRHttpExceptionHandle.ResponseException e) {
                                                PWRToastUtil.showToastShort(PWRSetPhoneActivity.this,"获取图形验证码失败，请稍后重试");
                                            }

                                        },verifyparam);
                                    }
                                });
                    } else if (verifyCodeWay == VerifyCodeEnums.CODE.getValue()) {
                        Bitmap bitmap = Base64ToBitmapUtils.setImage("data:image/png;base64," + imgVerifyCode.getImage());
                        PWRImageCodeDialogUtils.show(PWRSetPhoneActivity.this, true, binding.inputPhone.getInput(), bitmap, new PWRImageCodeDialogUtils.CallbackListener() {
                            @Override
                            public void changeCode(ImageView imageCode) {
                                viewModel.getImgVerifyCode(new PWRUcApiListener<PwrImgVerifyCode>() {
                                    @Override
                                    public void onSuccess(PwrImgVerifyCode object) {
                                        Bitmap bitmap = Base64ToBitmapUtils.setImage("data:image/png;base64," + object.getImage());
                                        imageCode.setImageBitmap(bitmap);

                                    }

                                    @Override
                                    public void onFail(String error) {
                                        PWRLogUtil.error(error);
                                    }

                                    @Override
                                    public void onError(PWRHttpExceptionHandle.ResponseException e) {
                                        PWRLogUtil.error(e.message);
                                    }
                                },verifyparam);
                            }

                            @Override
                            public void doOk(ImageView imageCode, Dialog dialog, String inputText) {
                                // Typed answer passed as a String alongside the new and earlier
                                // numbers.
                                viewModel.sendCodeSetPhone(binding.inputPhone.getInput(), prePhone, inputText);
                            }

                        });
                    }
                }

                @Override
                public void onFail(String error) {
                    PWRToastUtil.showToastShort(PWRSetPhoneActivity.this,"获取图形验证码失败，请稍后重试");
                }

                @Override
                public void onError(PWRHttpExceptionHandle.ResponseException e) {
                    PWRToastUtil.showToastShort(PWRSetPhoneActivity.this,"获取图形验证码失败，请稍后重试");
                }

            }, verifyparam);

        }
	}


}
