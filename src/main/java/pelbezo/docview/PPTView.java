package pelbezo.docview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pelbezo.imeeting.iMeetingApp;

/**
 * Web view for slides shown as H5 pages (the "useH5PPT" setting): a slide is a page, an
 * animation step is passed to the page's script (gotoStep).
 */
public class PPTView extends WebView {
    private static final String PREF_USE_H5PPT = "useH5PPT";

    private String m_strCurrURL = "";
    private int m_nCurrAnim = -1;

    public PPTView(Context context) {
        super(context);
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new WebViewClient());
        setBackgroundColor(0);
    }

    /**
     * Loads a slide page unless it is already shown (a changed document always reloads).
     */
    public void gotoSlide(String strURL, boolean bDocChanged) {
        if (!bDocChanged && strURL.equals(m_strCurrURL))
            return;
        m_strCurrURL = strURL;
        m_nCurrAnim = -1;
        loadUrl(strURL);
    }

    public void gotoAnim(int nAnim) {
        if (nAnim == m_nCurrAnim)
            return;
        m_nCurrAnim = nAnim;
        evaluateJavascript("javascript:gotoStep(" + nAnim + ")", null);
    }

    /**
     * The H5 mode was switched in the settings: the slide is loaded again.
     */
    public void checkDocCompModeChange() {
        if (iMeetingApp.getInstance().getpreint(PREF_USE_H5PPT, 0) == 0)
            clearMemory();
    }

    public void clearMemory() {
        m_strCurrURL = "";
        m_nCurrAnim = -1;
        loadUrl("about:blank");
    }
}
