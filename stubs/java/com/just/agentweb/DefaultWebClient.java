// Stand-in for AgentWeb's DefaultWebClient (not served): keeps http(s) pages in the WebView and shows the error view on a main-frame error.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebClient extends WebViewClient {
    public enum OpenOtherPageWays { DERECT }

    private final boolean interceptUnkownUrl;
    private final View errorView;
    private final WebViewClient appClient;
    private boolean mainFrameError;

    DefaultWebClient(boolean interceptUnkownUrl, View errorView, WebViewClient appClient) {
        this.interceptUnkownUrl = interceptUnkownUrl;
        this.errorView = errorView;
        this.appClient = appClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        // Here a link with another scheme is only swallowed, while the library's client hands
        // schemes such as tel: or intent: on to other apps.
        return interceptUnkownUrl && !"http".equals(scheme) && !"https".equals(scheme);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameError = false;
        if (appClient != null) appClient.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && errorView != null) {
            mainFrameError = true;
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!mainFrameError && errorView != null) errorView.setVisibility(View.GONE);
    }
}
