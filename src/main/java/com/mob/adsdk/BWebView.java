/*
 * Configures a DWebView bridge view for showing web pages when it is constructed. initSettings
 * turns on JavaScript, DOM storage, file access, zoom without built-in controls, wide viewport and
 * cache settings, fixes text zoom, extends the user agent and registers a JsApi object for page
 * scripts. onTouchEvent moves the content one pixel off the top whenever a touch starts at scroll
 * position zero.
 */
package com.mob.adsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import com.mob.adsdk.widget.dsbridge.DWebView;

import d2.info.SdkInfo;

import app.platform.PlatformInfo;

import adcore.bridge.JsApi;
import adcore.util.StringCodec;

/**
 * 使用webview加载url
 */
public class BWebView extends DWebView {

    public BWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors apply the same settings, so inflated and code-built instances behave
        // alike.
        initSettings();
    }

    public BWebView(Context context) {
        super(context);
        initSettings();
    }

    /**
     * 初始化webview设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings webSettings = getSettings();
        // 不保存用户密码
        webSettings.setSavePassword(false);
        // 不保存表单数据
        webSettings.setSaveFormData(false);
        // 支持java script
        webSettings.setJavaScriptEnabled(true);
        // 支持DomStorage
        webSettings.setDomStorageEnabled(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 关闭内置缩放
        webSettings.setBuiltInZoomControls(false);
        // 自适应屏幕大小
        webSettings.setUseWideViewPort(true);
        // 适配手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 支持java script 执行window open
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets secure pages load some insecure subresources; the API only
            // exists from Lollipop on, so older versions skip it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 获取缓存路径
        String cacheDir = getContext().getApplicationContext().getDir(StringCodec.decode(""), Context.MODE_PRIVATE).getPath();
        // 设置文字大小为正常大小，避免被调整系统文字大小，影响排版
        webSettings.setTextZoom(100);
        // 设置数据库及其路径
        try {
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置AppCache及其最大缓存值
        try {
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(cacheDir);
            // 5 * 1024 * 1024 = 5,242,880 bytes.
            webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The extra text is appended to the default user agent, so the system part stays intact.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + StringCodec.decode("") + PlatformInfo.getName() + "" + SdkInfo.getVersion());
        // 注册供页面调用的JS对象
        addJavascriptObject(new JsApi(this), StringCodec.decode(""));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch that starts at or above the top scrolls the content to y = 1 before the
            // normal touch handling runs.
            if (getScrollY() <= 0) {
                scrollTo(0, 1);
            }
        }
        return super.onTouchEvent(event);
    }
}
