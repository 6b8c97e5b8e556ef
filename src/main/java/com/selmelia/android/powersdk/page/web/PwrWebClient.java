/*
 * WebView client that tracks the current page URL and forwards page events to an optional
 * PageCallback. After each page finishes it injects a bundled JavaScript file. Every resource
 * request passes through shouldInterceptRequest, which asks NewHtmlTemplateUtil for a local stream
 * keyed by URL and appId and falls back to the base client when there is none. HTTP errors are
 * filtered against the URL recorded in onPageStarted.
 */
package com.selmelia.android.powersdk.page.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.selmelia.android.powersdk.base.util.PwrIoUtil;
import com.selmelia.android.powersdk.component.log.PWRLogUtil;
import com.selmelia.android.powersdk.component.util.PWRUrlUtil;
import com.selmelia.android.powersdk.web.delegate.AWebViewClient;
import com.selmelia.android.powersdk.web.utils.AgentWebUtils;
import com.selmelia.android.powersdk.web.utils.NewHtmlTemplateUtil;
import com.selmelia.android.powersdk.web.utils.WebLogUtils;

import java.io.IOException;
import java.io.InputStream;

public class PwrWebClient extends AWebViewClient {
	private static String TAG = "PwrWebClient";
	private PageCallback pageCallback;

	/**
	 * Passed with each URL to the local template lookup. It stays null when the client is built
	 * with either of the other constructors.
	 */
	private String appId;
	
	public PwrWebClient(){
		super();
	}
	
	public PwrWebClient(String appId){
		super();
		this.appId = appId;
	}
	
	/**
	 * This constructor leaves appId null, while the appId constructor leaves pageCallback null, so
	 * no instance has both.
	 */
	public PwrWebClient(PageCallback pageCallback){
		this.pageCallback = pageCallback;
	}

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		WebLogUtils.e(">>>>onPageStarted", url);
		// The URL is stored before anything else so that onReceivedHttpError can tell main-page
		// errors from sub-resource errors.
		if(iUrlLoader != null) {
			iUrlLoader.setCurrentUrl(url);
		}
		if(pageCallback != null){
			pageCallback.onPageStarted(view, url, favicon);
		}
        super.onPageStarted(view, url, favicon);
    }

    /**
     * 网页证书异常时取消加载
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate problem cancels the load. This client offers no path that proceeds past
        // an SSL error.
        handler.cancel();
    }

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		WebLogUtils.e(">>>>onPageFinished","onPageFinished: js注入成功");
		try {
			// The SDK script is read from assets and run in the page on every finished load. A
			// read failure only prints the trace, and pageCallback is still told the page
			// finished.
			InputStream inputStream = view.getContext().getAssets().open("power-js-sdk.umd.js");
			String js = PwrIoUtil.toString(inputStream, "utf-8");
			AgentWebUtils.runJavascript(view, js);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(pageCallback != null){
			pageCallback.onPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		PWRLogUtil.info(">>>>onReceivedHttpError", errorResponse.getData()+"");
		if (request != null && request.getUrl() != null && iUrlLoader != null&& iUrlLoader.getCurrentUrl() != null && request.getUrl().getPath() != null) {
			// Only errors whose request URL starts with the current page URL reach the base class,
			// so an image or script on another path is logged and ignored. If any part of the
			// check is null, the error is passed on unfiltered.
			if (!request.getUrl().toString().startsWith(iUrlLoader.getCurrentUrl())) return;
		}
		super.onReceivedHttpError(view, request, errorResponse);
	}

	@Override
	/**
	 *  return false (系统处理)
	 *  return true (app自己处理,不作处理)
	 */
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
		if(pageCallback != null){
			// The callback is only notified and returns nothing. Navigation is still decided by
			// the base class.
			pageCallback.shouldOverrideUrlLoading(view, request);
		}
        return super.shouldOverrideUrlLoading(view, request);
    }
	
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
		WebLogUtils.i(">>>>shouldInterceptRequest",url);
		WebLogUtils.e(">>>>cache","use cache");
		// The local store is tried first, and only a null stream sends the request to the base
		// client.
		WebResourceResponse webResourceResponse = lazyLoadWebResourceResponse(view, url, appId);
		if(webResourceResponse == null) {
			WebLogUtils.e(">>>>cache","webResourceResponse == null");
			webResourceResponse = super.shouldInterceptRequest(view, url);
		}
		return webResourceResponse;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view,
			WebResourceRequest request) {
		WebLogUtils.e(">>>>shouldInterceptRequest","request.getRequestHeaders()::"+request.getRequestHeaders());
		// This overload only logs the headers and forwards the URL string, so headers play no part
		// in the lookup.
		return shouldInterceptRequest(view, request.getUrl().toString());
	}


	public interface PageCallback{
		public void onPageStarted(WebView view, String url, Bitmap favicon);
		public void onPageFinished(WebView view, String url);
		public void shouldOverrideUrlLoading(WebView view,WebResourceRequest request);
	}
	
	/**
	 * 加载资源
	 */
	private WebResourceResponse lazyLoadWebResourceResponse(WebView webView, String url, String appId) {
		InputStream inputStream = NewHtmlTemplateUtil.loadHTML( url, appId);
		if (inputStream != null) {
			WebLogUtils.i(TAG, "lazyLoadWebResourceResponse not null " + url);
			// The MIME type comes from the first test that matches: the suffix check for pages,
			// then substring searches anywhere in the URL, so a query part can decide the type.
			// The bare "jpg" test matches it anywhere past the first character, with or without a
			// dot. Anything unmatched is served as text/html, and every response is labeled UTF-8.
			if(PWRUrlUtil.matchSuffix(url)){
				return new WebResourceResponse("text/html","UTF-8",inputStream);
			}else if(url.indexOf(".js") > 0){
				return new WebResourceResponse("application/x-javascript","UTF-8",inputStream);
			}else if(url.indexOf(".css") > 0){
				return new WebResourceResponse("text/css","UTF-8",inputStream);
			}else if(url.indexOf(".jpg") > 0 || url.indexOf(".jpeg") > 0||url.lastIndexOf("jpg")>0){
                return new WebResourceResponse("image/jpeg","UTF-8",inputStream);
            }else if(url.indexOf(".png") > 0){
				return new WebResourceResponse("image/png","UTF-8",inputStream);
			}else if(url.indexOf(".gif") > 0){
				return new WebResourceResponse("image/gif","UTF-8",inputStream);
			}else if(url.indexOf(".ico") > 0){
				return new WebResourceResponse("image/x-icon","UTF-8",inputStream);
			}else if(url.indexOf(".ttf") > 0){
				return new WebResourceResponse("application/x-font-ttf","UTF-8",inputStream);
			}else{
				return new WebResourceResponse("text/html","UTF-8",inputStream);
			}
		} else {
			WebLogUtils.i(TAG, "lazyLoadWebResourceResponse is null " + url);
			return null;
		}
	}

	
}
