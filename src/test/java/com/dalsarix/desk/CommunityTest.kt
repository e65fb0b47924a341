/*
 * Covers the community tab against the StubServer. Twelve extra posts make the first page hold 15,
 * the second page adds the last two and then reports there is no more. A refresh reloads page 1
 * after a post is hidden. Tapping a post or the publish button opens a web page with the URL the
 * app builds.
 */
package com.dalsarix.desk

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.WebViewActivity
import com.dalsarix.desk.bean.FoundListHomeBean
import com.dalsarix.desk.bean.RecommendBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.fragment.FoundHomeListFragment
import com.youth.banner.adapter.BannerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import stubserver.StubServer

class CommunityTest : AppTest() {

    @Test
    fun communityBannerPostsPagingAndPages() {
        repeat(12) { i ->
            server.store().posts.add(StubServer.Post().apply { id = 100 + i; user_id = 2; status = 1; title = "p$i"; desc = "d"; cover = "files/post1.png" })
        }
        SharedPreferenceUtil.token = ""
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_found).performClick()
        idle()
        val found = fragment<FoundHomeListFragment>(main)
        val posts = { (found.rvFound.adapter as BaseQuickAdapter<*, *>).data.map { (it as FoundListHomeBean.Data).id } }
        waitFor("first page") { posts().size == 15 }
        // 15 = 1 + 12 + 2: post 1 leads, the twelve added posts follow by descending id, then come
        // posts 6 and 5; page 2 later adds 3 and 2.
        assertEquals(listOf(1) + (111 downTo 100) + listOf(6, 5), posts())
        waitFor("banner") { found.mBanner.visibility == View.VISIBLE }
        val banner = found.mBanner.adapter as BannerAdapter<*, *>
        assertEquals(1, banner.realCount)
        assertEquals(server.store().banners.first { it.name == "appCommunityBanner" }.url, (banner.getData(0) as RecommendBean).url)

        found.srl.autoLoadMore()
        idle(1000)
        waitFor("second page") { posts().size == 17 }
        assertEquals(listOf(3, 2), posts().takeLast(2))
        idle(1000)
        val pageRequests = { server.requests().count { it.startsWith("GET /api/community/post") } }
        val sent = pageRequests()
        // Once no more data is flagged, autoLoadMore returns false, and no further page request
        // reaches the server.
        assertFalse(found.srl.autoLoadMore())
        idle(1000)
        assertEquals(sent, pageRequests())

        // Status 0 takes post 1 out of the list. After the refresh, post 111 is first and the page
        // still holds 15.
        server.store().posts.first { it.id == 1 }.status = 0
        found.srl.autoRefresh()
        idle(1000)
        waitFor("refreshed") { posts().size == 15 && posts()[0] == 111 }

        found.rvFound.itemAt(0).performClick()
        assertEquals("https://front.app.example/community/111?from=android", next<WebViewActivity>(main).intent.getStringExtra("url"))
        found.tvPost.performClick()
        val publish = next<WebViewActivity>(main).intent
        assertEquals("https://front.app.example/publish" to "发布", publish.getStringExtra("url") to publish.getStringExtra("title"))
    }
}
