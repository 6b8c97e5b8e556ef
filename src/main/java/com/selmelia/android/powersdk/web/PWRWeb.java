/*
 * Builds and owns one WebView and the FrameLayout around it. AgentBuilder collects options, and
 * createAgentWeb runs the constructor. The constructor configures the view, wires the clients and
 * JS interfaces, stacks the content and indicator in the frame, and attaches the frame to the
 * parent; PreAgentWeb.go then loads the first URL. When the web view client is an AWebViewClient,
 * page events come back through onPageStarted, onPageFinished and onMainFrameError, which share
 * the mainFrameError flag. WebCreator, UrlLoader and WebLifeCycle expose the view, page loading
 * and pause, resume and destroy.
 */
package com.selmelia.android.powersdk.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.selmelia.android.powersdk.base.PwrEnvConfigManager;
import com.selmelia.android.powersdk.web.delegate.AWebViewClient;
import com.selmelia.android.powersdk.web.impl.AgentWebSettingsImpl;
import com.selmelia.android.powersdk.web.interfaces.IWebLayout;
import com.selmelia.android.powersdk.web.utils.AgentWebUtils;
import com.selmelia.android.powersdk.web.view.WebCenterIndicatorLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The project's web view: built by {@link #with} into a parent view, with a loading indicator, an
 * error view for the main frame, extra http headers and the page's JS interfaces.
 */
public class PWRWeb {

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private final WebCenterIndicatorLayout indicator;
    private final int errorLayout;
    private final int errorClickId;
    private final boolean customBack;
    /**
     * Extra headers keyed by host name, as parsed by Uri.getHost, and consulted on each loadUrl.
     */
    private final Map<String, Map<String, String>> hostHeaders;
    /**
     * The error overlay, null until the first main-frame failure; after that it is reused and only
     * shown or hidden.
     */
    private View errorView;
    /**
     * Set by onMainFrameError and cleared by onPageStarted, so onPageFinished keeps the error view
     * up when the page that just finished had failed.
     */
    private boolean mainFrameError;
    private final WebCreator webCreator = new WebCreator();
    private final UrlLoader urlLoader = new UrlLoader();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        // The fragment must be attached so that getActivity() is non-null, since the constructor
        // creates views from that activity.
        return new AgentBuilder(fragment.getActivity());
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private PWRWeb(AgentBuilder builder) {
        activity = builder.activity;
        customBack = builder.customBack;
        hostHeaders = builder.hostHeaders;
        errorLayout = builder.errorLayout;
        errorClickId = builder.errorClickId;
        IWebLayout webLayout = builder.webLayout;
        View content;
        // With a custom layout, the layout is the content added to the frame and the WebView sits
        // inside it. Otherwise the bare WebView is the content.
        if (webLayout != null) {
            webView = webLayout.getWebView();
            content = webLayout.getLayout();
        } else {
            webView = new WebView(activity);
            content = webView;
        }
        (builder.settings != null ? builder.settings : new AgentWebSettingsImpl()).toSetting(webView);
        if (builder.webChromeClient != null) {
            webView.setWebChromeClient(builder.webChromeClient);
        }
        // Without a custom client, an AWebViewClient is used. Only an AWebViewClient is bound back
        // to this instance, so a plain WebViewClient leaves the indicator and error view untouched
        // by page events.
        WebViewClient client = builder.webViewClient != null ? builder.webViewClient : new AWebViewClient();
        if (client instanceof AWebViewClient) {
            ((AWebViewClient) client).bind(this);
        }
        webView.setWebViewClient(client);
        // Interfaces are added in builder insertion order, and a repeated name keeps the last
        // object.
        for (Map.Entry<String, Object> entry : builder.javascriptInterfaces.entrySet()) {
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
        frame = new FrameLayout(activity);
        // The order of addView sets the stacking: content at the bottom, the centred indicator
        // over it, and the error view added later on top.
        frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = builder.indicator;
        if (indicator != null) {
            frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // parent must have been set through setAgentWebParent. Without layout params, the frame
        // fills the parent.
        builder.parent.addView(frame, builder.layoutParams != null ? builder.layoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * Goes back in the page history. A page opened with custom back gets the back as a "back"
     * event instead and leaves by itself (closeWindow). False when nothing went back.
     */
    public boolean back() {
        if (customBack) {
            // The event is dispatched on the UI thread, and true is returned without waiting for
            // the page.
            AgentWebUtils.runJavascript(webView, "window.dispatchEvent(new Event('back'))");
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Only the back key is considered. For it, back() decides whether the key was consumed, so
        // false lets the activity handle it.
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    /**
     * Called by {@link AWebViewClient} when a page starts, ends or its main frame fails.
     */
    public void onPageStarted() {
        // Each new load clears the previous failure before any error callback for that load can
        // set it again.
        mainFrameError = false;
        if (indicator != null) {
            indicator.show();
        }
    }

    public void onPageFinished() {
        if (indicator != null) {
            indicator.hide();
        }
        // The error view stays visible when the page that just finished had a main-frame error;
        // otherwise it is hidden.
        if (!mainFrameError && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void onMainFrameError() {
        mainFrameError = true;
        // An errorLayout of 0 means no error view was configured, though the flag is still set.
        if (errorLayout == 0) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
            // A clickId of -1 makes the whole overlay the reload trigger. An id not found in the
            // layout leaves no click handler.
            View click = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (click != null) {
                click.setOnClickListener(v -> {
                    // The overlay is hidden before reloading, and a repeated failure shows it
                    // again through onMainFrameError.
                    errorView.setVisibility(View.GONE);
                    urlLoader.reload();
                });
            }
            frame.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    /**
     * Loads pages with the app's web headers plus those added for the page's host.
     */
    public class UrlLoader {
        private String currentUrl;

        public void loadUrl(String url) {
            Map<String, String> headers = new HashMap<>();
            Map<String, String> envHeaders = PwrEnvConfigManager.getInstance().getWebHeaderMap();
            if (envHeaders != null) {
                headers.putAll(envHeaders);
            }
            // Host headers are added after the environment headers, so for a duplicate name the
            // host value wins. For example, env {A:1} and host {A:2} send A:2.
            Map<String, String> extra = hostHeaders.get(Uri.parse(url).getHost());
            if (extra != null) {
                headers.putAll(extra);
            }
            webView.loadUrl(url, headers);
        }

        public void reload() {
            webView.reload();
        }

        public void setCurrentUrl(String currentUrl) {
            this.currentUrl = currentUrl;
        }

        public String getCurrentUrl() {
            return currentUrl;
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            webView.stopLoading();
            // The view is stopped and detached from its parent before destroy. Later calls on the
            // loader or lifecycle reach a destroyed view.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public static class PreAgentWeb {
        private final PWRWeb agentWeb;

        PreAgentWeb(PWRWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public PWRWeb get() {
            return agentWeb;
        }

        public PWRWeb go(String url) {
            // A null URL skips loading and still returns the instance.
            if (url != null) {
                agentWeb.urlLoader.loadUrl(url);
            }
            return agentWeb;
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private WebCenterIndicatorLayout indicator;
        private IWebLayout webLayout;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private int errorLayout;
        /**
         * Defaults to -1, so the whole error layout is clickable unless another id is given.
         */
        private int errorClickId = -1;
        private AgentWebSettingsImpl settings;
        private boolean customBack;
        private final Map<String, Map<String, String>> hostHeaders = new HashMap<>();
        private final Map<String, Object> javascriptInterfaces = new LinkedHashMap<>();

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder setCustomIndicator(WebCenterIndicatorLayout indicator) {
            this.indicator = indicator;
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /**
         * @param layout  shown over the page when the main frame fails to load
         * @param clickId view in it that reloads; -1 is the whole view
         */
        public AgentBuilder setMainFrameErrorView(int layout, int clickId) {
            this.errorLayout = layout;
            this.errorClickId = clickId;
            return this;
        }

        /**
         * Headers sent with every page of url's host.
         */
        public AgentBuilder additionalHttpHeader(String url, Map<String, String> headers) {
            // A null URL or an empty header map is ignored. A second call for the same host
            // replaces the earlier map rather than merging with it.
            if (url != null && headers != null && !headers.isEmpty()) {
                hostHeaders.put(Uri.parse(url).getHost(), headers);
            }
            return this;
        }

        public AgentBuilder addJavascriptInterface(String name, Object object) {
            javascriptInterfaces.put(name, object);
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(AgentWebSettingsImpl settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setCustomBack(boolean customBack) {
            this.customBack = customBack;
            return this;
        }

        /**
         * Each call builds a new PWRWeb and attaches another frame to parent.
         */
        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new PWRWeb(this));
        }
    }
}
