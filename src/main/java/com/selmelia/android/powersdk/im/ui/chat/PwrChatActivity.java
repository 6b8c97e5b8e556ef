package com.selmelia.android.powersdk.im.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.activity.PwrBaseImActivity;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrMsg;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgDb;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.constant.PwrConstant;
import com.selmelia.android.powersdk.im.enums.ChatTypeEnum;
import com.selmelia.android.powersdk.im.manager.ChatHelper;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊/群聊页面：消息列表和文本输入，打开时清除未读数
 */
public class PwrChatActivity extends PwrBaseImActivity<ViewDataBinding, PWRBaseViewModel> {

    String chatId;
    int chatType;
    String chatName;

    private ListView msgList;
    private EditText contentEt;
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (chatId.equals(intent.getStringExtra("chatId")) && chatType == intent.getIntExtra("chatType", 0)) {
                refresh();
            }
        }
    };

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.pwr_ac_chat;
    }

    @Override
    protected int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        chatId = getIntent().getStringExtra("chatId");
        chatType = getIntent().getIntExtra("chatType", ChatTypeEnum.SINGLE.getValue());
        chatName = getIntent().getStringExtra("chatName");
        ((TextView) findViewById(R.id.chat_title)).setText(chatName == null ? chatId : chatName);
        findViewById(R.id.chat_back).setOnClickListener(v -> finish());
        findViewById(R.id.chat_setting).setOnClickListener(v -> ARouter.getInstance().build(RouterConstant.ROUTE_GROUP_SET)
                .withInt("chatType", chatType)
                .withString("chatId", chatId)
                .withString("chatName", chatName)
                .withString("fromUserId", PwrXmppHelper.curUserId)
                .navigation(this));
        msgList = findViewById(R.id.msg_list);
        contentEt = findViewById(R.id.contentEt);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        msgList.setAdapter(adapter);
        Button sendBtn = findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(v -> send());
        registerReceiver(receiver, new IntentFilter(PwrConstant.ACTION_NEW_WEIXIN_MESSAGE_CHAT));
        refresh();
    }

    private void send() {
        String text = contentEt.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (!ChatHelper.sendText(this, chatId, chatType, text)) {
            PWRToastUtil.showToastShort(this, "发送失败，请检查网络");
            return;
        }
        contentEt.setText("");
        refresh();
    }

    private void refresh() {
        lines.clear();
        for (PwrMsg msg : PwrMsgDb.getInstance().getChatMsg(PwrXmppHelper.curUserId, chatId, chatType)) {
            String text = msg.getSpecialType() == 2 ? msg.getSpecialText() : msg.getMsgText();
            lines.add((msg.getIsOut() == 1 ? "我" : msg.getSendName()) + "：" + text);
        }
        adapter.notifyDataSetChanged();
        msgList.setSelection(lines.size() - 1);
        ChatHelper.clearUnread(this, chatId, chatType);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
