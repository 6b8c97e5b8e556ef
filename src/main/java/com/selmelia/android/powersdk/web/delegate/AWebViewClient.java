/*
 * Forwards WebViewClient page events to the PWRWeb it is bound to. Page start and finish drive the
 * indicator, and resource or HTTP errors on the main frame trigger the error view. Until bind is
 * called, the overrides only do the default handling.
 */
package com.selmelia.android.powersdk.web.delegate;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selmelia.android.powersdk.web.PWRWeb;

/**
 * Base web client of {@link PWRWeb}: drives its loading indicator and its error view; subclasses
 * call super.
 */
public class AWebViewClient extends WebViewClient {
    protected PWRWeb.UrlLoader iUrlLoader;
    private PWRWeb agentWeb;

    public void bind(PWRWeb agentWeb) {
        this.agentWeb = agentWeb;
        // The loader is kept in a protected field so that subclasses can reach it.
        this.iUrlLoader = agentWeb.getUrlLoader();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (agentWeb != null) {
            agentWeb.onPageStarted();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (agentWeb != null) {
            agentWeb.onPageFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Subresource failures, such as images, are ignored; only a failure of the main document
        // shows the error view.
        if (agentWeb != null && request.isForMainFrame()) {
            agentWeb.onMainFrameError();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (agentWeb != null && request.isForMainFrame()) {
            agentWeb.onMainFrameError();
        }
    }
}
