/*
 * Frame layout that feeds its touch events into a GestureDetector and passes the detected taps,
 * scrolls and long presses on to a listener set from outside. In parent-first mode, events are fed
 * to the detector in dispatchTouchEvent before the children see them. Otherwise they are fed in
 * onTouchEvent, which only runs when no child consumed the event. Touches that land on registered
 * no-gesture child views skip detection. Callbacks are held back while dealPointTouch has flagged
 * a two-finger touch.
 */
package pelbezo.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFrameLayout extends FrameLayout {
	private GestureDetector 					m_pGestureDetector = null;
	private GestureDetector.SimpleOnGestureListener	m_MyOnGestureListener = null;
	private boolean								m_bParentFirst = true;
	
	private List<View> 							m_noGestureChildView = new ArrayList<View>();
	private TouchCallback 						m_touchCallback = null;
	
	private int 								m_lastDownTime = 0;
	private final int TouchEventWorkModeDelayMs = 500;
	                       
	private boolean 							m_bIsDoublePointTouch = false;
	/**
	 * Called on ACTION_UP, and only when that event also goes to the gesture detector.
	 */
	public interface TouchCallback {
		void touchUp (MotionEvent e);
	}
	
	public MyFrameLayout(Context context) {
		super(context);
		
		sharedConstructing(context);
	}
	
	public void setParentFirst(boolean bPF) {
		this.m_bParentFirst = bPF;
	}
	public void setTouchCallback(TouchCallback callback) {
		this.m_touchCallback = callback;
	}
	
	public MyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		sharedConstructing(context);
	}
	
	private void sharedConstructing(Context context) {
		
		// Being clickable makes FrameLayout's onTouchEvent consume ACTION_DOWN, so the rest of the
		// sequence keeps reaching this view's onTouchEvent.
		super.setClickable(true);
		
		m_pGestureDetector = new GestureDetector(null, new MyOnGestureListener());
	}
	
	public void setMyOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {
		m_MyOnGestureListener = listener;
	}
	
	/**
	 * A synthetic ACTION_CANCEL resets the detector's pending taps and long press without touching
	 * the children.
	 */
	public void cancelGesture() {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), 
		android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
		
		m_pGestureDetector.onTouchEvent(e);
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Pointer tracking runs for every event in either mode, so the two-finger flag is current
		// before any callback fires.
		dealPointTouch(ev);
		
		if(m_bParentFirst && canGestrue(ev) ) {
			// parent view 先接受
			int action = ev.getAction();
			if( action == MotionEvent.ACTION_UP ) {
				if(m_touchCallback != null) {
					m_touchCallback.touchUp(ev);
				}
			}
			m_pGestureDetector.onTouchEvent(ev);
		}
		// Children still receive every event, whether or not the detector saw it.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!m_bParentFirst && canGestrue(ev)) {
			int action = ev.getAction();
			if( action == MotionEvent.ACTION_UP ) {
				if(m_touchCallback != null) {
					m_touchCallback.touchUp(ev);
				}
			}
			m_pGestureDetector.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
	
	// A visible no-gesture child under the touch point blocks gesture handling
	private boolean canGestrue(MotionEvent event){
		int x = (int) event.getX(), y = (int) event.getY();
		
		for( int i = 0; i < m_noGestureChildView.size(); ++i ) {
			View v = m_noGestureChildView.get(i);
			if( v != null ) {
				Rect rc = new Rect( v.getLeft(), v.getTop(), v.getRight(), v.getBottom() );
				
				View curr = v;
				int count = 0;
				boolean visible = true;
				while (count < 10 && curr != this) {
					if (curr != null && curr.getVisibility() == View.VISIBLE) {
						curr = (View)curr.getParent();
						count++;
					}
					else {
						visible = false;
						break;
					}
				}
				if( rc.contains(x, y) && visible ) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	public void addNoGestrureView (View v) {
		if(v != null) {
			m_noGestureChildView.add(v);
		}
	}
	
	/**
	 * Matches by identity and removes only the first occurrence.
	 */
	public void removeNoGestrureView(View v) {
		for( int i = 0; i < m_noGestureChildView.size(); ++i ) {
			View curVew = m_noGestureChildView.get(i);
			if( curVew == v ) {
				m_noGestureChildView.remove(i);
				return;
			}
		}
	}
	
	public void clearNoGestrureView() {
		m_noGestureChildView.clear();
	}
	
	/**
	 * The flag is set when a second pointer shows up within 500 tick-count units of the last
	 * single-finger down, and cleared at a single-pointer up. With a down at 1000, a two-pointer
	 * event at 1300 sets it (300 ≤ 500), while the first two-pointer event at 1600 does not.
	 */
	private void dealPointTouch(MotionEvent ev) {
		if ( ev.getPointerCount() == 1 && ev.getAction() == MotionEvent.ACTION_DOWN ) {
			m_lastDownTime = VPUtils.getTickCount();
		}
		
    	if ( ev.getPointerCount() <= 1 && ev.getAction() == MotionEvent.ACTION_UP ) {
    		m_bIsDoublePointTouch = false;
    	}
    	
    	if( ev.getPointerCount() == 2 && (VPUtils.getTickCount() - m_lastDownTime) <= TouchEventWorkModeDelayMs ) {
    		m_bIsDoublePointTouch = true;
    	}
	}
	
	/**
	 * These return values only change GestureDetector.onTouchEvent's result, which both touch
	 * methods ignore.
	 */
	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	if( m_MyOnGestureListener != null ) {
        		
        		if (!m_bIsDoublePointTouch) {
        			m_MyOnGestureListener.onSingleTapUp(e);	
        		}
        	}
            return false;
        }
        
        public boolean onDoubleTap (MotionEvent e) {
        	if( m_MyOnGestureListener != null ) {
        		
        		if (!m_bIsDoublePointTouch)
        			m_MyOnGestureListener.onDoubleTap(e);
        	}
        	return false;
        }
        
        public boolean onSingleTapConfirmed (MotionEvent e) {
        	if( m_MyOnGestureListener != null ) {
        		if (!m_bIsDoublePointTouch) {
        			m_MyOnGestureListener.onSingleTapConfirmed(e);
        		}
        	}
        	return false;
        }
        
        public boolean onDown(MotionEvent e) {
        	if( m_MyOnGestureListener != null ) {
        		
        		if (!m_bIsDoublePointTouch) {
        			m_MyOnGestureListener.onDown(e);
        		}
        	}
        	return true;
        }
        
        public void onLongPress(MotionEvent e)  {
        	if( m_MyOnGestureListener != null ) {
        		
        		if (!m_bIsDoublePointTouch) {
        			m_MyOnGestureListener.onLongPress(e);
        		}
        	}
        }
        
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	if( m_MyOnGestureListener != null ) {
        		
        		if(!m_bIsDoublePointTouch) {
        			m_MyOnGestureListener.onScroll(e1, e2, distanceX, distanceY);
        		}
        	}
        	return true;
        }
    }
}
