package stubs.web;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the WebView's browser engine under Robolectric (which draws and fetches nothing):
 * an http(s) url that is loaded is fetched for real, after the client's shouldInterceptRequest,
 * and the page's life is told to the clients as a WebView does (page started, title, progress,
 * http or network error, page finished), posted to the main looper. No script runs: the page's
 * source is kept in {@link #getPageSource()}, and a test or the start runner makes the bridge calls
 * its script makes.
 */
@Implements(WebView.class)
public class ShadowHttpWebView extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
    @RealObject
    private WebView realWebView;
    private String pageSource;
    private String fetchedUrl;
    private Map<String, String> fetchedHeaders = new HashMap<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        load(url, new HashMap<>());
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        load(url, additionalHttpHeaders);
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        if (fetchedUrl != null) {
            load(fetchedUrl, fetchedHeaders);
        }
    }

    public String getPageSource() {
        return pageSource;
    }

    private void load(String url, Map<String, String> headers) {
        // Only http and https urls are fetched in this stub; a real WebView also loads other
        // schemes given to loadUrl, such as data: or file: pages.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        fetchedUrl = url;
        fetchedHeaders = headers != null ? headers : new HashMap<>();
        Map<String, String> sent = new HashMap<>(fetchedHeaders);
        sent.put("User-Agent", realWebView.getSettings().getUserAgentString());
        // The fetch, and the client's shouldInterceptRequest inside it, runs on the main looper
        // and blocks it until the page is read; a real WebView loads on its own threads and calls
        // shouldInterceptRequest off the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> fetch(url, sent));
    }

    private void fetch(String url, Map<String, String> headers) {
        WebViewClient client = getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
        WebChromeClient chrome = getWebChromeClient() != null ? getWebChromeClient() : new WebChromeClient();
        WebResourceRequest request = new Request(url, headers);
        client.onPageStarted(realWebView, url, null);
        String html = "";
        try {
            WebResourceResponse local = client.shouldInterceptRequest(realWebView, request);
            if (local != null) {
                html = read(local.getData());
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                headers.forEach(connection::setRequestProperty);
                int status = connection.getResponseCode();
                InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                html = body != null ? read(body) : "";
                if (status >= 400) {
                    client.onReceivedHttpError(realWebView, request, new WebResourceResponse("text/html", "UTF-8",
                            status, connection.getResponseMessage() != null ? connection.getResponseMessage() : "Error",
                            new HashMap<>(), null));
                }
            }
        } catch (IOException e) {
            client.onReceivedError(realWebView, request, new Error(e.toString()));
        }
        pageSource = html;
        Matcher title = TITLE.matcher(html);
        if (title.find()) {
            chrome.onReceivedTitle(realWebView, title.group(1).trim());
        }
        chrome.onProgressChanged(realWebView, 100);
        client.onPageFinished(realWebView, url);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static class Request implements WebResourceRequest {
        private final Uri uri;
        private final Map<String, String> headers;

        Request(String url, Map<String, String> headers) {
            this.uri = Uri.parse(url);
            this.headers = headers;
        }

        @Override
        public Uri getUrl() {
            return uri;
        }

        @Override
        public boolean isForMainFrame() {
            return true;
        }

        @Override
        public boolean isRedirect() {
            return false;
        }

        @Override
        public boolean hasGesture() {
            return false;
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return headers;
        }
    }

    private static class Error extends WebResourceError {
        private final String description;

        Error(String description) {
            this.description = description;
        }

        /**
         * This stub reports every failure as ERROR_CONNECT, whereas a real WebView picks the code
         * by cause, such as ERROR_HOST_LOOKUP or ERROR_TIMEOUT.
         */
        @Override
        public int getErrorCode() {
            return WebViewClient.ERROR_CONNECT;
        }

        @Override
        public CharSequence getDescription() {
            return description;
        }
    }
}
