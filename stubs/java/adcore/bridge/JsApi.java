// Stand-in for the ad SDK's JsApi (not served): the object a landing page's WebView offers to its script; it offers nothing.
package adcore.bridge;

import android.webkit.WebView;

public class JsApi {
    private final WebView webView;

    public JsApi(WebView webView) {
        this.webView = webView;
    }
}
