/*
 * Supplies empty default bodies for the shareHtml, sharePicture, aliPay and wxPay hooks and for
 * the run, init and refreshLocalData methods of PwrRouteService. A subclass can override only the
 * ones it needs. Every method body here is empty, so any call left unoverridden does nothing.
 */
package com.selmelia.android.powersdk.base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

public abstract class PwrRouteCustomService implements PwrRouteService{

	/**
	 * shareHtml
	 */
	public void shareHtml(WebView webView, JSONObject param) {
	}
	
	/**
	 * sharePicture
	 */
	public void sharePicture(WebView webView, JSONObject param) {
	}
	
	
	/**
	 * 支付宝支付
	 * @param activity 
	 * @param webView
	 * @param payStr 
	 */
	public void aliPay(Activity activity, WebView webView, String payStr, boolean useAlipayApp, final String fn) {

	}
	
	public void wxPay(Context context, WebView webView, String extraStr,String fn) {
		
	}




	@Override
	public void run(Context context, String eventclass, JSONObject param,
			PwrCommonCallBack callback) {
	}

	@Override
	public void init(Context context) {
	}

	@Override
	public void refreshLocalData() {
	}

}
