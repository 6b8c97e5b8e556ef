/*
 * Builds a custom alert dialog with one, two or three buttons through chained setters. initView
 * must come first: it shows the dialog, installs the custom layout and looks up the views, and the
 * setters skip any view that is still null. An optional countdown on the first button ticks once a
 * second through a Handler, asks CountDownListener for the label on each tick, and at zero
 * dismisses the dialog and calls onTimeOut. Each button click cancels pending ticks before calling
 * its listener.
 */
package pelbezo.common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pelbezo.imeeting.R;

public class ToolTipAlertDialog extends AlertDialog {
	/**
	 * Values for initView's nButtonType; each selects one layout section and the ids behind its
	 * buttons.
	 */
	public static final int ONE_BUTTON		= 1;
	public static final int TWO_BUTTON		= 2;
	public static final int THREE_BUTTON	= 3;
	
	private static final int TIMER_MSG = 0;

	public interface OnButtonClickedListener {
		public void OnClicked(ToolTipAlertDialog dialog);
	}

	private TextView m_titleTextView = null;
	private TextView m_messageTextView = null;
	private Button m_alertButton1 = null;
	private Button m_alertButton2 = null;
	private Button m_alertButton3 = null;
	
	private RelativeLayout m_buttonLayout = null;

	public ToolTipAlertDialog(Context context) {
		super(context);
	}

	/**
	 * Seconds left on the countdown, lowered by one on each tick.
	 */
	private int m_countDown = 0;
	private CountDownListener m_countDownListener = null;

	public interface CountDownListener {
		public String countDownText(int countDown);

		public void onTimeOut();
	}

	/**
	 * Created without a Looper, so ticks run on the thread that constructs the dialog. Example: a
	 * 3-second countdown shows 3 at once, then 2 and 1, and the third tick reaches 0, clears
	 * queued messages, dismisses the dialog and calls onTimeOut.
	 */
	private Handler m_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case TIMER_MSG:
				m_countDown--;
				if (m_countDown < 1) {
					if (m_Handler != null) {
						m_Handler.removeCallbacksAndMessages(null);
					}
					dismiss();
					if (m_countDownListener != null) {
						m_countDownListener.onTimeOut();
					}
				} else {
					// Each tick queues the next; the chain ends only at zero or when a click
					// removes the queued messages.
					sendEmptyMessageDelayed(TIMER_MSG, 1000);
					setCountDownText();
				}
				break;
			}
		};
	};

	/**
	 * Shows the dialog before replacing its window content, then looks up each view only while its
	 * field is still null. The button type picks which section becomes visible and which ids back
	 * buttons 1 to 3, so setButton1 always targets the first button of the chosen section; an
	 * unknown type sets up no buttons.
	 */
	public ToolTipAlertDialog initView(int nButtonType) {
		show();
		Window window = getWindow();
		window.setContentView(R.layout.tooltipdialog);
		if (m_titleTextView == null) {
			m_titleTextView = (TextView) window.findViewById(R.id.alertTitle);
		}
		
		if (m_messageTextView == null) {
			m_messageTextView = (TextView) window.findViewById(R.id.alertMessage);
		}

		switch (nButtonType) {
			case ONE_BUTTON:
			{
				if (m_alertButton1 == null) {
					m_alertButton1 = (Button) window.findViewById(R.id.alertBtn1);
				}
				if(m_buttonLayout == null)
				{
					m_buttonLayout=(RelativeLayout)window.findViewById(R.id.oneBtnLayout);
					m_buttonLayout.setVisibility(View.VISIBLE);
				}
				
			}
			break;
			case TWO_BUTTON:
			{
				if (m_alertButton1 == null) {
					m_alertButton1 = (Button) window.findViewById(R.id.alertBtn2);
				}
				
				if (m_alertButton2 == null) {
					m_alertButton2 = (Button) window.findViewById(R.id.alertBtn3);
				}
				if(m_buttonLayout == null)
				{
					m_buttonLayout=(RelativeLayout)window.findViewById(R.id.twoBtnLayout);
					m_buttonLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
			case THREE_BUTTON:
			{
				if (m_alertButton1 == null) {
					m_alertButton1 = (Button) window.findViewById(R.id.alertBtn4);
				}
				
				if (m_alertButton2 == null) {
					m_alertButton2 = (Button) window.findViewById(R.id.alertBtn5);
				}
				if (m_alertButton3 == null) {
					m_alertButton3 = (Button) window.findViewById(R.id.alertBtn6);
				}
				if(m_buttonLayout == null)
				{
					m_buttonLayout=(RelativeLayout)window.findViewById(R.id.threeBtnLayout);
					m_buttonLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
			default:
			break;
		}
		return this;
	}

	/**
	 * Null or empty titles are ignored and the current text stays.
	 */
	public ToolTipAlertDialog setTitle(String title) {
		if (title == null || title.isEmpty())
			return this;

		if (m_titleTextView != null) {
			m_titleTextView.setText(title);
		}
		return this;
	}

	public ToolTipAlertDialog setTitle(String title, int dwColor) {
		if (title == null || title.isEmpty())
			return this;

		if (m_titleTextView != null) {
			m_titleTextView.setText(title);
			m_titleTextView.setTextColor(dwColor);
		}
		return this;
	}

	/**
	 * Also makes the message view visible; a null or empty message leaves it untouched.
	 */
	public ToolTipAlertDialog setMessage(String message) {
		if (message == null || message.isEmpty())
			return this;

		if (m_messageTextView != null) {
			m_messageTextView.setText(message);
			m_messageTextView.setVisibility(View.VISIBLE);
		}			
		return this;
	}

	public ToolTipAlertDialog setMessage(String message, int dwColor) {
		if (message == null || message.isEmpty())
			return this;

		if (m_messageTextView != null) {
			m_messageTextView.setText(message);
			m_messageTextView.setTextColor(dwColor);
			m_messageTextView.setVisibility(View.VISIBLE);
		}
		
		return this;
	}

	/**
	 * Ignored for null or empty text, or before initView has set up a first button. The click
	 * handler stops the countdown and calls the listener but does not dismiss the dialog;
	 * dismissal is left to the listener.
	 */
	public ToolTipAlertDialog setButton1(String button,
			final OnButtonClickedListener listener) {
		if (button == null || button.isEmpty())
			return this;

		if (m_alertButton1 != null) {
			m_alertButton1.setText(button);

			final ToolTipAlertDialog dialog = this;
			this.m_alertButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_Handler != null) {
						m_Handler.removeCallbacksAndMessages(null);
					}
					listener.OnClicked(dialog);
				}
			});
		}
		return this;
	}

	/**
	 * Same as the other setButton1, with a text color added.
	 */
	public ToolTipAlertDialog setButton1(String button, int dwColor,
			final OnButtonClickedListener listener) {
		if (button == null || button.isEmpty())
			return this;

		if (m_alertButton1 != null) {
			m_alertButton1.setText(button);
			m_alertButton1.setTextColor(dwColor);

			final ToolTipAlertDialog dialog = this;
			m_alertButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_Handler != null) {
						m_Handler.removeCallbacksAndMessages(null);
					}
					listener.OnClicked(dialog);
				}
			});
		}
		return this;
	}

	/**
	 * Stores nSeconds even when it is zero or negative, but starts ticking only for a positive
	 * value and a first button with nonempty text. The first label is set at once, so set the
	 * CountDownListener before this call, or the first second shows the plain button text.
	 */
	public ToolTipAlertDialog setButton1CountDown(int nSeconds) {
		m_countDown = nSeconds;
		if (m_countDown <= 0)
			return this;

		if (m_alertButton1 == null)
			return this;

		String button = m_alertButton1.getText().toString();
		if (button == null || button.isEmpty())
			return this;

		if (m_Handler != null) {
			m_Handler.sendEmptyMessageDelayed(TIMER_MSG, 1000);
		}
		setCountDownText();
		return this;
	}

	/**
	 * Same click behaviour as setButton1, for the second button; ignored with the one-button type,
	 * which sets no second button.
	 */
	public ToolTipAlertDialog setButton2(String button,
			final OnButtonClickedListener listener) {
		if (button == null || button.isEmpty())
			return this;

		if (m_alertButton2 != null) {
			m_alertButton2.setText(button);

			final ToolTipAlertDialog dialog = this;
			this.m_alertButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_Handler != null) {
						m_Handler.removeCallbacksAndMessages(null);
					}
					listener.OnClicked(dialog);
				}
			});
		}
		return this;
	}

	public ToolTipAlertDialog setButton2(String button, int dwColor,
			final OnButtonClickedListener listener) {
		if (button == null || button.isEmpty())
			return this;

		if (m_alertButton2 != null) {
			m_alertButton2.setText(button);
			m_alertButton2.setTextColor(dwColor);

			final ToolTipAlertDialog dialog = this;
			m_alertButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_Handler != null) {
						m_Handler.removeCallbacksAndMessages(null);
					}
					listener.OnClicked(dialog);
				}
			});
		}

		return this;
	}
	
	/**
	 * Only the three-button type sets this button, so with the other types the call does nothing.
	 */
	public ToolTipAlertDialog setButton3(String button, final OnButtonClickedListener listener) {
		if (button == null || button.isEmpty())
			return this;

		if (m_alertButton3 != null) {
			m_alertButton3.setText(button);

			final ToolTipAlertDialog dialog = this;
			this.m_alertButton3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_Handler != null) {
						m_Handler.removeCallbacksAndMessages(null);
					}
					listener.OnClicked(dialog);
				}
			});
		}

		return this;		
	}
	
	public ToolTipAlertDialog setButton3(String button, int dwColor, 
			final OnButtonClickedListener listener) {
		if (button == null || button.isEmpty())
			return this;
		
		if (m_alertButton3 != null) {
			m_alertButton3.setText(button);
			m_alertButton3.setTextColor(dwColor);
			
			final ToolTipAlertDialog dialog = this;
			m_alertButton3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (m_Handler != null) {
						m_Handler.removeCallbacksAndMessages(null);
					}
					listener.OnClicked(dialog);
				}
			});
		}

		return this;
	}
	
	public ToolTipAlertDialog setCountDownListener(CountDownListener listener) {
		m_countDownListener = listener;
		return this;
	}

	/**
	 * Replaces the first button's label with the listener's text for the current count; a null or
	 * empty text, or no listener, leaves the label as it is.
	 */
	private void setCountDownText() {
		if (m_countDownListener != null) {
			String text = m_countDownListener.countDownText(m_countDown);
			if (text == null || text.isEmpty())
				return;

			if (m_alertButton1 != null) {
				m_alertButton1.setText(text);
			}
			
		}
	}
}
