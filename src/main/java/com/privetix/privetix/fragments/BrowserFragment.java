/*
 * Shows a WebView that opens the URL passed in the "url" argument, saved as startUrl, and attaches
 * BrowserWebViewClient and a JavascriptBridge. The client writes pageUrl as each page starts. The
 * bridge reads startUrl, pageUrl and preferences from this fragment, so these fields are shared
 * package-visible state. Without arguments, a blank view is returned with no client or bridge
 * attached.
 */
package com.privetix.privetix.fragments;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privetix.privetix.R;

public class BrowserFragment extends Fragment {
    private WebView webView;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    String startUrl;
    /**
     * Volatile so the client's write is seen by the bridge, whose JavaScript calls WebView runs
     * off the main thread.
     */
    volatile String pageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Initialize
        View view = inflater.inflate(R.layout.fragment_browser, container, false);
        webView = view.findViewById(R.id.web_view);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // Get the arguments
        Bundle bundle = this.getArguments();
        if (bundle !=null) {
            // Open the web view with the URL specified on bundle
            String url = bundle.getString("url");
            startUrl = url;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUserAgentString("Android-Privetix/1.6");
            webView.setWebViewClient(new BrowserWebViewClient(this));
            webView.loadUrl(url);

            // Add the bridge to handle the JavaScript calls
            webView.addJavascriptInterface(new JavascriptBridge(this), "JavascriptHandler");
        }

        return view;
    }
}
