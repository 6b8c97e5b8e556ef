/*
 * Holds a context and a web view so that the screen can be closed.
 */
package pelbezo.common;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * 网页界面: 网页的 JavaScript 接口经由它找到所在界面和网页控件.
 */
public class WebViewController {
    Context m_context = null;
    WebView m_webpageHtml = null;

    public void doExit() {
        // A null or non-Activity context makes doExit do nothing.
        if (m_context instanceof Activity)
            ((Activity) m_context).finish();
    }
}
