/*
 * Shows an AlertDialog with a countdown in seconds that dismisses itself and reports onTimeOut
 * when the count runs out. onCreate posts the first delayed message. Each handled message
 * decrements mCountDown, reschedules itself one second later and lets the listener rewrite the
 * message for the new count. Either button, cancel or cancelCountDown removes all pending
 * messages, which stops the countdown. For example, a count of 3 shows the text for 3, then 2 and
 * 1 at one-second steps, and dismisses after about three seconds.
 */
package pelbezo.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class CountDownDialog extends AlertDialog {

    private int mCountDown = 0;

    private static final int TIMER_MSG = 0;

    /**
     * The no-argument Handler is bound to the Looper of the thread that builds the dialog, so
     * every tick and dismiss runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case TIMER_MSG:
                    mCountDown--;
                    // The count reaches 0 on the last tick. Pending messages are cleared before
                    // dismissing so that no tick arrives after onTimeOut.
                    if (mCountDown < 1) {
                        if (mHandler != null)
                            mHandler.removeCallbacksAndMessages(null);

                        dismiss();
                        if (mCountDownListener != null)
                            mCountDownListener.onTimeOut();
                    } else {
                        // The next tick is scheduled before calling the listener, so the rhythm
                        // stays one second whatever the listener does.
                        sendEmptyMessageDelayed(TIMER_MSG, 1000);

                        if (mCountDownListener != null) {
                            String message = mCountDownListener.messageForCountDown(
                                    mCountDown);
                            if (message != null) {
                                updateMessage(message);
                            }
                        }
                    }
                    break;
            }
        }
    };

    public interface CountDownListener {
        String messageForCountDown(int count_down);
        void onTimeOut();
        void onButtonPositive();
        void onButtonNegative();
        /**
         * This is called only from cancel(). The dialog is not cancelable by back or outside
         * touch, so it runs only when cancel() is called directly.
         */
        void onCacnel();
    }

    private CountDownListener mCountDownListener = null;

    public CountDownDialog(Context context, int count_down,
                           String title, String message, String positiveText, String negativeText) {
        super(context);

        mCountDown = count_down;

        setTitle(title);
        setMessage(message);
        // This blocks back-press and outside-touch cancellation, so the countdown ends only by
        // timeout, a button or an explicit call.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mHandler != null)
                    mHandler.removeCallbacksAndMessages(null);
                if (mCountDownListener != null)
                    mCountDownListener.onButtonPositive();
            }
        });
        setButton(BUTTON_NEGATIVE, negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mHandler != null)
                    mHandler.removeCallbacksAndMessages(null);
                if (mCountDownListener != null)
                    mCountDownListener.onButtonNegative();
            }
        });
    }

    public void setCountDownListener(CountDownListener listener) {
        mCountDownListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A count of 0 or less starts no timer, and the dialog then stays open until a button is
        // pressed or it is closed in code.
        if (mCountDown > 0) {
            mHandler.sendEmptyMessageDelayed(TIMER_MSG, 1000);
            if (mCountDownListener != null) {
                String message =
                        mCountDownListener.messageForCountDown(mCountDown);
                if (message != null) {
                    updateMessage(message);
                }
            }
        }
    }

    private void updateMessage(String message) {
        if (message != null)
            super.setMessage(message);
    }

    @Override
    public void cancel() {
        super.cancel();

        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mCountDownListener != null) {
            mCountDownListener.onCacnel();
        }
    }

    /**
     * This stops the timer and closes the dialog without calling any listener method, unlike the
     * timeout, button and cancel paths.
     */
    public void cancelCountDown() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        dismiss();
    }
}
