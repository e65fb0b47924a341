package com.dalsarix.desk

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.activity.LoginActivity
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.SearchActivity
import com.dalsarix.desk.activity.WebViewActivity
import com.dalsarix.desk.common.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class WebTest : AppTest() {

    private fun webView(a: Activity) = (a.findViewById<ViewGroup>(R.id.web_container).getChildAt(0) as ViewGroup).getChildAt(0) as WebView

    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity

    @Test
    fun pageLoadsAndItsBridgeDoesWhatItNames() {
        SharedPreferenceUtil.token = ""
        val main = launch(MainActivity::class.java)
        WebViewActivity.launch(main, "https://front.app.example/activity/1", "活动")
        val web = next<WebViewActivity>(main)
        val view = webView(web)
        assertEquals("https://front.app.example/activity/1", shadowOf(view).lastLoadedUrl)
        val js = shadowOf(view).getJavascriptInterface("android") as WebViewActivity.JsBridge
        shadowOf(view).webViewClient.onPageStarted(view, "https://front.app.example/activity/1", null)

        assertFalse(js.getHeaderParams()!!.contains("Authorization"))
        js.checkLogin()
        assertEquals(LoginActivity::class.java.name, started(web).component!!.className)
        login("u10001")
        js.checkLogin()
        assertNull(shadowOf(web).nextStartedActivity)
        val token = (GsonUtils.fromJson(js.getHeaderParams(), Map::class.java)["Authorization"] as String).removePrefix("Bearer ")
        assertTrue(server.store().tokens.containsKey(token))
        main.noticeH5()
        idle()
        assertTrue(shadowOf(view).lastEvaluatedJavascript.let { it.startsWith("noticeH5({") && it.contains(token) })

        // A page of another origin, reached in place through a link, gets nothing through the bridge.
        shadowOf(view).webViewClient.onPageStarted(view, "https://other.example/page", null)
        assertNull(js.getHeaderParams())
        js.openSearch()
        assertNull(shadowOf(web).nextStartedActivity)
        view.evaluateJavascript("before", null)
        main.noticeH5()
        idle()
        assertEquals("before", shadowOf(view).lastEvaluatedJavascript)
        shadowOf(view).webViewClient.onPageStarted(view, "https://front.app.example/activity/2", null)

        val opens = mapOf<String, (String) -> Unit>("https://www.example.com/a" to { js.openBrowser(it, "a") },
            "openapp.jdmobile://virtual?params=1" to js::openJd, "taobao://item.taobao.com/item.htm?id=1" to js::openTaobao)
        for ((link, open) in opens) {
            open(link)
            val intent = started(web)
            assertEquals(Intent.ACTION_VIEW to link, intent.action to intent.dataString)
        }
        js.startActivity("https://front.app.example/other", "其他")
        val other = started(web)
        assertEquals("https://front.app.example/other" to "其他", other.getStringExtra("url") to other.getStringExtra("title"))
        js.openSearch()
        assertEquals(SearchActivity::class.java.name, started(web).component!!.className)
        js.finish()
        assertTrue(web.isFinishing)
    }

    /** Back goes back in the page first; only the publish page asks before leaving. */
    @Test
    fun backStepsInPageAndPublishPageAsksBeforeLeaving() {
        val intent = Intent().putExtra("url", "https://front.app.example/publish").putExtra("title", "发布")
        val publish = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val view = webView(publish)
        shadowOf(view).setCanGoBack(true)
        publish.onBackPressed()
        assertEquals(1, shadowOf(view).goBackInvocations)
        shadowOf(view).setCanGoBack(false)
        publish.onBackPressed()
        val asked = ShadowDialog.getLatestDialog()
        popupButton(R.id.cancel_tv).performClick()
        assertFalse(publish.isFinishing)
        publish.mToolbar.let { bar -> (0 until bar.childCount).map(bar::getChildAt) }.first { it is ImageButton }.performClick()
        assertNotSame(asked, ShadowDialog.getLatestDialog())
        popupButton(R.id.ok_tv).performClick()
        assertTrue(publish.isFinishing)

        val plain = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("url", "https://front.app.example/x")).setup().get()
        plain.onBackPressed()
        assertTrue(plain.isFinishing)
    }
}
