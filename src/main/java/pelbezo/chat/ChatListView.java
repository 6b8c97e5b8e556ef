/*
 * A chat list built on PullListview that adds a few helpers. It keeps a flag for whether a measure
 * pass is in progress, and it can feed every touch event to an optional gesture detector. It also
 * exposes the unwrapped adapter and scrolls to the end while recording when that was last
 * requested.
 */
package pelbezo.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import pelbezo.common.PullListview;
import pelbezo.common.VPUtils;

public class ChatListView extends PullListview {

	/**
	 * True from onMeasure until the following onLayout, so code can tell that it runs inside a
	 * measure pass.
	 */
	public boolean isOnMeasure = false;
	private long m_dwLastScrollToEndTime = 0;
	private GestureDetector m_GestureDetector = null;
	
	public ChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListView(Context context) {
		super(context);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		isOnMeasure = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		isOnMeasure = false;
		// Exceptions thrown while laying out children are printed and not rethrown.
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Taps on the list also go to this listener; the list still handles them itself.
	 */
	public void setMyOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {
		m_GestureDetector = new GestureDetector(getContext(), listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each event first, but its result is ignored, so the list's own touch
		// handling always runs.
		if (m_GestureDetector != null)
			m_GestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The adapter that was set, also when the list wrapped it for header or footer views.
	 */
	public ListAdapter getAdapter2() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter;
	}

	public void scrollToEnd()
	{
		// The tick count is saved before scrolling, so getLastScrollToEndTime reports when the
		// last request was made; the requested position lies 100 past the item count.
		m_dwLastScrollToEndTime = VPUtils.getTickCount64();
		setSelection(getCount()+100);
	}
	
	public long getLastScrollToEndTime()
	{
		return m_dwLastScrollToEndTime;
	}
	
	public boolean isAtBottom() {
		// The list counts as at the bottom when the last or the next-to-last row is visible; with
		// a count of 10 that means position 9 or 8.
		if (getLastVisiblePosition() == (getCount() - 1)
				|| getLastVisiblePosition() == (getCount() - 2)) {
			return true;
		}
		return false;
	}
}
