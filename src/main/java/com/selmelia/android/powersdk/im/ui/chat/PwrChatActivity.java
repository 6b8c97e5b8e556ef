/*
 * Shows a single or group conversation as a list of text lines, each prefixed with its sender, and
 * lets the user send text that may contain emoji tags. initView reads chatId, chatType and
 * chatName from the launching intent. It then wires the title bar, the list adapter and the emoji
 * panel, registers a broadcast receiver and calls refresh. refresh rebuilds the shared lines list
 * from the message database, scrolls to the end and clears unread counts. It runs at startup,
 * after each successful send and whenever a broadcast names this same chat. Emoji tags are
 * inserted and deleted as whole units at the cursor, and list rows render them as images.
 */
package com.selmelia.android.powersdk.im.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selmelia.android.powersdk.base.activity.PwrBaseImActivity;
import com.selmelia.android.powersdk.base.activity.PWRBaseViewModel;
import com.selmelia.android.powersdk.base.bean.PwrMsg;
import com.selmelia.android.powersdk.base.constant.RouterConstant;
import com.selmelia.android.powersdk.base.database.greendao.PwrMsgDb;
import com.selmelia.android.powersdk.component.toast.PWRToastUtil;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.bean.PwrEmojiResource;
import com.selmelia.android.powersdk.im.constant.PwrConstant;
import com.selmelia.android.powersdk.im.databinding.PwrInputBoxBinding;
import com.selmelia.android.powersdk.im.enums.ChatTypeEnum;
import com.selmelia.android.powersdk.im.manager.ChatHelper;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;
import com.selmelia.android.powersdk.im.utils.PwrTextViewHtmlUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 单聊/群聊页面：消息列表（表情和链接）和输入框（文字、表情），打开时清除未读数
 */
public class PwrChatActivity extends PwrBaseImActivity<ViewDataBinding, PWRBaseViewModel> {

    /**
     * These three fields are filled from intent extras in initView. chatType falls back to the
     * single-chat value when its extra is absent, and chatName falls back to chatId only for the
     * title.
     */
    String chatId;
    int chatType;
    String chatName;

    private ListView msgList;
    private PwrInputBoxBinding inputBox;
    /**
     * The adapter is built on this same list instance, so refresh clears and refills it in place
     * instead of replacing it.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast for this exact chat id and type triggers a reload; a broadcast
            // without a chatType extra is compared as 0. chatId is read in initView before the
            // receiver is registered.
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
        // Opens the group-settings route and passes the current chat plus the current user's id as
        // fromUserId.
        findViewById(R.id.chat_setting).setOnClickListener(v -> ARouter.getInstance().build(RouterConstant.ROUTE_GROUP_SET)
                .withInt("chatType", chatType)
                .withString("chatId", chatId)
                .withString("chatName", chatName)
                .withString("fromUserId", PwrXmppHelper.curUserId)
                .navigation(this));
        msgList = findViewById(R.id.msg_list);
        inputBox = PwrInputBoxBinding.bind(findViewById(R.id.inputBoxLayout));
        // Each row first uses the standard single-text layout, then its text is set again through
        // setTextByBqImg. The row's own text size is passed for both size arguments, so emoji
        // images follow the text size.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                int size = (int) tv.getTextSize();
                PwrTextViewHtmlUtil.setTextByBqImg(PwrChatActivity.this, tv, getItem(position), size, size, true, false, null);
                return tv;
            }
        };
        msgList.setAdapter(adapter);
        inputBox.sendBtn.setOnClickListener(v -> send());
        // The emoji button only toggles the emoji panel between visible and gone.
        inputBox.emotionBtn.setOnClickListener(v -> inputBox.faceLayout.setVisibility(
                inputBox.faceLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // Emoji are laid out seven per row.
        inputBox.faceRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        inputBox.faceRecyclerView.setAdapter(new EmojiAdapter());
        inputBox.deleteEmj.setOnClickListener(v -> deleteEmoji());
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter(PwrConstant.ACTION_NEW_WEIXIN_MESSAGE_CHAT));
        refresh();
    }

    private void send() {
        // Input is trimmed, and blank input sends nothing. On failure a toast appears and the text
        // stays in the box so the user can retry. The box is cleared and the list reloaded only
        // after a successful send.
        String text = inputBox.content.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (!ChatHelper.sendText(this, chatId, chatType, text)) {
            PWRToastUtil.showToastShort(this, "发送失败，请检查网络");
            return;
        }
        inputBox.content.setText("");
        refresh();
    }

    /**
     * 在光标处插入表情标签，setText 时标签显示为表情图片
     */
    private void insertEmoji(String tag) {
        // getSelectionStart can return -1 when the field has no selection, so it is clamped to 0.
        // Example: text "ab", cursor 1, tag length 5 gives "a" + tag + "b", and the cursor moves
        // to 6, just after the tag.
        int cursor = Math.max(inputBox.content.getSelectionStart(), 0);
        StringBuilder text = new StringBuilder(inputBox.content.getText().toString()).insert(cursor, tag);
        inputBox.content.setText(text);
        inputBox.content.setSelection(cursor + tag.length());
    }

    /**
     * 向前删除：光标前是表情标签时删除整个标签，否则删除一个字
     */
    private void deleteEmoji() {
        // A cursor at 0 (or -1) has nothing before it to delete.
        int cursor = inputBox.content.getSelectionStart();
        if (cursor <= 0) {
            return;
        }
        String before = inputBox.content.getText().toString().substring(0, cursor);
        // The pattern is anchored at the end of the text before the cursor, so it matches only a
        // tag that ends exactly at the cursor. Example: "hi" followed by a 6-character tag, cursor
        // 8: the match starts at 2, characters 2 to 8 are removed and the cursor goes to 2.
        // Without a match, one character is removed.
        Matcher m = Pattern.compile("(" + PwrEmojiResource.BQ_REGEX + ")$").matcher(before);
        int start = m.find() ? m.start() : cursor - 1;
        StringBuilder text = new StringBuilder(inputBox.content.getText().toString()).delete(start, cursor);
        inputBox.content.setText(text);
        inputBox.content.setSelection(start);
    }

    private class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Emoji resource ids are read once per adapter, and each list position indexes this array
         * directly.
         */
        private final Integer[] emojis = PwrEmojiResource.getEmojiLists();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView iv = new ImageView(parent.getContext());
            // Each cell is a 40dp square converted to pixels; for example, density 3 gives 120 px.
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            iv.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return new RecyclerView.ViewHolder(iv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Integer resId = emojis[position];
            ((ImageView) holder.itemView).setImageResource(resId);
            // On click, the resource id is mapped to its English name, that name is turned into an
            // image tag, and the tag is inserted at the cursor.
            holder.itemView.setOnClickListener(v -> insertEmoji(
                    PwrEmojiResource.getImgTag(PwrEmojiResource.getResId2EnglishNameMap().get(resId))));
        }

        @Override
        public int getItemCount() {
            return emojis.length;
        }
    }

    private void refresh() {
        lines.clear();
        for (PwrMsg msg : PwrMsgDb.getInstance().getChatMsg(PwrXmppHelper.curUserId, chatId, chatType)) {
            // Messages with special type 2 show their special text instead of the message text.
            // Outgoing messages are prefixed with 我 and the rest with the sender's name.
            String text = msg.getSpecialType() == 2 ? msg.getSpecialText() : msg.getMsgText();
            lines.add((msg.getIsOut() == 1 ? "我" : msg.getSendName()) + "：" + text);
        }
        adapter.notifyDataSetChanged();
        // Jumps the list to the newest line.
        msgList.setSelection(lines.size() - 1);
        // Each refresh also clears this chat's unread count, so opening the chat or receiving a
        // message while it is open marks it read.
        ChatHelper.clearUnread(this, chatId, chatType);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initView registered, before the base class tears down.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
