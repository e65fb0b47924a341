/*
 * Covers search from the community tab, plus the history kept in
 * SharedPreferenceUtil.searchHistory as a JSON array of strings. The first test follows a keyword
 * from the search box to SearchResultActivity. Its three tabs list wallpapers, users and posts
 * from the stub server, and each tab's fragment is looked up only after a click and idle(). The
 * second test seeds ten entries and checks ordering, the size limit, removal by long press and
 * clearing through a confirm popup. In both tests mCancelTv starts the search, so every query is
 * submitted by clicking it.
 */
package com.dalsarix.desk

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.OtherUserInfoActivity
import com.dalsarix.desk.activity.SearchActivity
import com.dalsarix.desk.activity.SearchResultActivity
import com.dalsarix.desk.bean.FoundListHomeBean
import com.dalsarix.desk.bean.SearchUserListBean
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.fragment.FoundHomeListFragment
import com.dalsarix.desk.fragment.SearchUserFragment
import com.dalsarix.desk.fragment.WallpaperCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SearchTest : AppTest() {

    private fun data(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data

    @Test
    fun searchFromCommunityFindsWallpapersUsersAndPosts() {
        // The search runs logged out with an empty history, so the first saved entry can be
        // compared exactly.
        SharedPreferenceUtil.searchHistory = ""
        SharedPreferenceUtil.token = ""
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_found).performClick()
        idle()
        fragment<FoundHomeListFragment>(main).searchLl.performClick()
        val search = next<SearchActivity>(main)
        // The stub server answers with five hot searches.
        waitFor("hot searches") { search.mTrendRv.adapter?.itemCount == 5 }

        // Blank input is refused with a toast and starts no activity.
        search.mSearchEt.setText("   ")
        search.mCancelTv.performClick()
        idle()
        assertEquals("请输入您要搜索的内容", toast())
        assertEquals(null, shadowOf(search).nextStartedActivity)

        search.mSearchEt.setText("星")
        search.mCancelTv.performClick()
        // The history is saved as a JSON array before the result screen is opened.
        assertEquals("[\"星\"]", SharedPreferenceUtil.searchHistory)
        assertEquals(listOf("星"), data(search.mHistoryRv))
        val result = next<SearchResultActivity>(search)
        val wallpapers = fragment<WallpaperCategoryFragment>(result)
        waitFor("wallpapers") { data(wallpapers.mRecyclerView).size == 2 }
        // Compared as a set, so only which wallpapers match is checked, not their order.
        assertEquals(setOf(1, 5), data(wallpapers.mRecyclerView).map { (it as WallpaperListBean.DataDTO).id }.toSet())

        result.mDslTab.getChildAt(1).performClick()
        idle()
        val users = fragment<SearchUserFragment>(result)
        // Waits for the adapter itself; data() would fail while it is still null.
        waitFor("users") { users.mRecyclerView.adapter != null }
        assertEquals(listOf("星河"), data(users.mRecyclerView).map { (it as SearchUserListBean.DataBean).nickname })
        users.mRecyclerView.itemAt(0).performClick()
        val other = next<OtherUserInfoActivity>(result)
        waitFor("user header") { other.mNameTv.text == "星河" }

        result.mDslTab.getChildAt(2).performClick()
        idle()
        val posts = fragment<FoundHomeListFragment>(result)
        waitFor("posts") { data(posts.rvFound).isNotEmpty() }
        assertEquals(listOf(3), data(posts.rvFound).map { (it as FoundListHomeBean.Data).id })
        // The posts tab reuses the community list fragment with its own search header hidden.
        assertEquals(View.GONE, posts.llSearchHead.visibility)
        // The keyword reaches the posts request URL-encoded in its query.
        assertTrue(server.requests().any { it.startsWith("GET /api/community/post?") && it.contains("keyword=%E6%98%9F") })
    }

    /** History: newest first, a repeat moves to the front, at most 10 kept; long press + delete removes one; clear all asks first. */
    @Test
    fun searchHistoryOrderAndRemoval() {
        // Exactly ten entries, the limit, so the next new keyword has to push k10 out.
        SharedPreferenceUtil.searchHistory = (1..10).joinToString(",", "[", "]") { "\"k$it\"" }
        val search = launch(SearchActivity::class.java)
        assertEquals((1..10).map { "k$it" }, data(search.mHistoryRv))

        search.mSearchEt.setText(" new ")
        search.mCancelTv.performClick()
        // " new " is trimmed to "new" and put first, and k10 drops off the end.
        assertEquals(listOf("new") + (1..9).map { "k$it" }, data(search.mHistoryRv))
        // k5 is already present, so it moves to the front and nothing else is dropped: the size
        // stays 10.
        search.mSearchEt.setText("k5")
        search.mCancelTv.performClick()
        val expected = listOf("k5", "new", "k1", "k2", "k3", "k4", "k6", "k7", "k8", "k9")
        assertEquals(expected, data(search.mHistoryRv))
        // The stored JSON must hold the same order as the shown list.
        assertEquals(expected, com.blankj.utilcode.util.GsonUtils.fromJson<List<String>>(SharedPreferenceUtil.searchHistory, List::class.java))

        val item = search.mHistoryRv.itemAt(2)
        assertTrue(item.performLongClick())
        // Found again after the long press, since only the pressed row shows its delete icon.
        val delete = search.mHistoryRv.itemAt(2).findViewById<View>(R.id.tag_delete_img)
        assertEquals(View.VISIBLE, delete.visibility)
        assertEquals(View.GONE, search.mHistoryRv.itemAt(1).findViewById<View>(R.id.tag_delete_img).visibility)
        delete.performClick()
        // Row 2 was k1.
        assertEquals(expected - "k1", data(search.mHistoryRv))
        assertFalse(SharedPreferenceUtil.searchHistory.contains("k1"))

        search.mDeleteImg.performClick()
        popupButton(R.id.cancel_tv).performClick()
        assertEquals(View.VISIBLE, search.mHistoryLl.visibility)
        assertTrue(SharedPreferenceUtil.searchHistory.contains("k5"))
        search.mDeleteImg.performClick()
        popupButton(R.id.ok_tv).performClick()
        assertEquals(View.GONE, search.mHistoryLl.visibility)
        // Clearing stores an empty string rather than an empty array.
        assertEquals("", SharedPreferenceUtil.searchHistory)
    }
}
