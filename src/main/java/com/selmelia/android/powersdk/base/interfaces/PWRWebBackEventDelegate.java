package com.selmelia.android.powersdk.base.interfaces;

import android.webkit.WebView;

public class PWRWebBackEventDelegate {
	private WebView       mWebView;
	private BackCallback  backCallback;

	public PWRWebBackEventDelegate(WebView webView, BackCallback backCallback){
		mWebView = webView;
		this.backCallback = backCallback;
	}

	/**
	 * Handle the back event.
	 *
	 * @return True if back was handled by web view.
	 */
	public boolean back(){
		// Set only when the web view actually navigates back; it stays false when there is no web
		// view.
		boolean canGoBack = false;

		if (null != mWebView && mWebView.canGoBack()) {
			canGoBack = true;
			mWebView.goBack();
		}

		// The callback fires on every call, with false too, so the host can handle back itself.
		if(null != backCallback) {
			backCallback.canGoBack(canGoBack);
		}

		return canGoBack;
	}

	/**
	 * Back event callback.
	 */
	public interface BackCallback {
		public void canGoBack(boolean canBack);
	}
}
