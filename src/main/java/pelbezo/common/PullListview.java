package pelbezo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新列表的基类: 记住顶部的下拉头, 可暂时禁止列表滚动.
 */
public class PullListview extends ListView {
    protected View m_HeaderView = null;
    // 列表滚到了顶部, 下拉头可以拉出
    protected boolean m_bHeaderScroll = false;
    private boolean m_bListCanScroll = true;

    public PullListview(Context context) {
        super(context);
    }

    public PullListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void addHeaderView2(View header) {
        m_HeaderView = header;
        addHeaderView(header, null, false);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        m_bHeaderScroll = firstVisibleItem == 0;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // 列表已在最顶部(第一行完全可见)
    protected boolean isReachTopEdge() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    public void setListCanScrooll(boolean bCanScroll) {
        m_bListCanScroll = bCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!m_bListCanScroll && ev.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        return super.onTouchEvent(ev);
    }
}
