/*
 * Puts a new WebView, sized to fill it, inside a SwipeRefreshLayout that getLayout hands to the
 * parent. Pulling down asks the url loader to reload the page. The loader is set after
 * construction, and until then a pull does nothing but end the spinner.
 */
package com.selmelia.android.powersdk.web.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selmelia.android.powersdk.web.PWRWeb;
import com.selmelia.android.powersdk.web.interfaces.IWebLayout;

/**
 * The web view inside a pull-to-refresh layout; pulling reloads the page when refresh is on.
 */
public class RefreshWebLayout implements IWebLayout {
    private final SwipeRefreshLayout layout;
    private final WebView webView;
    private PWRWeb.UrlLoader urlLoader;

    public RefreshWebLayout(Context context, boolean refresh) {
        layout = new SwipeRefreshLayout(context);
        webView = new WebView(context);
        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With refresh false the pull gesture is off, so the listener below never runs.
        layout.setEnabled(refresh);
        layout.setOnRefreshListener(() -> {
            if (urlLoader != null) {
                urlLoader.reload();
            }
            // The spinner is stopped as soon as the reload is requested, not when the page
            // finishes loading.
            layout.setRefreshing(false);
        });
    }

    public void setUrlLoader(PWRWeb.UrlLoader urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public ViewGroup getLayout() {
        return layout;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
