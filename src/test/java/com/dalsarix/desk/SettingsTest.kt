/*
 * Runs the settings flows against the stub server: the login gate on the gear, the about screen's
 * version check, feedback checks and sending, logout, and a wallpaper report. Changes to
 * store().version are undone in finally blocks, because that object is shared state and later
 * steps expect it at 9.9.0. Refusals are proved by counting POST /api/feedback requests before and
 * after. What was sent is read from the last stored feedback map. updateDialogShown finds the
 * update dialog by its content_tv view among all dialogs shown so far.
 */
package com.dalsarix.desk

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalsarix.desk.activity.AbountUsActivity
import com.dalsarix.desk.activity.FeedbackActivity
import com.dalsarix.desk.activity.LoginActivity
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.ReportActivity
import com.dalsarix.desk.activity.SettingActivity
import com.dalsarix.desk.activity.WallpaperDetailActivity
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.fragment.HomeFiveFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingsTest : AppTest() {

    private fun feedbackPosts() = server.requests().count { it.startsWith("POST /api/feedback") }

    /**
     * Robolectric keeps dismissed dialogs in this list, so isShowing is checked as well.
     */
    private fun updateDialogShown() = ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.content_tv) != null }

    @Test
    fun settingsAboutFeedbackLogout() {
        SharedPreferenceUtil.isFirstShowUserAgreeDialog = false
        SharedPreferenceUtil.user = ""
        // Logged out (nothing saved, or the "null" a login without data leaves): the gear opens the login page.
        SharedPreferenceUtil.token = "null"
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tab_five).performClick()
        idle()
        val five = main.supportFragmentManager.findFragmentByTag("tab4") as HomeFiveFragment
        five.mSettingImg.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Once logged in, the same gear opens settings.
        login("u10001")
        five.mSettingImg.performClick()
        val setting = next<SettingActivity>(main)

        // About: the version label, and a manual check that finds 9.9.0, then none once the server has no newer one.
        setting.findViewById<View>(R.id.ll_about_us).performClick()
        val about = next<AbountUsActivity>(setting)
        assertEquals("1.0", about.findViewById<TextView>(R.id.tv_version_name).text.toString())
        // Earlier dialogs are dismissed so that updateDialogShown reflects only the dialog this
        // check opens.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        about.findViewById<View>(R.id.ll_version_check).performClick()
        waitFor("update dialog") { updateDialogShown() }
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        val version = server.store().version
        // 0.9 is older than the installed 1.0, so the check ends in the no-new-version toast.
        version.addProperty("version", "0.9")
        try {
            about.findViewById<View>(R.id.ll_version_check).performClick()
            waitFor("no new version") { toast() == "当前已是最新版本" }
        } finally {
            version.addProperty("version", "9.9.0")
        }
        assertFalse(updateDialogShown())
        // Versions compare number by number: 10.0 is newer than an installed 9.9.0.
        shadowOf(setting.packageManager).getInternalMutablePackageInfo(setting.packageName).versionName = "9.9.0"
        version.addProperty("version", "10.0")
        try {
            about.findViewById<View>(R.id.ll_version_check).performClick()
            waitFor("update dialog") { updateDialogShown() }
        } finally {
            version.addProperty("version", "9.9.0")
        }
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }

        // Feedback: each unmet field is refused without a request, then it is sent.
        setting.findViewById<View>(R.id.ll_feedback).performClick()
        val feedback = next<FeedbackActivity>(setting)
        val submit = feedback.findViewById<View>(R.id.ll_submit)
        val posts = feedbackPosts()
        submit.performClick()
        // Each click fixes one field, and the refusals come in field order: type, then
        // description, then phone.
        assertEquals("请选择反馈类型", toast())
        feedback.findViewById<RecyclerView>(R.id.rv_style).itemAt(1).performClick()
        submit.performClick()
        assertEquals("请输入问题描述", toast())
        feedback.findViewById<EditText>(R.id.et_question).setText("壁纸加载慢")
        // Ten digits, one short of a mobile number.
        feedback.findViewById<EditText>(R.id.et_mobile).setText("1380013800")
        submit.performClick()
        assertEquals("请输入正确的手机号", toast())
        assertEquals(posts, feedbackPosts())
        feedback.findViewById<EditText>(R.id.et_mobile).setText("13800138000")
        submit.performClick()
        waitFor("feedback sent") { feedback.isFinishing }
        assertEquals("反馈成功", toast())
        val sent = server.store().feedback.last()
        // The style row at index 1 is sent as the title, and from_type is "other" for plain
        // feedback.
        assertEquals(listOf("other", "壁纸问题", "壁纸加载慢", "13800138000", "1"),
            listOf(sent["from_type"], sent["title"], sent["desc"], sent["contact"], sent["user_id"]))

        // Logout clears token and user and restarts on a fresh main screen.
        setting.findViewById<View>(R.id.exit_login_tv).performClick()
        assertEquals("", SharedPreferenceUtil.token)
        assertEquals("", SharedPreferenceUtil.user)
        // Logout restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK, so the old task is dropped.
        val restart = shadowOf(setting).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun reportWallpaper() {
        login("u10002")
        // The wallpaper id later appears as the report's from_id "2".
        val detail = launch(WallpaperDetailActivity::class.java, Intent().putExtra("wallpaper_id", 2))
        detail.findViewById<View>(R.id.iv_report).performClick()
        val report = next<ReportActivity>(detail)
        val posts = feedbackPosts()
        // No reason chosen: refused, nothing sent.
        report.findViewById<EditText>(R.id.et_question).setText("标题党")
        report.findViewById<View>(R.id.ll_submit).performClick()
        assertEquals("请选择类型", toast())
        assertEquals(posts, feedbackPosts())
        // The style row at index 2 becomes the report's title.
        report.findViewById<RecyclerView>(R.id.rv_style).itemAt(2).performClick()
        report.findViewById<View>(R.id.ll_submit).performClick()
        waitFor("report sent") { report.isFinishing }
        assertEquals("举报成功", toast())
        val sent = server.store().feedback.last()
        // A report is stored as feedback with from_type "wallpaper", unlike the "other" of plain
        // feedback.
        assertEquals(listOf("wallpaper", "2", "低俗", "标题党", "2"),
            listOf(sent["from_type"], sent["from_id"], sent["title"], sent["desc"], sent["user_id"]))
    }
}
