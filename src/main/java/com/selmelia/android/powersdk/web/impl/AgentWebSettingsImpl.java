package com.selmelia.android.powersdk.web.impl;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selmelia.android.powersdk.base.PwrEnvConfigManager;

/**
 * Settings of every web view: scripts and storage on, and the app's user agent appended.
 */
public class AgentWebSettingsImpl {
    public void toSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String userAgent = PwrEnvConfigManager.getInstance().getWebViewUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + userAgent);
        }
    }
}
