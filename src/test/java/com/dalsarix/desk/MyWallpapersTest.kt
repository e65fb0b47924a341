/*
 * Covers the My page behind the main screen's fifth tab: its local, uploaded and collected
 * wallpaper lists, and how they react to login, audit state, deletion and likes. Local wallpapers
 * come from a JSON list in SharedPreferenceUtil and the others from the StubServer. The tests
 * switch lists by clicking the tab strip's child views. The second test walks the still-image
 * uploads, a delete confirmed through the popup, and opening a collected item.
 */
package com.dalsarix.desk

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.activity.LoginActivity
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.WallpaperDetailActivity
import com.dalsarix.desk.activity.WallpaperListActivity
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.fragment.CollectWallpaperFragment
import com.dalsarix.desk.fragment.DownloadWallpaperFragment
import com.dalsarix.desk.fragment.HomeFiveFragment
import com.dalsarix.desk.fragment.MyWallpaperFragment
import com.dalsarix.desk.fragment.UploadWallpaperFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MyWallpapersTest : AppTest() {


    /**
     * True only when the view with that id is VISIBLE, so INVISIBLE and GONE both count as hidden;
     * a missing id throws.
     */
    private fun shown(v: View, id: Int) = v.findViewById<View>(id).visibility == View.VISIBLE

    /** My page as a user opens it: the main screen's fifth tab. */
    private fun openMyPage(): Pair<MainActivity, HomeFiveFragment> {
        SharedPreferenceUtil.isFirstShowUserAgreeDialog = false
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_five).performClick()
        idle()
        // fragment infers HomeFiveFragment from the return type and returns the first one found,
        // nested fragments included.
        return main to fragment(main)
    }

    @Test
    fun myPageListsLocalOwnAndCollectedWallpapers() {
        SharedPreferenceUtil.token = ""
        // what set-wallpaper recorded: a video one and a still one
        SharedPreferenceUtil.downloadWallpaper = GsonUtils.toJson(listOf(5 to "流星雨", 1 to "银河之下").mapIndexed { i, (n, t) ->
            WallpaperListBean.DataDTO().apply { id = n; title = t; resource = WallpaperListBean.DataDTO.ResourceDTO().apply { type = 2 - i } }
        })
        val (main, five) = openMyPage()
        val local = fragment<DownloadWallpaperFragment>(main)
        waitFor("local") { titles(local.mRecyclerView).isNotEmpty() }
        assertEquals(listOf("流星雨"), titles(local.mRecyclerView))

        // logged out, "mine" opens the login page and the first tab stays selected
        five.mDslTab.getChildAt(1).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(0, five.mDslTab.currentItemIndex)
        // While logged out, the mine tab sent no upload-list request to the server.
        assertTrue(server.requests().none { it.startsWith("GET /api/myWallpaper") })

        login("u10001")
        five.mDslTab.getChildAt(1).performClick()
        idle()
        val mine = fragment<UploadWallpaperFragment>(main).mRecyclerView
        waitFor("mine") { titles(mine).isNotEmpty() }
        assertEquals(listOf("海浪"), titles(mine))
        // Both the audit badge and the failure reason are visible on 海浪, so it is a rejected
        // upload.
        assertTrue(shown(mine.getChildAt(0), R.id.iv_sh_status) && shown(mine.getChildAt(0), R.id.tv_fail_reason))
        assertEquals("视频不清晰", mine.getChildAt(0).findViewById<TextView>(R.id.tv_fail_reason).text.toString())

        five.mDslTab.getChildAt(3).performClick()
        idle()
        val collected = fragment<CollectWallpaperFragment>(main).mRecyclerView
        waitFor("collections") { titles(collected).isNotEmpty() }
        assertEquals(listOf("橘猫午睡"), titles(collected))
        val praise = { collected.getChildAt(0).findViewById<TextView>(R.id.tv_praise_count).text.toString() }
        // Starts at 0, so the later 1 can only come from the like.
        assertEquals("0", praise())
        // a like on the detail screen reaches the collection list (LikeEvent)
        val detail = launch(WallpaperDetailActivity::class.java, Intent().putExtra("wallpaper_id", 3))
        waitFor("detail") { detail.mWallpaperName.text.toString() == "橘猫午睡" }
        detail.mLikeImg.performClick()
        waitFor("like event") { praise() == "1" }
        // The like also reached the server: user 1 is in wallpaper 3's likes.
        assertTrue(1 in server.store().wallpapers.first { it.id == 3 }.likes)
    }

    @Test
    fun stillPagesShowAuditStatesDeleteAndCollectedItemOpensAsCollected() {
        login("u10001")
        SharedPreferenceUtil.downloadWallpaper = ""
        val (main, five) = openMyPage()
        five.mDslTab.getChildAt(1).performClick()
        idle()
        // Page 1 of the view pager holds the still-image list; the type argument of 1 picks that
        // fragment out among the upload fragments.
        fragment<MyWallpaperFragment>(main).mViewPager.currentItem = 1
        idle()
        val still = main.supportFragmentManager.fragments.filterIsInstance<UploadWallpaperFragment>()
            .first { it.requireArguments().getInt("type") == 1 }.mRecyclerView
        waitFor("still") { titles(still).size == 2 }
        // Rows are keyed by title so the checks do not depend on the order the server returns.
        val rows = (0 until 2).map { still.getChildAt(it) }.associateBy { it.findViewById<TextView>(R.id.tv_wallpaper_title).text.toString() }
        // 雪山日出 approved: deletable, no badge; 夜晚城市 in review: badge, not deletable
        assertEquals(listOf(false, true), listOf(R.id.iv_sh_status, R.id.tv_delete).map { shown(rows["雪山日出"]!!, it) })
        assertEquals(listOf(true, false, false), listOf(R.id.iv_sh_status, R.id.tv_delete, R.id.tv_fail_reason).map { shown(rows["夜晚城市"]!!, it) })
        // delete: cancel sends nothing; OK removes 雪山日出 from the list and from the server
        rows["雪山日出"]!!.findViewById<View>(R.id.tv_delete).performClick()
        // popupButton reads the last shown dialog, which is this delete confirmation.
        popupButton(R.id.cancel_tv).performClick()
        idle()
        assertTrue(server.requests().none { it.startsWith("DELETE") })
        rows["雪山日出"]!!.findViewById<View>(R.id.tv_delete).performClick()
        popupButton(R.id.ok_tv).performClick()
        waitFor("deleted") { titles(still) == listOf("夜晚城市") }
        assertTrue(server.store().wallpapers.none { it.title == "雪山日出" })

        five.mDslTab.getChildAt(3).performClick()
        idle()
        val collected = fragment<CollectWallpaperFragment>(main).mRecyclerView
        waitFor("collections") { titles(collected).isNotEmpty() }
        collected.getChildAt(0).performClick()
        val list = next<WallpaperListActivity>(main)
        idle(100)
        val item = list.rvWallpaper.getChildAt(0)
        // The list opened from a collection shows the wallpaper as already collected, so
        // collect_img is selected.
        assertTrue(item.findViewById<View>(R.id.collect_img).isSelected)
        assertTrue(shown(item, R.id.wallpaper_img))
    }
}
