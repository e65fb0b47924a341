/*
 * Drives browsing from the home tab. The category tabs, banners and first wallpaper page load from
 * the StubServer; a card opens the wallpaper list, and a tag there opens the tag page. The
 * searches helper turns each logged wallpaper query into a map, so the tests can check exactly
 * which parameters the app sent and which it left out.
 */
package com.dalsarix.desk

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalsarix.desk.activity.CateWallpaperActivity
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.WallpaperListActivity
import com.dalsarix.desk.adapter.WallpaperTypeAdapter
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.fragment.HomeOneFragment
import com.dalsarix.desk.fragment.WallpaperCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.StubServer

class BrowseTest : AppTest() {

    /** Query of each wallpaper search the server saw, as maps. */
    private fun searches() = server.requests().filter { it.startsWith("GET /api/wallpaper?") }.map { r ->
        Uri.parse(r.substringAfter(' ')).let { u -> u.queryParameterNames.associateWith { u.getQueryParameter(it)!! } }
    }


    @Test
    fun homeShowsBannersCategoriesAndPagesThenOpensListAndTag() {
        SharedPreferenceUtil.isFirstShowUserAgreeDialog = false
        SharedPreferenceUtil.token = ""
        val main = launch(MainActivity::class.java)
        // The home tab is looked up by its fragment tag, tab0; the cast throws if that tag holds a
        // different type.
        val home = main.supportFragmentManager.findFragmentByTag("tab0") as HomeOneFragment
        waitFor("categories") { home.mTab.tabCount == 3 }
        waitFor("banners") { home.mBanner.adapter?.realCount == 2 }
        assertEquals(listOf("风景", "动漫", "萌宠"), (0 until 3).map { home.mTab.getTabAt(it)!!.text.toString() })
        val page = fragment<WallpaperCategoryFragment>(main)
        waitFor("first page") { titles(page.mRecyclerView).isNotEmpty() }
        // category 风景, dynamic: only the approved 流星雨; -1 tag and empty keyword are not sent
        assertEquals(listOf("流星雨"), titles(page.mRecyclerView))
        val q = searches().first()
        assertEquals("2", q["type"]); assertEquals("1", q["category_id"]); assertEquals("1", q["page"])
        assertFalse(q.containsKey("tag_id") || q.containsKey("keyword") || q.containsKey("title"))

        page.mRecyclerView.getChildAt(0).performClick()
        val list = next<WallpaperListActivity>(main)
        // 100 ms of looper time lets the list bind its rows before getChildAt reads them.
        idle(100)
        val item = list.rvWallpaper.getChildAt(0)
        assertEquals("流星雨", item.findViewById<TextView>(R.id.wallpaper_name).text.toString())
        val tags = item.findViewById<RecyclerView>(R.id.tag_rv)
        tags.getChildAt(0).performClick()
        val cate = next<CateWallpaperActivity>(list)
        idle(100)
        assertEquals("星空", cate.mTvTitle.text.toString())
        // the tag page lists the dynamic wallpapers with that tag, for every category
        val tagPage = fragment<WallpaperCategoryFragment>(cate)
        waitFor("tag page") { titles(tagPage.mRecyclerView).isNotEmpty() }
        assertEquals(listOf("流星雨"), titles(tagPage.mRecyclerView))
        // The whole query must match: the tag page sends category_id 0 and tag_id 1, plus platform
        // and a page_size of 10.
        assertEquals(mapOf("type" to "2", "category_id" to "0", "tag_id" to "1", "platform" to "2", "page" to "1", "page_size" to "10"), searches().last())
        // scrolling past the one-item list asks for no second page
        page.mRecyclerView.scrollToPosition(page.mRecyclerView.adapter!!.itemCount - 1)
        idle(500)
        assertTrue(searches().none { it["page"] == "2" })
    }

    @Test
    fun loadMoreStopsAtLastPageAndRefreshStartsOver() {
        // These are eleven approved (status 1) dynamic wallpapers in category 2 with tag 5, ids
        // 100 to 110. With ten per page, page 1 fills ten rows and page 2 brings the one left,
        // which the test expects to be W100. The finally block removes them from the shared store.
        val added = (100..110).map { n ->
            StubServer.Wallpaper().apply { id = n; type = 2; category_id = 2; user_id = 2; status = 1; title = "W$n"; image = "files/wp5_cover.png"; tags.add(5) }
        }
        server.store().wallpapers.addAll(added)
        try {
            val cate = launch(CateWallpaperActivity::class.java, Intent().putExtra("title", "城市").putExtra("tag_id", 5))
            val page = fragment<WallpaperCategoryFragment>(cate)
            val adapter = page.mRecyclerView.adapter as WallpaperTypeAdapter
            waitFor("page 1") { adapter.data.size == 10 }
            page.mRecyclerView.scrollToPosition(adapter.itemCount - 1)
            // Scrolling to the last row triggers load-more; once page 2 lands there are 10 + 1 =
            // 11 rows.
            waitFor("page 2") { adapter.data.size == 11 }
            assertEquals("W100", (adapter.data.last() as WallpaperListBean.DataDTO).title)
            page.mRecyclerView.scrollToPosition(adapter.itemCount - 1)
            idle(500)
            // Only pages 1 and 2 were requested: the short page 2 ends the paging, so the second
            // scroll sends nothing.
            assertEquals(listOf("1", "2"), searches().filter { it["tag_id"] == "5" }.map { it["page"] })
            // pull to refresh (from the top) asks for page 1 again and replaces the list
            page.mRecyclerView.scrollToPosition(0)
            idle(1000) // lets page 1's pending finishRefresh run first
            page.srl.autoRefresh()
            idle(1000)
            // The refresh is done once a third tag-5 search is logged and the list is back to ten
            // rows, not 21.
            waitFor("refresh") { searches().count { it["tag_id"] == "5" } == 3 }
            waitFor("replaced") { adapter.data.size == 10 }
            assertEquals("1", searches().last()["page"])
        } finally {
            server.store().wallpapers.removeAll(added)
        }
    }
}
