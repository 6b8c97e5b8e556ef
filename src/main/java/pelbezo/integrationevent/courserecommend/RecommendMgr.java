package pelbezo.integrationevent.courserecommend;

import android.app.Activity;

import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MainActivityHD;
import pelbezo.imeeting.SyncMgr;

/**
 * Course recommendation (课程推荐): the teacher switches it on and off with the window status
 * SyncMgr.WND_COURSE_RECOMMAND; its add-param is the recommended course ("title|url"). The student
 * screen's RecommendViewController shows it.
 */
public class RecommendMgr {
    private static RecommendMgr _instance = new RecommendMgr();

    public static RecommendMgr getInstance() {
        return _instance;
    }

    private Activity m_Activity = null;
    private boolean m_bRecommending = false;

    private RecommendMgr() {
    }

    public void setActivity(Activity act) {
        m_Activity = act;
    }

    public void setCourseRecommendStartEnd(int nStatus) {
        m_bRecommending = nStatus != 0;
        RecommendViewController vc = null;
        if (m_Activity instanceof MainActivity)
            vc = ((MainActivity) m_Activity).getRecommendViewController();
        else if (m_Activity instanceof MainActivityHD)
            vc = ((MainActivityHD) m_Activity).getRecommendViewController();
        if (vc != null)
            vc.postCheckRecommendTipAndButtonShow();
    }

    boolean isRecommending() {
        return m_bRecommending;
    }

    /**
     * The recommended course: [title, url]; the url is empty when the add-param has none.
     */
    String[] getRecommendCourse() {
        String strParam = SyncMgr.getInstance().getWindowAddParam(SyncMgr.WND_COURSE_RECOMMAND);
        if (strParam == null)
            strParam = "";
        int nSep = strParam.indexOf('|');
        return nSep < 0 ? new String[]{strParam, ""} : new String[]{strParam.substring(0, nSep), strParam.substring(nSep + 1)};
    }
}
