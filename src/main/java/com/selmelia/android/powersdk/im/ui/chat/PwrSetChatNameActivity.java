/*
 * Lets the user edit a group chat's name and hands the new name back to the calling page. The
 * header's done button starts disabled, and a text watcher enables it only while the text is
 * non-empty and differs from the starting name. Pressing it rejects blank text, sends the rename
 * through changeMultiRoom and, when that does not throw, finishes with RESULT_OK and the new name
 * under the "chatName" extra.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.selmelia.android.powersdk.base.activity.PWRBaseActivity;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.component.ui.header.PwrPageHeaderView;
import com.selmelia.android.powersdk.component.util.PwrValidateUtil;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.databinding.PwrSetGroupNameActivityBinding;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;

import java.util.Objects;

/**
 * 设置群名模块
 */
public class PwrSetChatNameActivity extends PWRBaseActivity {

    private PwrSetGroupNameActivityBinding pwrSetGroupNameBinding;

    /**
     * chatId is the room passed to changeMultiRoom; chatName prefills the field and is the value
     * the edit must differ from before done is enabled.
     */
    String chatId;
    String chatName;

    private static final String TAG = "PwrSetChatNameActivity";

    @Override
    public void initView() {
        super.initView();
        // The binding must be inflated and set as content before initTitle and initChatName, which
        // reach the header and text field through it.
        pwrSetGroupNameBinding = PwrSetGroupNameActivityBinding.inflate(getLayoutInflater());
        setContentView(pwrSetGroupNameBinding.getRoot());
        initTitle();
        initChatName();
    }

    private void initTitle() {
        pwrSetGroupNameBinding.headView.createTitle("群名称");
        pwrSetGroupNameBinding.headView.createRightTextBtn("完成");
        // Done starts disabled in the disabled color; checkChangeBtn turns it on once the text
        // changes.
        pwrSetGroupNameBinding.headView.getRightTextBtn().setEnabled(false);
        pwrSetGroupNameBinding.headView.updateRightTxtBtn(getResources().getColor(R.color.pwr_main_disable));
        pwrSetGroupNameBinding.headView.setPageHeaderEvent(new PwrPageHeaderView.PageHeaderEvent() {
            @Override
            public void onNavBackClick() {
                finish();
            }

            @Override
            public void onRightTextClick() {
                String chatNameNew = Objects.requireNonNull(pwrSetGroupNameBinding.chatName.getText()).toString();
                // Blank text is rejected with a toast before anything is sent.
                if (PwrValidateUtil.isBlank(chatNameNew)) {
                    PWRToastUtil.showToastShort(PwrSetChatNameActivity.this, "群名称不能为空");
                    return;
                }
                //防止重复点击
                TextView rightTextBtn = pwrSetGroupNameBinding.headView.getRightTextBtn();
                boolean changeSuccess = false;
                if (rightTextBtn != null) {
                    // The button is disabled for the call and re-enabled in finally, so after a
                    // failure the user can press it again.
                    rightTextBtn.setEnabled(false);
                }
                try {
                    // A failure is signalled only by an exception, which leaves changeSuccess
                    // false, shows a toast and keeps the page open.
                    PwrXmppHelper.changeMultiRoom(chatId, chatNameNew);
                    changeSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    PWRToastUtil.showToastShort(PwrSetChatNameActivity.this, "群名称修改失败");
                    PWRLogUtil.error(TAG, "修改群成名失败：" + e.getMessage());
                } finally {
                    if (rightTextBtn != null) {
                        rightTextBtn.setEnabled(true);
                    }
                }
                if (changeSuccess) {
                    // The caller receives the new name under the "chatName" extra together with
                    // RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("chatName", chatNameNew);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onRightBtnClick() {

            }

            @Override
            public void onRightBtnTwoClick() {

            }
        });
    }

    private void initChatName() {
        // Only a non-blank name is prefilled; setText runs before the watcher is added, so
        // prefilling does not call checkChangeBtn and done stays disabled.
        if (!PwrValidateUtil.isBlank(chatName)) {
            pwrSetGroupNameBinding.chatName.setText(chatName);
        }
        pwrSetGroupNameBinding.chatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //检测是否修改
                checkChangeBtn();
            }
        });
    }

    /**
     * 检测修改按钮修改按钮
     */
    private void checkChangeBtn() {
        // Example: with starting name "A", the text "A" or "" disables done and "AB" enables it;
        // requireNonNull throws if the field returns null text.
        String chatNameNew = Objects.requireNonNull(pwrSetGroupNameBinding.chatName.getText()).toString();
        // The button is enabled only for non-empty text that differs from the original name.
        // chatName may be null here, so Objects.equals is used.
        if (Objects.equals(chatName, chatNameNew) || chatNameNew.length() <= 0) {
            pwrSetGroupNameBinding.headView.getRightTextBtn().setEnabled(false);
            pwrSetGroupNameBinding.headView.updateRightTxtBtn(getResources().getColor(R.color.pwr_main_disable));
        } else {
            pwrSetGroupNameBinding.headView.getRightTextBtn().setEnabled(true);
            pwrSetGroupNameBinding.headView.updateRightTxtBtn(getResources().getColor(R.color.pwr_main));
        }
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_set_group_name_activity;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }
}
