// Stand-in for AgentWeb (com.just.agentweb, not served): hosts an android.webkit.WebView in a parent with JS interface, back and destroy.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/** Settings, JS holder, creator, lifecycle and JS entrance are all this object. */
public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final WebView webView;
    private final FrameLayout webParentLayout;

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(Builder b) {
        webParentLayout = new FrameLayout(b.activity);
        webView = new WebView(b.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webParentLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        View errorView = null;
        if (b.errorLayout != -1) {
            errorView = LayoutInflater.from(b.activity).inflate(b.errorLayout, webParentLayout, false);
            errorView.setVisibility(View.GONE);
            View reload = b.errorClickId == -1 ? errorView : errorView.findViewById(b.errorClickId);
            reload.setOnClickListener(v -> webView.reload());
            webParentLayout.addView(errorView);
        }
        webView.setWebViewClient(new DefaultWebClient(b.interceptUnkownUrl, errorView, b.webViewClient));
        b.parent.addView(webParentLayout, b.layoutParams);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int errorLayout = -1;
        private int errorClickId = -1;
        private boolean interceptUnkownUrl;
        private WebViewClient webViewClient;
        private AgentWeb agentWeb;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** No progress indicator is drawn. */
        public Builder useDefaultIndicator(int color, int height) {
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            errorClickId = clickViewId;
            return this;
        }

        /**
         * The type is ignored, so addJavaObject always injects the object; in the library, strict
         * checking can refuse to inject JS objects on old Android versions.
         */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        /** DERECT, the only way, opens other pages in the same WebView. */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptUnkownUrl = true;
            return this;
        }

        /** The app's own client; it hears each page start, beside the default client's work. */
        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder createAgentWeb() {
            agentWeb = new AgentWeb(this);
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }

    public AgentWeb getAgentWebSettings() {
        return this;
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    @SuppressLint("JavascriptInterface")
    public AgentWeb addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }

    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    public void quickCallJs(String js) {
        webView.evaluateJavascript(js, null);
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public FrameLayout getWebParentLayout() {
        return webParentLayout;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onDestroy() {
        ((ViewGroup) webParentLayout.getParent()).removeView(webParentLayout);
        webView.destroy();
    }

    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }
}
