/*
 * Shows the signed-in user's sessions below a header and opens the matching chat when a row is
 * tapped. runThreadOrRefresh reads sessions for userId on a background task and swaps them into
 * the shared sessions list on the main thread. The broadcast receiver calls it on each
 * session-refresh broadcast. Callers set the user with updateUserId before loading, register the
 * receiver with registerReceiver, and release it in onDestroy. The header hides two of its
 * banners, shows the notification banner only when notifications are off, and opens contact search
 * on tap.
 */
package com.selmelia.android.powersdk.im.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.selmelia.android.powersdk.base.bean.PwrSession;
import com.selmelia.android.powersdk.base.database.greendao.PwrSessionDb;
import com.selmelia.android.powersdk.base.enums.SessionTypeEnum;
import com.selmelia.android.powersdk.base.util.LoginedUserUtils;
import com.selmelia.android.powersdk.base.util.PwrRouteUtil;
import com.selmelia.android.powersdk.component.util.PWRThreadUtils;
import com.selmelia.android.powersdk.im.R;
import com.selmelia.android.powersdk.im.constant.PwrConstant;
import com.selmelia.android.powersdk.im.databinding.PwrSessionHeaderBinding;
import com.selmelia.android.powersdk.im.manager.ChatHelper;
import com.selmelia.android.powersdk.im.manager.PwrXmppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页的会话列表：头部(网络、通知权限、搜索)，每个会话显示名称、最新内容和未读数，点击进入聊天
 */
public class PwrSessionPage extends LinearLayout {

    private final PwrSessionHeaderBinding header;
    private final ListView listView;
    /**
     * Read by the adapter and the click listener, and changed only inside post on the main thread.
     */
    private final List<PwrSession> sessions = new ArrayList<>();
    private final SessionAdapter adapter = new SessionAdapter();
    /**
     * Null until updateUserId first runs, and an empty string when no user is logged in.
     */
    private String userId;
    /**
     * Keeps registerReceiver and onDestroy paired, so the receiver is never registered twice or
     * unregistered while not registered.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runThreadOrRefresh();
        }
    };

    public PwrSessionPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = PwrSessionHeaderBinding.inflate(LayoutInflater.from(context), this, true);
        header.netHeaderLl.setVisibility(GONE);
        header.pcLoginHeaderLl.setVisibility(GONE);
        // 通讯录的搜索页：联系人、群聊
        header.searchHeaderLl.setOnClickListener(v -> PwrRouteUtil.jumpContactSearch(null, 0, true, false, true, false, false, 0, null, 0, null, null));
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        // Group and single sessions open their chat with the session's id, name, avatar and unread
        // count. Any other session type opens the assistant by channel id.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PwrSession session = sessions.get(position);
            if (SessionTypeEnum.GROUP.getValue() == session.getSessionType()) {
                ChatHelper.jumpGroupChat(getContext(), session.getSessionId(), session.getName(), session.getAvatar(), false, true,
                        session.getUnReadNum());
            } else if (SessionTypeEnum.SINGLE.getValue() == session.getSessionType()) {
                ChatHelper.jumpSingleChat(getContext(), session.getSessionId(), session.getName(), session.getAvatar(), false, true,
                        session.getUnReadNum());
            } else {
                ChatHelper.jumpAssistant(session.getChannelId(), false);
            }
        });
    }

    /**
     * 当前登录用户变化后调用
     */
    public void updateUserId() {
        userId = LoginedUserUtils.getLoginedUser(getContext()) != null ? LoginedUserUtils.getLoginedUser(getContext()).getUserId() : "";
    }

    /**
     * 后台读取会话，回到主线程刷新列表
     */
    public void runThreadOrRefresh() {
        // Captures the user id now, so a later updateUserId cannot change which user this load
        // reads.
        String owner = userId;
        PWRThreadUtils.schedule(() -> {
            List<PwrSession> list = PwrSessionDb.getInstance().getSessions(owner);
            // The swap and notifyDataSetChanged both run on the UI thread, so the adapter never
            // sees the list change underneath it.
            post(() -> {
                sessions.clear();
                sessions.addAll(list);
                adapter.notifyDataSetChanged();
            });
        });
    }

    public void registerReceiver() {
        if (registered) {
            return;
        }
        registered = true;
        getContext().registerReceiver(receiver, new IntentFilter(PwrConstant.ACTION_SESSION_REFRESH));
    }

    /**
     * 没有通知权限时显示提示
     */
    public void refreshNotificationView() {
        boolean enabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        header.notificationHeaderLl.setVisibility(enabled ? GONE : VISIBLE);
    }

    /**
     * 滚动到下一个有未读消息的会话
     */
    public void jumpToUnreadItem() {
        // Searches in a circle, starting just after the first visible row and wrapping around, so
        // repeated calls step through unread sessions. Example: with 5 sessions and first visible
        // row 3, it checks 4, 0, 1, 2, 3. With no sessions the loop does not run.
        int first = listView.getFirstVisiblePosition();
        for (int i = 1; i <= sessions.size(); i++) {
            int position = (first + i) % sessions.size();
            if (sessions.get(position).getUnReadNum() > 0) {
                listView.setSelection(position);
                return;
            }
        }
    }

    public void scrollToTop() {
        listView.setSelection(0);
    }

    public void onDestroy() {
        if (registered) {
            registered = false;
            getContext().unregisterReceiver(receiver);
        }
    }

    private class SessionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public PwrSession getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view when one is supplied, and otherwise inflates a new one.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.pwr_item_session, parent, false);
            PwrSession session = getItem(position);
            ((TextView) view.findViewById(R.id.session_name)).setText(session.getName());
            ((TextView) view.findViewById(R.id.session_content)).setText(session.getContent());
            TextView unread = view.findViewById(R.id.session_unread);
            // A zero count hides the badge, and counts above 99 are shown as "99+".
            unread.setVisibility(session.getUnReadNum() > 0 ? VISIBLE : GONE);
            unread.setText(session.getUnReadNum() > 99 ? "99+" : String.valueOf(session.getUnReadNum()));
            return view;
        }
    }
}
