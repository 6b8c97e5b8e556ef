package pelbezo.imeeting.viewcontroller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.R;
import pelbezo.imeeting.StopwatchMgr;

/**
 * Floating widgets of the main screen (R.id.main_widget_box). The stopwatch/countdown widget is
 * inflated into the box here and handed to the stopwatch controller that StopwatchMgr owns.
 */
public class WidgetViewMgr {
    private static WidgetViewMgr _instance = new WidgetViewMgr();

    public static WidgetViewMgr getInstance() {
        return _instance;
    }

    private ViewGroup m_WidgetBox = null;
    private IMainActivity m_pIMainActivity = null;

    private WidgetViewMgr() {
    }

    public void initOnCreate(ViewGroup widgetBox, IMainActivity mainActivity) {
        m_WidgetBox = widgetBox;
        m_pIMainActivity = mainActivity;
        if (m_WidgetBox == null)
            return;
        m_WidgetBox.removeAllViews();
        View stopwatchView = LayoutInflater.from(m_WidgetBox.getContext()).inflate(R.layout.stopwatch_widget, m_WidgetBox, false);
        m_WidgetBox.addView(stopwatchView);
        StopwatchMgr.getInstance().getController().initOnCreate(stopwatchView);
    }
}
