/*
 * Exercises the logged-in user's own posts list and the collected posts list under the main
 * screen's fifth tab. Posts 101..120 are added to the store before launch so that paging can be
 * seen: page 1 holds 20 items and load-more fetches the rest. Deleting goes through a confirm
 * popup. Cancel must send no DELETE, while OK removes post 3 on the server, and the list then
 * reloads from page 1. ids() reads the adapter items as PostListBean.DataBean ids in display
 * order, so server sort order matters to every check.
 */
package com.dalsarix.desk

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.WebViewActivity
import com.dalsarix.desk.bean.PostListBean
import com.dalsarix.desk.fragment.CollectFragment
import com.dalsarix.desk.fragment.CollectPostFragment
import com.dalsarix.desk.fragment.HomeFiveFragment
import com.dalsarix.desk.fragment.MyPostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

class PostsTest : AppTest() {

    private fun ids(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as PostListBean.DataBean).id }

    @Test
    fun myPostsDeleteAfterConfirmAndCollectedPostsList() {
        login("u10001")
        // Enough posts for a second page of 20.
        server.store().posts.addAll((101..120).map { n -> StubServer.Post().apply { id = n; user_id = 1; status = 1; title = "帖子$n"; cover = "files/post3.png" } })
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_five).performClick()
        idle()
        val five = fragment<HomeFiveFragment>(main)
        five.mDslTab.getChildAt(2).performClick()
        idle()
        val rv = fragment<MyPostFragment>(main).mRecyclerView
        waitFor("my posts") { ids(rv) == listOf(3, 4) + (101..118) }
        (rv.adapter as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreToLoading()
        waitFor("page 2") { ids(rv) == listOf(3, 4) + (101..120) }
        // Under review: no delete, and a tap opens nothing; an approved post opens its page.
        assertEquals(View.GONE, rv.itemAt(1).findViewById<View>(R.id.tv_delete).visibility)
        rv.itemAt(1).performClick()
        // A null next activity proves the tap on the under-review post started nothing.
        assertNull(shadowOf(main).nextStartedActivity)
        rv.itemAt(0).performClick()
        assertEquals("https://front.app.example/community/3?from=android", next<WebViewActivity>(main).intent.getStringExtra("url"))

        rv.itemAt(0).findViewById<View>(R.id.tv_delete).performClick()
        popupButton(R.id.cancel_tv).performClick()
        idle()
        assertFalse(server.requests().any { it.startsWith("DELETE") })
        rv.itemAt(0).findViewById<View>(R.id.tv_delete).performClick()
        // A local trim would leave 21 items (4 and 101..120); the expected 20 (4 and 101..119)
        // show that page 1 was fetched again.
        popupButton(R.id.ok_tv).performClick()
        // Deleted after paging: the list starts again from page 1.
        waitFor("post deleted") { ids(rv) == listOf(4) + (101..119) }
        assertTrue(server.store().posts.none { it.id == 3 })

        five.mDslTab.getChildAt(3).performClick()
        idle()
        // Page 1 of the collection pager holds the posts; idle() lets its fragment be created
        // before the lookup.
        fragment<CollectFragment>(main).mViewPager.currentItem = 1
        idle()
        val collected = fragment<CollectPostFragment>(main).mRecyclerView
        waitFor("collected posts") { ids(collected) == listOf(1, 5) }
        // Collected posts show no delete control.
        assertEquals(View.GONE, collected.itemAt(0).findViewById<View>(R.id.tv_delete).visibility)
    }
}
