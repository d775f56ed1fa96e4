/*
 * Shows a web page in a WebView built in onCreateView, loading the URL from the ARG_URL argument.
 * The WebView is destroyed together with the fragment's view.
 */
package com.lottery.sdk.browser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView page showing the address given in the argument {@link #ARG_URL}; links open in it too.
 */
public class BrowserFragment extends Fragment {

    public static final String ARG_URL = "browser_url";

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Missing arguments, or no URL among them, leave the page blank.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        // Releases the WebView whenever the view is torn down. A recreated view builds a new one.
        mWebView.destroy();
        mWebView = null;
        super.onDestroyView();
    }
}
