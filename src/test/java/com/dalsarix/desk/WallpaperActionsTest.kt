package com.dalsarix.desk

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dalsarix.desk.activity.CateWallpaperActivity
import com.dalsarix.desk.activity.LoginActivity
import com.dalsarix.desk.activity.OtherUserInfoActivity
import com.dalsarix.desk.activity.WallpaperDetailActivity
import com.dalsarix.desk.activity.WallpaperListActivity
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.common.VideoWallpaper
import com.dalsarix.desk.fragment.WallpaperCategoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

class WallpaperActionsTest : AppTest() {

    @Before
    fun media() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

    private fun wp(id: Int) = server.store().wallpapers.first { it.id == id }

    /** As a user gets there: the tag page 星空 (dynamic), its first wallpaper 流星雨 (id 5) tapped. */
    private fun openList(): WallpaperListActivity {
        val cate = launch(CateWallpaperActivity::class.java, Intent().putExtra("title", "星空").putExtra("tag_id", 1))
        val rv = fragment<WallpaperCategoryFragment>(cate).mRecyclerView
        waitFor("tag page") { rv.childCount > 0 }
        rv.getChildAt(0).performClick()
        return next<WallpaperListActivity>(cate).also { idle(100) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun listCollectsSetsVideoWallpaperAndOpensAuthor() {
        login("u10001")
        SharedPreferenceUtil.downloadWallpaper = ""
        val list = openList()
        val item = list.rvWallpaper.getChildAt(0)
        assertEquals("流星雨", text(item, R.id.wallpaper_name))
        assertEquals("1", text(item, R.id.collect_tv))
        item.findViewById<View>(R.id.collect_img).performClick()
        waitFor("collected") { text(item, R.id.collect_tv) == "2" }
        assertTrue(item.findViewById<View>(R.id.collect_img).isSelected)
        assertTrue(1 in wp(5).collects)

        // a second tap on "set" right after the first is dropped (one download)
        val set = item.findViewById<View>(R.id.set_wallpaper_tv)
        set.performClick(); set.performClick()
        waitFor("set") { toast() == "设置成功" }
        assertEquals(1, server.store().downloads.count { it.wallpaper_id == 5 && it.user_id == 1 })
        val chooser = shadowOf(list).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.action)
        assertEquals(VideoWallpaper::class.java.name,
            chooser.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!.className)
        assertTrue(File(VideoWallpaper.getVideoPath()).length() > 0)
        assertTrue(SharedPreferenceUtil.downloadWallpaper.contains("\"id\":5"))

        item.findViewById<View>(R.id.author_head).performClick()
        val author = shadowOf(list).nextStartedActivity
        assertEquals(OtherUserInfoActivity::class.java.name, author.component!!.className)
        assertEquals("u10003", author.getStringExtra("uid"))
    }

    @Test
    fun likeThenUnlikeRestoresCountAndStaticWallpaperIsSet() {
        login("u10001")
        val list = openList()
        val item = list.rvWallpaper.getChildAt(0)
        val like = item.findViewById<View>(R.id.like_img)
        assertEquals("2", text(item, R.id.like_tv))
        assertTrue(like.isSelected)
        like.performClick()
        waitFor("unliked") { text(item, R.id.like_tv) == "1" }
        assertFalse(like.isSelected || 1 in wp(5).likes)
        like.performClick()
        waitFor("liked again") { text(item, R.id.like_tv) == "2" }
        assertTrue(like.isSelected && 1 in wp(5).likes)

        val detail = launch(WallpaperDetailActivity::class.java, Intent().putExtra("wallpaper_id", 1))
        waitFor("detail") { detail.mWallpaperName.text.toString() == "银河之下" }
        assertEquals("1", detail.mCollectTv.text.toString())
        detail.mCollectImg.performClick()
        waitFor("detail collect") { detail.mCollectTv.text.toString() == "2" }
        assertTrue(1 in wp(1).collects)
        detail.mSetWallpaperTv.performClick()
        waitFor("static set") { toast() == "设置成功" }
        assertNotNull(shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun failuresLeaveCountsAndRecordsAlone() {
        // own wallpaper still under audit opens through the own-detail request
        login("u10001")
        val own = launch(WallpaperDetailActivity::class.java, Intent().putExtra("wallpaper_id", 8).putExtra("isOwn", true))
        waitFor("own detail") { own.mWallpaperName.text.toString() == "海浪" }

        // a download whose file is gone: "下载失败", nothing recorded
        SharedPreferenceUtil.downloadWallpaper = ""
        val file = server.store().files.remove("files/wp8.mp4")
        try {
            own.mSetWallpaperTv.performClick()
            waitFor("failed") { toast() == "下载失败" }
            assertEquals("", SharedPreferenceUtil.downloadWallpaper)
        } finally {
            server.store().files["files/wp8.mp4"] = file
        }

        // logged out, a like is refused by the server: count and store unchanged, login opens
        SharedPreferenceUtil.token = ""
        val detail = launch(WallpaperDetailActivity::class.java, Intent().putExtra("wallpaper_id", 3))
        waitFor("detail") { detail.mWallpaperName.text.toString() == "橘猫午睡" }
        detail.mLikeImg.performClick()
        waitFor("login") { shadowOf(detail).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertEquals("0", detail.mLikeTv.text.toString())
        assertTrue(wp(3).likes.isEmpty())
    }
}
