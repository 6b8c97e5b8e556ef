package com.selmelia.android.powersdk.web.interfaces;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A layout that holds the web view; getLayout is what is added to the parent.
 */
public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
