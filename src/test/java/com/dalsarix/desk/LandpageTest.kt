/*
 * Tests the ad landing pages. LandpageActivity opens a URL in a BWebView and uses Back for in-page
 * history. RewardLandpageActivity waits for a full load, counts down, reports show, complete and
 * reward to its listener, and then offers a close button. ProgressWebView replaces Robolectric's
 * WebView shadow so the tests can set the load progress the reward page checks.
 */
package com.dalsarix.desk

import android.app.Activity
import android.view.View
import android.webkit.WebView
import adcore.reward.RewardVideoAd
import com.mob.adsdk.BWebView
import com.mob.adsdk.activity.LandpageActivity
import com.mob.adsdk.activity.RewardLandpageActivity
import d2.model.RewardPageInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView always reports progress 0; this one reports what the test sets, as a loading page would. */
@Implements(WebView::class)
class ProgressWebView : ShadowWebView() {
    /**
     * JvmField makes progress a bare field with no generated getter; such a getter would clash
     * with the getProgress declared below.
     */
    @JvmField
    var progress = 0

    @Implementation
    fun getProgress() = progress
}

@Config(shadows = [ProgressWebView::class])
class LandpageTest : AppTest() {

    private val url = "https://ad.example/landing"

    /**
     * Takes the first fragment's root view as the BWebView; the cast throws if any other view is
     * there.
     */
    private fun webView(activity: androidx.fragment.app.FragmentActivity) = activity.supportFragmentManager.fragments[0].view as BWebView

    @Test
    fun landingPageOpensUrlAndGoesBackInPage() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LandpageActivity.start(host, "")
        assertNull(shadowOf(host).nextStartedActivity)
        LandpageActivity.start(host, url)
        val page = next<LandpageActivity>(host)
        val web = webView(page)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // With history, Back goes back inside the page and keeps the activity. Without history,
        // Back finishes the activity.
        shadowOf(web).setCanGoBack(true)
        page.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(page.isFinishing)
        shadowOf(web).setCanGoBack(false)
        page.onBackPressed()
        assertTrue(page.isFinishing)

        // Recreated (e.g. rotated), it keeps the one page it restored.
        LandpageActivity.start(host, url)
        // recreate rebuilds the activity from its saved state. Afterwards the one fragment held in
        // its fragment field must be the only one attached.
        val rotated = Robolectric.buildActivity(LandpageActivity::class.java, shadowOf(host).nextStartedActivity).setup().recreate().get()
        assertEquals(listOf(rotated.fragment), rotated.supportFragmentManager.fragments)
    }

    @Test
    fun rewardPageCountsDownOnlyAfterThePageHasLoaded() {
        val events = ArrayList<String>()
        val listener = object : RewardVideoAd.RewardVideoListener {
            override fun onAdShow() { events += "show" }
            override fun onAdClose() { events += "close" }
            override fun onVideoComplete() { events += "complete" }
            override fun onReward(extra: Any?) { events += "reward" }
            override fun onError(code: Int, message: String?) { events += "error $code" }
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The 2 is the countdown length: two seconds of looper time after the full load bring
        // complete and reward.
        RewardLandpageActivity.start(host, RewardPageInfo(url, 2), listener)
        val page = next<RewardLandpageActivity>(host)
        val web = webView(page)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val shadow = Shadow.extract<ProgressWebView>(web)

        // A frame finishing while the page is still loading starts nothing.
        shadow.progress = 60
        shadow.webViewClient.onPageFinished(web, url)
        idle(5000)
        assertEquals(emptyList<String>(), events)
        assertEquals(View.GONE, page.closeButton.visibility)

        // At 100 the same callback fires show at once. Close is still hidden at 1000 ms and
        // appears at 2000 ms, together with complete and reward.
        shadow.progress = 100
        shadow.webViewClient.onPageFinished(web, url)
        idle()
        assertEquals(listOf("show"), events)
        idle(1000)
        assertEquals(View.GONE, page.closeButton.visibility)
        idle(1000)
        assertEquals(View.VISIBLE, page.closeButton.visibility)
        assertEquals(listOf("show", "complete", "reward"), events)
        page.closeButton.performClick()
        assertEquals("close", events.last())
        assertTrue(page.isFinishing)

        // A load error stops the countdown and offers close at once.
        events.clear()
        RewardLandpageActivity.start(host, RewardPageInfo(url, 5), listener)
        val failed = next<RewardLandpageActivity>(host)
        val failedWeb = webView(failed)
        // onReceivedError with a null request and a null error still reaches the page, which
        // reports code -80003 to the listener.
        shadowOf(failedWeb).webViewClient.onReceivedError(failedWeb, null, null)
        assertEquals(listOf("error -80003"), events)
        assertEquals(View.VISIBLE, failed.closeButton.visibility)
        assertEquals(View.INVISIBLE, failed.countdownView.visibility)

        // Recreated (e.g. rotated): one page, and the one it listens to.
        RewardLandpageActivity.start(host, RewardPageInfo(url, 1), listener)
        // With a countdown of 1, the listener passed to start still gets show after recreate, once
        // the restored page finishes loading.
        val rotated = Robolectric.buildActivity(RewardLandpageActivity::class.java, shadowOf(host).nextStartedActivity).setup().recreate().get()
        assertEquals(1, rotated.supportFragmentManager.fragments.size)
        val rotatedWeb = webView(rotated)
        Shadow.extract<ProgressWebView>(rotatedWeb).progress = 100
        shadowOf(rotatedWeb).webViewClient.onPageFinished(rotatedWeb, url)
        idle()
        assertEquals("show", events.last())
    }
}
