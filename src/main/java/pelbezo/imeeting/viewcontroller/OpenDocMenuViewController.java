/*
 * Wires the local and cloud document items of a menu view to a caller-supplied callback. Both
 * items share one click debounce, so a tap on either within MINCLICKTICK ticks of the last
 * accepted tap is dropped.
 */
package pelbezo.imeeting.viewcontroller;

import android.view.View;
import android.widget.LinearLayout;

import pelbezo.common.VPUtils;
import pelbezo.imeeting.R;

public class OpenDocMenuViewController {
	/**
	 * Minimum gap in getTickCount ticks between accepted clicks.
	 */
	private static final int MINCLICKTICK = 1000;
	public IOpenDocMenuViewController mCallback = null;
	private int m_lastClickTick = 0;
	private View mView;

	public static interface IOpenDocMenuViewController
	{
		void onLocalDocItemClicked();
		void onClouDdocItemClicked();
	}
	public void initOnCreate(View view, IOpenDocMenuViewController callback) {		
		mView = view;
		mCallback = callback;
		setClickListeners();
	}


	private void setClickListeners() {
		if(mView == null) {
			return ;
		}

		LinearLayout openLocaldoc = (LinearLayout) mView.findViewById(R.id.topmenu_localdoc_layout);  
		if ( openLocaldoc != null )
		{
			openLocaldoc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!checkClicked())
						return;
					// A null callback makes accepted clicks do nothing beyond updating the
					// debounce time.
					if (mCallback != null) {
						mCallback.onLocalDocItemClicked();
					}
				}
			}); // openLocaldoc
		}
		
		LinearLayout openClouddoc = (LinearLayout) mView.findViewById(R.id.topmenu_clouddoc_layout);  
		if ( openClouddoc != null )
		{
			openClouddoc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!checkClicked())
						return;
					if (mCallback != null) {
						mCallback.onClouDdocItemClicked();
					}
				}
			}); // openClouddoc
		}
	}

	/**
	 * With the last accepted tick at 5000, a click at 5600 is rejected (gap 600) and one at 6000
	 * is accepted; rejected clicks leave the stored tick unchanged.
	 */
	private boolean checkClicked() {
		int curtick = VPUtils.getTickCount();
		if ((curtick - m_lastClickTick) < MINCLICKTICK)
			return false;
		m_lastClickTick = curtick;
		return true;
	}
}
