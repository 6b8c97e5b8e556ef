/*
 * Binds the input bar's text field, emotion box and send button. Sending goes through whichever
 * chat controller ChatMgr holds at that moment, with class or private chat taken from that
 * controller's m_bChatToPub. Hiding the bar or a configuration change also closes the soft
 * keyboard.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import pelbezo.chat.ChatMgr;
import pelbezo.imeeting.R;

/**
 * Chat input bar of the full-screen (landscape) student screens: the text goes out through the
 * chat pager's own send path (ChatViewController.clickSendChat2), to the class or to the teacher
 * as the chat pager is set.
 */
public class ChatEditViewController {
    private View m_View = null;
    private EditText m_EditText = null;
    private View m_EmotionView = null;

    public void initOnCreate(View v) {
        m_View = v;
        // A null root leaves every field null, and each method then does nothing.
        if (m_View == null)
            return;
        m_EditText = (EditText) m_View.findViewById(R.id.chatedit_text);
        m_EmotionView = m_View.findViewById(R.id.chatedit_emotion_box);
        View sendBtn = m_View.findViewById(R.id.chatedit_send_btn);
        if (sendBtn != null) {
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSendClicked();
                }
            });
        }
    }

    private void onSendClicked() {
        ChatViewController chatVC = ChatMgr.getInstance().getVC();
        if (chatVC == null || m_EditText == null)
            return;
        // The field is cleared only when clickSendChat2 reports success, so a failed send keeps
        // the typed text.
        if (chatVC.clickSendChat2(m_EditText, isChatToPub()))
            m_EditText.setText("");
    }

    public boolean isChatToPub() {
        ChatViewController chatVC = ChatMgr.getInstance().getVC();
        // With no chat controller the bar defaults to class-wide chat.
        return chatVC == null || chatVC.m_bChatToPub;
    }

    public void showHideView(boolean bShow) {
        if (m_View != null)
            m_View.setVisibility(bShow ? View.VISIBLE : View.GONE);
        // The keyboard is closed on hide so it does not linger without its field.
        if (!bShow)
            hideSoftInput();
    }

    public void onInputKeyBoardShow() {
        // Called when the keyboard comes up; the emotion box is removed from layout, not just made
        // invisible.
        if (m_EmotionView != null)
            m_EmotionView.setVisibility(View.GONE);
    }

    public boolean isShowEmotionOrPicture() {
        return m_EmotionView != null && m_EmotionView.getVisibility() == View.VISIBLE;
    }

    public void hideSoftInput() {
        if (m_EditText == null)
            return;
        InputMethodManager imm = (InputMethodManager) m_EditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the request to this field's window; flag 0 hides the keyboard
        // however it was opened.
        if (imm != null)
            imm.hideSoftInputFromWindow(m_EditText.getWindowToken(), 0);
    }

    public void recalcLayout() {
        if (m_View != null)
            m_View.requestLayout();
    }

    public void onConfigurationChanged() {
        // Closes the keyboard first, then asks the bar to lay out again for the new configuration.
        hideSoftInput();
        recalcLayout();
    }
}
