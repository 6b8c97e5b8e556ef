/*
 * Connects WebView chrome events to the page's UI. Received titles go into the header view,
 * progress values go into the progress bar, and file chooser requests go to a listener. Every
 * collaborator is fixed at construction and may be null. A null header or bar drops that update,
 * and a null listener falls back to the platform's default chooser handling.
 */
package com.selmelia.android.powersdk.page.web;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selmelia.android.powersdk.web.interfaces.IHeaderView;

/**
 * Chrome client of the web pages: the page title goes to the header, the progress to the bar, and
 * file chooser requests to the listener (without one the web view answers them itself).
 */
public class PwrWebChrome extends WebChromeClient {
    private final IHeaderView iHeaderView;
    private final ProgressBar progressBar;
    private final Activity activity;
    private final FileChooseListener fileChooseListener;

    public PwrWebChrome(IHeaderView iHeaderView, ProgressBar progressBar, Activity activity, FileChooseListener fileChooseListener) {
        this.iHeaderView = iHeaderView;
        this.progressBar = progressBar;
        this.activity = activity;
        this.fileChooseListener = fileChooseListener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The finishing check skips title updates that arrive while the activity is closing. A
        // null title leaves the current header text as it is.
        if (iHeaderView != null && title != null && !activity.isFinishing()) {
            iHeaderView.setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (fileChooseListener == null) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        fileChooseListener.onShowFileChooser(filePathCallback, fileChooserParams);
        // Returning true tells the WebView that the request is taken, so the listener must invoke
        // filePathCallback later (with null to cancel).
        return true;
    }

    public interface FileChooseListener {
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }
}
