package com.dalsarix.desk

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.service.wallpaper.WallpaperService
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.common.VideoWallpaper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import java.io.File

class VideoWallpaperTest : AppTest() {

    @Test
    fun enginePlaysTheSetVideoAndBroadcastsChangeItsVolume() {
        val app = RuntimeEnvironment.getApplication()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // the manifest offers the service to the live-wallpaper picker, guarded by BIND_WALLPAPER
        val found = app.packageManager.queryIntentServices(
            Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.packageName), PackageManager.GET_META_DATA).single().serviceInfo
        assertEquals(VideoWallpaper::class.java.name, found.name)
        assertEquals(Manifest.permission.BIND_WALLPAPER, found.permission)
        assertNotNull(found.metaData.get(WallpaperService.SERVICE_META_DATA))

        val service = Robolectric.buildService(VideoWallpaper::class.java).create().get()
        // a surface before any video was chosen is refused
        val path = VideoWallpaper::class.java.getDeclaredField("videoPath").apply { isAccessible = true }
        path.set(null, null)
        SharedPreferenceUtil.videoWallpaper = ""
        val early = service.onCreateEngine()
        assertTrue(runCatching { early.onSurfaceCreated(early.surfaceHolder) }.exceptionOrNull() is NullPointerException)
        assertTrue(players.isEmpty())

        val video = File(app.filesDir, "5_wp5.mp4").apply { writeBytes(byteArrayOf(0, 0, 0, 0x18)) }
        // as set-wallpaper does it, from a screen
        VideoWallpaper().setVideoWallpaper(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(), video.path)
        val engine = service.onCreateEngine()
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        idle()
        val player = players.single()
        assertEquals(DataSource.toDataSource(video.path), player.dataSource)
        assertEquals(State.STARTED, player.state)
        assertEquals(0f, player.leftVolume, 0f)

        VideoWallpaper.sendUnmuteBroadcast(app)
        idle()
        assertEquals(1f, player.leftVolume, 0f); assertEquals(1f, player.rightVolume, 0f)
        VideoWallpaper.sendMuteBroadcast(app)
        idle()
        assertEquals(0f, player.leftVolume, 0f)

        engine.onVisibilityChanged(false)
        assertEquals(State.PAUSED, player.state)
        engine.onVisibilityChanged(true)
        assertEquals(State.STARTED, player.state)
        engine.onSurfaceDestroyed(engine.surfaceHolder)
        assertEquals(State.END, player.state)
        // hidden with no surface: nothing to pause
        engine.onVisibilityChanged(false)
        // once destroyed the engine no longer listens
        engine.onDestroy()
        VideoWallpaper.sendUnmuteBroadcast(app)
        idle()

        // After a restart (the path in memory lost) the system's new engine plays the video that was set.
        path.set(null, null)
        val restarted = service.onCreateEngine()
        restarted.onSurfaceCreated(restarted.surfaceHolder)
        idle()
        assertEquals(DataSource.toDataSource(video.path), players.last().dataSource)
        assertEquals(State.STARTED, players.last().state)
    }
}
