/*
 * Shows the evaluation web page and, once a page finishes loading, records the class as evaluated
 * in shared preferences named by the meeting ID. The record holds the times ID, the web user ID
 * and evaluate = 1. Closing the screen also leaves the class when the current main screen, phone
 * or pad, reports that it is exiting.
 */
package pelbezo.imeeting.viewcontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pelbezo.common.BaseActivity;
import pelbezo.imeeting.GlobalSetting;
import pelbezo.imeeting.IMainActivity;
import pelbezo.imeeting.MainActivity;
import pelbezo.imeeting.MainActivityHD;
import pelbezo.imeeting.MeetingMgr;
import pelbezo.imeeting.R;
import pelbezo.imeeting.iMeetingApp;

/**
 * Class evaluation (课堂评价): the evaluation page (GlobalSetting.m_strEvaluateURL) in a web view.
 * Once the page has been shown the class counts as evaluated (the record the main screens read in
 * isEvaluated()); when the user was leaving the class, closing this page leaves it.
 */
public class EvaluateActivity extends BaseActivity {
    /**
     * EvaluateActivityHD overrides this to use the pad layout.
     */
    protected int getLayoutID() {
        return R.layout.evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers itself with the app before the layout is set.
        iMeetingApp.getInstance().m_pEvaluateActivity = this;
        setContentView(getLayoutID());
        WebView webView = (WebView) findViewById(R.id.evaluate_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run more than once, for example on redirects or new pages;
                // each run rewrites the same keys.
                saveEvaluated();
            }
        });
        webView.loadUrl(GlobalSetting.getInstance().m_strEvaluateURL);
        findViewById(R.id.evaluate_close_btn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }

    private void saveEvaluated() {
        // Uses one preferences file per meeting ID, so records of different meetings do not
        // overwrite each other.
        SharedPreferences pref = getSharedPreferences(String.valueOf(MeetingMgr.meetingID()), Context.MODE_PRIVATE);
        // apply writes in the background and does not wait for the disk.
        pref.edit().putString("timesID", String.valueOf(MeetingMgr.timesID()))
                .putString("webUserId", String.valueOf(MeetingMgr.myWebUserID()))
                .putInt("evaluate", 1).apply();
    }

    @Override
    public void finish() {
        // The screen is finished first, whether or not the class is then left.
        super.finish();
        IMainActivity mainActivity = iMeetingApp.getInstance().getIMainActivity();
        // A null or other kind of main screen fails both instanceof tests, so nothing is left.
        boolean bExiting = (mainActivity instanceof MainActivity && ((MainActivity) mainActivity).isExitMeeting())
                || (mainActivity instanceof MainActivityHD && ((MainActivityHD) mainActivity).isExitMeeting());
        if (bExiting)
            mainActivity.onExit();
    }
}
