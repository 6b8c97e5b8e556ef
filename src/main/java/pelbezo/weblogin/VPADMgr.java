package pelbezo.weblogin;

import android.app.Activity;

/**
 * Stand-in for the class-list advert service (an ad service is not rebuilt here): it holds the
 * list screen and never has an advert to show.
 */
public class VPADMgr {
    private static VPADMgr s_Instance = null;
    private Activity m_Activity = null;

    public static synchronized VPADMgr getInstance() {
        if (s_Instance == null)
            s_Instance = new VPADMgr();
        return s_Instance;
    }

    public void setActivity(Activity activity) {
        m_Activity = activity;
    }

    public void notifyADDownloadedPost() {
    }
}
