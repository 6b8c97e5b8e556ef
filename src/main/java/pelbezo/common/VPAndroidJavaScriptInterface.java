/*
 * Exposed to a WebView's JavaScript so a page can close itself through the WebViewController or
 * show an app tip, optionally calling back a named JavaScript function. mWebViewController must be
 * set before any call. Calls from JavaScript arrive on a background thread, so the callback is
 * posted to the UI thread.
 */
package pelbezo.common;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import pelbezo.imeeting.iMeetingApp;

public class VPAndroidJavaScriptInterface {
	public WebViewController mWebViewController = null;

	protected Activity getActivity() {
		return (Activity) mWebViewController.m_context;
	}

	protected WebView getWebView() {
		return mWebViewController.m_webpageHtml;
	}

	@JavascriptInterface
	public void closePage() {
		mWebViewController.doExit();
	}

	@JavascriptInterface
	public void showToast(String toast) {
		showToast(toast, "");
	}

	@JavascriptInterface
	public void showToast(String toast, String ReturnMethod) {
		final String ReturnMethodFinal = ReturnMethod;

		iMeetingApp.getInstance().showAppTips(toast);
		
		// 回调javascript
		if (!ReturnMethodFinal.isEmpty()) {
			((Activity) mWebViewController.m_context).runOnUiThread(new Runnable() {
				public void run() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						mWebViewController.m_webpageHtml.evaluateJavascript("javascript:" + ReturnMethodFinal + "()", new ValueCallback<String>() {
									@Override
									public void onReceiveValue(String s) {

									}
								});
					}
				}
			});
		}
	}
}
