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

class PostsTest : AppTest() {

    private fun ids(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as PostListBean.DataBean).id }

    @Test
    fun myPostsDeleteAfterConfirmAndCollectedPostsList() {
        login("u10001")
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_five).performClick()
        idle()
        val five = fragment<HomeFiveFragment>(main)
        five.mDslTab.getChildAt(2).performClick()
        idle()
        val rv = fragment<MyPostFragment>(main).mRecyclerView
        waitFor("my posts") { ids(rv) == listOf(3, 4) }
        // Under review: no delete, and a tap opens nothing; an approved post opens its page.
        assertEquals(View.GONE, rv.itemAt(1).findViewById<View>(R.id.tv_delete).visibility)
        rv.itemAt(1).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        rv.itemAt(0).performClick()
        assertEquals("https://front.app.example/community/3?from=android", next<WebViewActivity>(main).intent.getStringExtra("url"))

        rv.itemAt(0).findViewById<View>(R.id.tv_delete).performClick()
        popupButton(R.id.cancel_tv).performClick()
        idle()
        assertFalse(server.requests().any { it.startsWith("DELETE") })
        rv.itemAt(0).findViewById<View>(R.id.tv_delete).performClick()
        popupButton(R.id.ok_tv).performClick()
        waitFor("post deleted") { ids(rv) == listOf(4) }
        assertTrue(server.store().posts.none { it.id == 3 })

        five.mDslTab.getChildAt(3).performClick()
        idle()
        fragment<CollectFragment>(main).mViewPager.currentItem = 1
        idle()
        val collected = fragment<CollectPostFragment>(main).mRecyclerView
        waitFor("collected posts") { ids(collected) == listOf(1, 5) }
        assertEquals(View.GONE, collected.itemAt(0).findViewById<View>(R.id.tv_delete).visibility)
    }
}
