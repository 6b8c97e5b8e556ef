/*
 * Shows the teacher's recommended course title on one or more boxes and opens its link on tap.
 * Both init entry points pass their boxes to init, which sets a click listener on each non-null
 * box and applies the current state at once. RecommendMgr calls postCheckRecommendTipAndButtonShow
 * when a recommendation starts or stops. The check is posted to the main looper, so the views are
 * changed on the UI thread even if the status arrives on another thread.
 */
package pelbezo.integrationevent.courserecommend;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import pelbezo.imeeting.R;

/**
 * Course recommendation bar of the student screens: the recommended course's title over the chat
 * (phone) or in the pad's box while the teacher recommends it; a tap opens its page.
 */
public class RecommendViewController {
    private Activity m_Activity = null;
    /**
     * Starts empty so the loops do nothing before init; null entries are allowed and skipped in
     * every loop.
     */
    private View[] m_Boxes = new View[0];
    private final Handler m_Handler = new Handler(Looper.getMainLooper());

    public void initOnCreate_Phone(Activity act, View chatView, View boxPort, View boxLand1, View boxLand2) {
        // The chat view is not used; only the portrait box and the two landscape boxes are wired.
        init(act, boxPort, boxLand1, boxLand2);
    }

    public void initOnCreate_Pad(Activity act, View box) {
        init(act, box);
    }

    private void init(Activity act, View... boxes) {
        m_Activity = act;
        m_Boxes = boxes;
        for (View box : m_Boxes) {
            if (box == null)
                continue;
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourse();
                }
            });
        }
        checkRecommendTipAndButtonShow();
    }

    private void openCourse() {
        String strURL = RecommendMgr.getInstance().getRecommendCourse()[1];
        // An add-param without a link after the '|' separator, such as a bare title, leaves the
        // url empty, and the tap then does nothing.
        if (strURL.isEmpty() || m_Activity == null)
            return;
        try {
            m_Activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strURL)));
        } catch (ActivityNotFoundException e) {
            // no app on the device can open this course address
        }
    }

    public void postCheckRecommendTipAndButtonShow() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                checkRecommendTipAndButtonShow();
            }
        });
    }

    private void checkRecommendTipAndButtonShow() {
        boolean bShow = RecommendMgr.getInstance().isRecommending();
        String strTitle = RecommendMgr.getInstance().getRecommendCourse()[0];
        for (View box : m_Boxes) {
            if (box == null)
                continue;
            // Every box gets the same visibility and title; the title is refreshed even while the
            // box is hidden.
            box.setVisibility(bShow ? View.VISIBLE : View.GONE);
            TextView title = box.findViewById(R.id.recommend_title_text);
            if (title != null)
                title.setText(strTitle);
        }
    }

    public void recalcLayout() {
        for (View box : m_Boxes) {
            if (box != null)
                box.requestLayout();
        }
    }
}
