// Stand-in for DSBridge's DWebView as bundled in the ad SDK (not served): a WebView whose addJavascriptObject adds the object.
package com.mob.adsdk.widget.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DWebView extends WebView {
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DWebView(Context context) {
        super(context);
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object object, String namespace) {
        // A plain JS interface named after the namespace, whereas DSBridge registers it for
        // dsBridge.call instead.
        addJavascriptInterface(object, namespace);
    }
}
