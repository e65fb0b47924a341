// Stand-in for the ad SDK's WebFragment (not served): a Fragment whose BWebView (the SDK's WebView, in the tree) loads the URL and reports page finished / error.
package com.mob.adsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class WebFragment extends Fragment {
    private WebView webView;
    private OnWebListener onWebListener;

    public interface OnWebListener {
        void onPageFinished(WebView view, String url);

        boolean onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
    }

    /** The three flags' meaning is unknown; they are kept in the arguments as given. */
    public static WebFragment newInstance(String url, boolean flag1, boolean flag2, boolean flag3) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBooleanArray("flags", new boolean[]{flag1, flag2, flag3});
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnWebListener(OnWebListener onWebListener) {
        this.onWebListener = onWebListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new BWebView(requireContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (onWebListener != null) onWebListener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (onWebListener != null) onWebListener.onReceivedError(view, request, error);
            }
        });
        webView.loadUrl(requireArguments().getString("url"));
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        webView = null;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
