/*
 * Shows the gift panel in a portrait and a landscape view, filling it with one button per gift and
 * with the balance, both fed by GiftMgr on the UI thread. Opening the panel asks GiftMgr for a
 * fresh balance. Tapping a gift checks the balance and either sends a public chat message marked
 * as a gift, or sets GiftMgr's charge flag and shows a tip.
 */
package pelbezo.gift;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import pelbezo.chat.ChatMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;
import pelbezo.mtmgr.PDU.ChatInfo;
import pelbezo.mtmgr.PDU.ChatPDU;

/**
 * Gift panel (R.layout.giftlayout / giftlayout_land): one button per gift and the balance; a gift
 * goes to the class as a public gift chat message when the balance covers it, otherwise the user
 * is told to charge first.
 */
public class GiftViewController {
    private View m_SendPortraitView = null;
    private View m_SendLandscapeView = null;
    private LinearLayout m_ShowBox = null;

    public void initOnCreate(View sendPortraitView, View sendLandscapeView, LinearLayout showBox) {
        m_SendPortraitView = sendPortraitView;
        m_SendLandscapeView = sendLandscapeView;
        m_ShowBox = showBox;
    }

    public void showHideGiftSendView(boolean bPortrait, boolean bShow) {
        View view = bPortrait ? m_SendPortraitView : m_SendLandscapeView;
        // Only one orientation shows at a time: the other view is hidden even when bShow is false.
        View other = bPortrait ? m_SendLandscapeView : m_SendPortraitView;
        if (view != null)
            view.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
        if (other != null)
            other.setVisibility(View.INVISIBLE);
        // Each opening refreshes the balance; the answer arrives later through onBalanceChanged.
        if (bShow)
            GiftMgr.getInstance().balanceQuery();
    }

    void onBalanceChanged(int nBalance) {
        // Both orientations are updated so the text is right after a rotation; a null view is
        // skipped.
        for (View view : new View[]{m_SendPortraitView, m_SendLandscapeView}) {
            TextView balance = view == null ? null : (TextView) view.findViewById(R.id.gift_balance_text);
            if (balance != null)
                balance.setText(String.format("余额: %d", nBalance));
        }
    }

    void onGiftListChanged(Map<String, String> giftNameMap) {
        for (View view : new View[]{m_SendPortraitView, m_SendLandscapeView}) {
            LinearLayout list = view == null ? null : (LinearLayout) view.findViewById(R.id.gift_list_box);
            if (list == null)
                continue;
            // The list is rebuilt from scratch, so a second list callback does not add duplicate
            // buttons.
            list.removeAllViews();
            for (final Map.Entry<String, String> gift : giftNameMap.entrySet()) {
                Button btn = new Button(list.getContext());
                btn.setText(gift.getValue());
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendGift(gift.getKey(), gift.getValue());
                    }
                });
                list.addView(btn);
            }
        }
    }

    private void sendGift(String strGUID, String strName) {
        if (!GiftMgr.getInstance().canSendGift(strGUID)) {
            // Only the flag and a tip; nothing is sent in this case.
            GiftMgr.getInstance().m_bIntoCharge = true;
            iMeetingApp.getInstance().showAppTips("余额不足，请先充值");
            return;
        }
        ChatPDU pdu = new ChatPDU();
        pdu.PropMap.put(ChatPDU.GIFTMSG, ChatPDU.GIFTMSG_V);
        ChatInfo info = new ChatInfo();
        info.m_content = strName;
        info.PropMap.put(ChatPDU.CONGIFT, "1");
        info.PropMap.put(ChatPDU.CONGIFT_GUID, strGUID);
        pdu.ChatList.add(info);
        // true sends it to the whole class, the same flag the chat picture screen passes for
        // ChatToPub.
        ChatMgr.getInstance().sendChatInfo(pdu, true);
    }

    public void recalcLayout() {
        if (m_ShowBox != null)
            m_ShowBox.requestLayout();
    }
}
