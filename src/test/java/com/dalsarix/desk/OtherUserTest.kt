/*
 * Drives another user's profile screen against the stub server. It opens the screen for uid u10003
 * and checks the header against the stored user. It then walks the wallpaper pager and the posts
 * tab, and finally opens a second screen for an unknown uid. The lists fill asynchronously, so
 * every content assertion waits first. Fragment lookups always follow a page or tab switch and an
 * idle(), because the fragment of the new page may not exist before that.
 */
package com.dalsarix.desk

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalsarix.desk.activity.OtherUserInfoActivity
import com.dalsarix.desk.activity.WebViewActivity
import com.dalsarix.desk.bean.PostListBean
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.fragment.UserPostFragment
import com.dalsarix.desk.fragment.UserUploadWallpaperFragment
import com.dalsarix.desk.fragment.UserWallpaperFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class OtherUserTest : AppTest() {

    /**
     * The cast is unchecked: a RecyclerView with another adapter type fails the test with a
     * ClassCastException, and a null adapter fails too.
     */
    private fun data(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<*, *>).data

    /**
     * Several upload fragments live under the page, told apart only by the "type" int in their
     * arguments; first() throws when none with that type exists yet.
     */
    private fun uploads(page: OtherUserInfoActivity, type: Int) =
        allFragments(page.supportFragmentManager).filterIsInstance<UserUploadWallpaperFragment>().first { it.requireArguments().getInt("type") == type }.mRecyclerView

    @Test
    fun otherUsersHeaderWallpapersAndPosts() {
        val page = launch(OtherUserInfoActivity::class.java, Intent().putExtra("uid", "u10003"))
        waitFor("header") { page.mNameTv.text.toString() == "Luna" }
        assertEquals(server.store().users.first { it.uid == "u10003" }.introduction, page.mInfoTv.text.toString())

        // Type 2 is the list the test waits on as video wallpapers; only wallpaper 5 is in it.
        val video = uploads(page, 2)
        waitFor("video wallpapers") { data(video).isNotEmpty() }
        assertEquals(listOf(5), data(video).map { (it as WallpaperListBean.DataDTO).id })
        // Switching the pager to page 1 creates the type-1 fragment; without idle() the lookup
        // below could throw.
        fragment<UserWallpaperFragment>(page).mViewPager.currentItem = 1
        idle()
        val still = uploads(page, 1)
        waitFor("static wallpapers") { data(still).size == 2 }
        assertEquals(listOf(2, 3), data(still).map { (it as WallpaperListBean.DataDTO).id })

        page.mDslTab.getChildAt(1).performClick()
        idle()
        val posts = fragment<UserPostFragment>(page).mRecyclerView
        waitFor("posts") { data(posts).size == 2 }
        assertEquals(listOf(2, 5), data(posts).map { (it as PostListBean.DataBean).id })
        // On someone else's post the delete control stays hidden.
        assertEquals(View.GONE, posts.itemAt(0).findViewById<View>(R.id.tv_delete).visibility)
        posts.itemAt(1).performClick()
        assertEquals("https://front.app.example/community/5?from=android", next<WebViewActivity>(page).intent.getStringExtra("url"))
        page.mDslTab.getChildAt(0).performClick()
        idle()
        assertEquals(View.VISIBLE, fragment<UserWallpaperFragment>(page).view!!.visibility)
        assertEquals(View.GONE, fragment<UserPostFragment>(page).view!!.visibility)

        // For an unknown uid the toast is the only sign, and the header name stays empty.
        val nobody = launch(OtherUserInfoActivity::class.java, Intent().putExtra("uid", "nobody"))
        waitFor("refusal") { toast() == "用户不存在" }
        assertEquals("", nobody.mNameTv.text.toString())
    }
}
