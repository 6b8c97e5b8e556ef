package pelbezo.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框: 文字变化时把长度(arg1)以消息 1 发给 setHandler 指定的 Handler.
 */
public class VPEditText extends EditText {
    private Handler m_Handler = null;

    public VPEditText(Context context) {
        super(context);
    }

    public VPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        m_Handler = handler;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (m_Handler != null)
            Message.obtain(m_Handler, 1, text.length(), 0).sendToTarget();
    }
}
