/*
 * Keeps every link and redirect inside the fragment's WebView, and copies each page's URL into the
 * fragment's pageUrl as loading starts.
 */
package com.privetix.privetix.fragments;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
    final BrowserFragment browser;

    BrowserWebViewClient (BrowserFragment browserFragment) {
        browser = browserFragment;
    }

    // Force links and redirects to open in the WebView instead of in a browser.
    @Override
    @SuppressWarnings({"deprecation", "unused"})
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // True tells WebView the load is handled, since loadUrl above already started it.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        browser.pageUrl = url;
    }
}
