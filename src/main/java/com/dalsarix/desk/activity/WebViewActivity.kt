/*
 * Hosts a web page inside an AgentWeb view and exposes a native bridge named "android" to that
 * page's JavaScript. The URL and title arrive as intent extras through launch, and initData reads
 * them before building the web view so the page load has its address. Every page start records its
 * URL in mPageUrl. isOwnPage compares that URL with the launch URL, and every bridge method and
 * every native-to-page event push checks it first. Back navigation first steps back through web
 * history, then asks for confirmation on the "发布" screen, and otherwise closes.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.event.TargetedEvent
import app.update.PopupClickListener
import app.common.util.ExternalLinkOpener
import app.common.util.RequestParamBuilder
import app.event.MessageEvent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.dalsarix.desk.R
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.dialog.CommonPopup

/**
 * Keeps the launch URL and title for its whole life, because both the origin check and the
 * exit-confirmation choice depend on them after the page has navigated away.
 */
class WebViewActivity : BaseActivity() {
    private var mUrl: String? = null
    private var name: String? = null
    private var mAgentWeb: AgentWeb? = null
    /** The page shown now, set as each page starts: the bridge serves only pages of mUrl's origin. */
    @Volatile
    private var mPageUrl: String? = null

    companion object {
        private const val URL = "url"
        private const val TITLE = "title"

        /**
         * @param activity
         * @param url   要跳转的地址
         * @param title 页面标题
         */
        fun launch(
            activity: Activity,
            url: String?,
            title: String? = ""
        ) {
            // A null title is passed through unchanged, and then initData skips toolbar setup. The
            // default "" is non-null, so it still sets up the toolbar, with an empty title.
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(TITLE, title)
            activity.startActivity(intent)
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_web_view

    private fun initWebView() {
        // The custom WebViewClient's only job here is to record each page start in mPageUrl, which
        // isOwnPage relies on; go(mUrl) starts loading at once.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<ViewGroup>(R.id.web_container),
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            .useDefaultIndicator(-1, 3)
            .setMainFrameErrorView(R.layout.load_error_view, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .interceptUnkownUrl()
            .setWebViewClient(object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    mPageUrl = url
                }
            })
            .createAgentWeb()
            .ready()
            .go(mUrl)
        // These settings are applied after go(mUrl) has started the load, on the same WebView.
        mAgentWeb?.agentWebSettings?.webSettings?.savePassword = false
        // 供H5调用的原生接口
        mAgentWeb?.jsInterfaceHolder?.addJavaObject("android", JsBridge())
        mAgentWeb?.agentWebSettings?.webSettings?.allowFileAccess = false
        mAgentWeb?.webCreator?.webView?.overScrollMode = View.OVER_SCROLL_NEVER
        mAgentWeb?.webCreator?.webParentLayout?.setBackgroundColor(Color.WHITE)
        KeyboardUtils.fixAndroidBug5497(this)
    }

    /**
     * Matches scheme and authority, where authority includes any port. So a page on "host:8080"
     * does not match a launch URL on "host", and http does not match https. It returns false if
     * either URL is null, including before the first page has started.
     */
    private fun isOwnPage(): Boolean {
        val page = Uri.parse(mPageUrl ?: return false)
        val own = Uri.parse(mUrl ?: return false)
        return page.scheme == own.scheme && page.authority == own.authority
    }

    /**
     * Only the OK button closes the activity; any other click in the popup leaves the page open.
     */
    private fun showExitDialog() {
        val popup = CommonPopup(
            this, "",
            "内容还未发布，是否确认退出？", "取消", "确定"
        )
        popup.showPopup()
        popup.setOnMyClickListener(object : PopupClickListener {
            override fun onClick(view: View?) {
                if (view?.id == R.id.ok_tv) {
                    finish()
                }
            }
        })
    }


    /**
     * The extras must be read before initWebView, because go(mUrl) and the back handling below use
     * mUrl and name.
     */
    override fun initData() {
        mUrl = intent.getStringExtra(URL)
        val title = intent.getStringExtra(TITLE)
        name = title
        if (title != null) {
            setUpToolbar(
                title = title,
                isShowBack = true,
            )
        }
        initWebView()
        // Uses the same order as onBackPressed: web history first, then the "发布" confirmation,
        // then closing.
        mToolbar.setNavigationOnClickListener {
            if (mAgentWeb?.back() == true) {
                // back() 已完成网页回退
            } else if (TextUtils.equals(name, "发布")) {
                showExitDialog()
            } else {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        if (mAgentWeb?.back() == true) {
            // back() 已完成网页回退
        } else if (TextUtils.equals(name, "发布")) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Lets AgentWeb release its WebView after the activity is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAgentWeb?.webLifeCycle?.onDestroy()
    }

    /**
     * The payload is placed verbatim inside the noticeH5 call text. It is sent only to a page of
     * the launch origin, and only when the event targets this class.
     */
    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        if (messageEvent is TargetedEvent) {
            val target = messageEvent.target;
            if (WebViewActivity::class.java == target && isOwnPage()) {
                mAgentWeb?.jsAccessEntrace?.quickCallJs("noticeH5(${messageEvent.payload})")
            }
        }
    }

    inner class JsBridge {

        @JavascriptInterface
        fun finish() {
            if (!isOwnPage()) return
            this@WebViewActivity.finish()
        }

        @JavascriptInterface
        fun getHeaderParams(): String? {
            // The page receives null instead of the common parameters whenever it is off-origin.
            if (!isOwnPage()) return null
            val map = RequestParamBuilder.buildCommonParams()
            return GsonUtils.toJson(map)
        }

        @JavascriptInterface
        fun checkLogin() {
            if (!isOwnPage()) return
            // Opens login only when no token is stored; with a token the call does nothing.
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                LoginActivity.start(this@WebViewActivity)
            }
        }

        @JavascriptInterface
        fun closeFoundAct() {
            if (!isOwnPage()) return
            this@WebViewActivity.finish()
        }

        @JavascriptInterface
        fun openBrowser(url: String, title: String) {
            if (!isOwnPage()) return
            ExternalLinkOpener.openBrowser(this@WebViewActivity, url)
        }

        @JavascriptInterface
        fun openJd(url: String) {
            if (!isOwnPage()) return
            ExternalLinkOpener.openJd(this@WebViewActivity, url)
        }

        @JavascriptInterface
        fun openTaobao(url: String) {
            if (!isOwnPage()) return
            ExternalLinkOpener.openTaobao(this@WebViewActivity, url)
        }

        @JavascriptInterface
        fun startActivity(url: String, title: String?) {
            if (!isOwnPage()) return
            // Opens another WebViewActivity on top of this one, with its own origin taken from the
            // new URL.
            launch(this@WebViewActivity, url, title)
        }


        @JavascriptInterface
        fun openSearch() {
            if (!isOwnPage()) return
            SearchActivity.start(this@WebViewActivity)
        }

    }
}
