/*
 * Inflates a placeholder tip layout into a container and switches it between a "no content" image
 * and a "network error" image with a retry button. The container is either looked up by id in the
 * activity or passed in. Both constructors inflate at once, so the tip view exists before any
 * show, hide or setter call. Showing and hiding change the container's visibility, not the
 * inflated view's. On TV devices the retry button is made focusable so a remote can reach it.
 */
package pelbezo.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

public class NoClassTipView {

    public static final String	m_NoClass_DefaultText	= "最近没课，听听音乐休息休息吧~";
    public static final String	m_Delayed_DefaultText	= "正在获取中，请稍候...";
    private Activity	m_activity		= null;

    private View		m_NoClassTipView	= null;
    private ViewGroup	m_ContainerView		= null;

    /**
     * The id must name a RelativeLayout in the activity's current layout, because initFlater casts
     * the found view to RelativeLayout.
     */
    public NoClassTipView(Activity parent, int rlId) {
        this.m_activity = parent;
        this.m_ContainerView = null;
        initFlater(rlId);
    }

    public NoClassTipView(Activity parent, ViewGroup pContainerView) {
        this.m_activity = parent;
        this.m_ContainerView = pContainerView;
        // Passing 0 is harmless because initFlater only uses the id when no container was given.
        initFlater(0);
    }

    public enum TypeEnum
    {
        UnknownType,	// 未知
        NoContent,		// 未配置内容
        NetworkError,	// 网络问题导致直播内容获取失败
    }

    public void initFlater(int rlId) {
        LayoutInflater flater = m_activity.getLayoutInflater();
        if (m_ContainerView == null)
            m_ContainerView = (RelativeLayout) m_activity
                    .findViewById(rlId);
        // With attachToRoot true, inflate returns the container itself rather than the new child,
        // so later findViewById calls search the whole container.
        m_NoClassTipView = flater.inflate(R.layout.noclass_tipview, m_ContainerView, true);
        if (VPUtils.isTVDevice()) {
            final Button bt = (Button) m_NoClassTipView.findViewById(R.id.RetryButton);
            bt.setFocusableInTouchMode(true);
        }
    }

    public void showTipWindow() {
        // This acts on the container, so every other child of the container is shown or hidden
        // along with the tip.
        m_ContainerView.setVisibility(View.VISIBLE);
        if (VPUtils.isTVDevice()) {
            m_ContainerView.requestFocus();
            Button bt = (Button) m_NoClassTipView.findViewById(R.id.RetryButton);
            bt.requestFocus();
        }
    }

    public void hideTipWindow() {
        m_ContainerView.setVisibility(View.GONE);
    }

    /**
     * UnknownType matches neither branch, so the images and button keep whatever visibility they
     * last had.
     */
    public void setTipType(TypeEnum type) {
        if (type == TypeEnum.NoContent) {
            ImageView none = (ImageView) m_NoClassTipView.findViewById(R.id.NoneClassImg);
            ImageView networkerr = (ImageView) m_NoClassTipView.findViewById(R.id.NetworkErrorImg);
            Button btn = (Button)m_NoClassTipView.findViewById(R.id.RetryButton);

            none.setVisibility(View.VISIBLE);
            networkerr.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
        } else if (type == TypeEnum.NetworkError) {
            ImageView none = (ImageView) m_NoClassTipView.findViewById(R.id.NoneClassImg);
            ImageView networkerr = (ImageView) m_NoClassTipView.findViewById(R.id.NetworkErrorImg);
            Button btn = (Button)m_NoClassTipView.findViewById(R.id.RetryButton);

            none.setVisibility(View.GONE);
            networkerr.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
        }
    }

    public void setTipText(String content) {
        setTipText(content, false);
    }

    /**
     * When bShowTipView is true, the same text is also passed to the app-wide tip display in
     * addition to the prompt label.
     */
    public void setTipText(String content, boolean bShowTipView) {
        TextView tv = m_NoClassTipView.findViewById(R.id.PromptTextView);
        tv.setText(content);
        if (bShowTipView) {
            iMeetingApp.getInstance().showAppTips(content);
        }
    }

    /**
     * The listener goes on the retry button, which setTipType makes visible only for NetworkError.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        Button btn = m_NoClassTipView.findViewById(R.id.RetryButton);
        btn.setOnClickListener(listener);
    }
}
