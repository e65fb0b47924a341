/*
 * Covers app start and an expired session. The first test declines the agreement dialog, then
 * saves a seeded login and goes through SplashActivity into MainActivity. After accepting, the
 * profile tab shows the user fetched from the StubServer, the token has been refreshed, and an
 * update dialog follows. The second test checks that a rejected refresh clears the saved login and
 * opens the login page.
 */
package com.dalsarix.desk

import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.activity.LoginActivity
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.SplashActivity
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.fragment.HomeFiveFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LaunchTest : AppTest() {

    /**
     * Returns the last showing dialog that contains the given view, or null. Looking up a view id
     * tells the agreement, update and other dialogs apart.
     */
    private fun shown(id: Int) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    @Test
    fun launchAgreesRefreshesAndShowsProfile() {
        // Declining the first-launch agreement leaves the app and asks again next time.
        SharedPreferenceUtil.token = ""
        SharedPreferenceUtil.isFirstShowUserAgreeDialog = true
        val declined = launch(MainActivity::class.java)
        shown(R.id.cancel_tv)!!.findViewById<View>(R.id.cancel_tv).performClick()
        assertTrue(declined.isFinishing)
        assertTrue(SharedPreferenceUtil.isFirstShowUserAgreeDialog)

        login("u10001")
        // The saved user is emptied, so the phone number found later must have been saved during
        // this run.
        SharedPreferenceUtil.user = ""
        val oldRefresh = GsonUtils.fromJson(SharedPreferenceUtil.token, TokenBean::class.java).refreshToken
        val splash = launch(SplashActivity::class.java)
        // 2100 ms of looper time covers the splash delay, after which the splash has finished and
        // started MainActivity.
        idle(2100)
        assertTrue(splash.isFinishing)
        val main = next<MainActivity>(splash)
        shown(R.id.ok_tv)!!.findViewById<View>(R.id.ok_tv).performClick()
        assertFalse(SharedPreferenceUtil.isFirstShowUserAgreeDialog)
        main.findViewById<View>(R.id.tab_five).performClick()
        idle()
        val five = main.supportFragmentManager.findFragmentByTag("tab4") as HomeFiveFragment
        waitFor("profile in header") { five.mNameTv.text.toString() == "小鹿" }
        assertTrue(SharedPreferenceUtil.user.contains("13800138000"))
        // The token was refreshed: the old refresh token is spent, the new one is saved.
        val saved = GsonUtils.fromJson(SharedPreferenceUtil.token, TokenBean::class.java)
        assertFalse(server.store().refreshTokens.containsKey(oldRefresh))
        // tokens maps each live token to a user id; the newly saved token must map to 1.
        assertEquals(1, server.store().tokens[saved.token])
        // The automatic update check found 9.9.0 and shows the update dialog.
        waitFor("update dialog") { shown(R.id.content_tv) != null }
    }

    /** A 401 reply (stale refresh token) logs out and opens the login page. */
    @Test
    fun expiredLoginLogsOut() {
        SharedPreferenceUtil.isFirstShowUserAgreeDialog = false
        // The StubServer does not know these tokens, so the refresh at launch is rejected.
        SharedPreferenceUtil.token = """{"token":"gone","refresh_token":"gone"}"""
        SharedPreferenceUtil.user = """{"user_info":{"nickname":"old"}}"""
        val main = launch(MainActivity::class.java)
        waitFor("logout") { SharedPreferenceUtil.token.isEmpty() }
        assertEquals("", SharedPreferenceUtil.user)
        assertFalse(main.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertNotNull(server.requests().lastOrNull { it.startsWith("GET /api/refresh") })
    }
}
