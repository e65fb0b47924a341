/*
 * Checks profile editing from the main screen's fifth tab: nickname, introduction and avatar
 * changes must reach the stub server's store and every screen showing them. editField plays the
 * round trip of an editor started for a result. It keeps the pending request, drives the editor,
 * then hands the editor's result code and intent back to EditInfoActivity through receiveResult.
 * The main screen is built with an ActivityController so that it can be paused, resumed and
 * recreated between steps. A second test runs the nickname checks one by one on a directly
 * launched editor.
 */
package com.dalsarix.desk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.dalsarix.desk.activity.EditInfoActivity
import com.dalsarix.desk.activity.EditNickNameActivity
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.fragment.HomeFiveFragment
import com.dalsarix.desk.widget.NoMenuEditText
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class ProfileTest : AppTest() {

    private fun user(uid: String) = server.store().users.first { it.uid == uid }

    /**
     * Tests compare this count before and after to prove a refused edit sent nothing.
     */
    private fun profilePuts() = server.requests().count { it.startsWith("PUT /api/profile") }

    /** Opens the editor [row] leads to, saves [text] there and hands its result back to [edit]. */
    private fun editField(edit: EditInfoActivity, row: Int, field: Int, text: String) {
        edit.findViewById<View>(row).performClick()
        // Peeking leaves the started activity for next() below; receiveResult later needs this
        // same intent.
        val request = shadowOf(edit).peekNextStartedActivityForResult().intent
        val editor = next<Activity>(edit)
        editor.findViewById<NoMenuEditText>(field).setText(text)
        editor.findViewById<View>(R.id.tv_save).performClick()
        waitFor("saved") { editor.isFinishing }
        shadowOf(edit).receiveResult(request, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
    }

    @Test
    fun editProfile() {
        SharedPreferenceUtil.isFirstShowUserAgreeDialog = false
        SharedPreferenceUtil.user = ""
        login("u10003")
        // Built directly rather than launched, so the controller stays at hand for pause, resume
        // and recreate later.
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        main.findViewById<View>(R.id.tab_five).performClick()
        idle()
        // Fragments are tagged by tab index, so the fifth tab is "tab4".
        val five = main.supportFragmentManager.findFragmentByTag("tab4") as HomeFiveFragment
        waitFor("header") { five.mNameTv.text.toString() == "Luna" }
        five.mEditTv.performClick()
        val edit = next<EditInfoActivity>(main)
        val name = edit.findViewById<TextView>(R.id.nickname_tv)
        assertEquals("Luna", name.text.toString())

        // An empty nickname is refused and nothing is sent.
        val puts = profilePuts()
        edit.findViewById<View>(R.id.ll_nickname).performClick()
        val nick = next<EditNickNameActivity>(edit)
        // Two spaces count as empty, so the nickname is trimmed before the emptiness check.
        nick.findViewById<NoMenuEditText>(R.id.et_nick_name).setText("  ")
        nick.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("请输入昵称", toast())
        assertEquals(puts, profilePuts())

        editField(edit, R.id.ll_nickname, R.id.et_nick_name, "月亮Luna")
        assertEquals("月亮Luna", user("u10003").nickname)
        assertEquals("月亮Luna", name.text.toString())
        // Surrounding spaces are trimmed before saving, as the stored value below shows.
        editField(edit, R.id.ll_introduction, R.id.et_introduction, " 看海的人 ")
        assertEquals("看海的人", user("u10003").introduction)
        assertEquals("看海的人", edit.findViewById<TextView>(R.id.introduction_tv).text.toString())

        // The avatar: the picked image is uploaded, then saved as the profile's avatar and shown.
        val picked = File(edit.cacheDir, "picked.png").apply { writeBytes(server.store().files["files/avatar1.png"]!!) }
        edit.findViewById<View>(R.id.ll_avatar).performClick()
        val pick = shadowOf(edit).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitFor("avatar saved") { user("u10003").avatar.contains("/files/up_avatar_") }
        // The saved avatar is a full server URL, so cutting the base address and its slash leaves
        // the store's file key.
        val path = user("u10003").avatar.substringAfter(server.baseUrl() + "/")
        assertArrayEquals(picked.readBytes(), server.store().files[path])
        // Both the GET of the saved path and a set drawable are awaited, so the image shown is the
        // one fetched from the server.
        waitFor("avatar shown") { server.requests().contains("GET /$path") && edit.findViewById<android.widget.ImageView>(R.id.head_img).drawable != null }

        // Back on the main screen the header shows the saved profile.
        edit.finish()
        // The header is checked only after pause and resume, which is when it must show the
        // profile saved meanwhile.
        mainController.pause().resume()
        assertEquals("月亮Luna", five.mNameTv.text.toString())
        assertEquals("看海的人", five.mInfoTv.text.toString())
        // The locally cached user must carry the same avatar URL as the server.
        assertEquals(user("u10003").avatar, app.core.common.util.UserManager.getUserBean()!!.userInfo!!.avatar)

        // A cleared introduction leaves the header too.
        five.mEditTv.performClick()
        // next(main) picks up the editor that the header's edit button just started.
        editField(next(main), R.id.ll_introduction, R.id.et_introduction, "")
        mainController.pause().resume()
        // An empty introduction is saved as empty, and the header shows it as empty.
        assertEquals("", five.mInfoTv.text.toString())

        // Recreated (e.g. rotated), the main screen and the header take back their restored pages.
        val rotated = mainController.recreate().get()
        // Exactly one "tab0" fragment after recreate means the restored fragment is reused rather
        // than added a second time; the same holds for "lw" inside tab4.
        assertEquals(1, rotated.supportFragmentManager.fragments.count { it.tag == "tab0" })
        val rotatedFive = rotated.supportFragmentManager.findFragmentByTag("tab4") as HomeFiveFragment
        assertEquals(1, rotatedFive.childFragmentManager.fragments.count { it.tag == "lw" })
    }

    /** The nickname rules: symbols and more than 10 characters are refused; 10 letters or Chinese pass. */
    @Test
    fun nicknameRules() {
        login("u10002")
        SharedPreferenceUtil.user = """{"user_info":{"uid":"u10002","nickname":"星河"}}"""
        val nick = launch(EditNickNameActivity::class.java, Intent().putExtra("nickname", "星河"))
        val field = nick.findViewById<NoMenuEditText>(R.id.et_nick_name)
        val puts = profilePuts()
        // "!" and the space count as symbols, and "abcdefghijk" is 11 letters, one over the limit.
        for ((text, refusal) in listOf("星河!" to "不能输入特殊符号", "a b" to "不能输入特殊符号", "abcdefghijk" to "昵称过长")) {
            field.setText(text)
            nick.findViewById<View>(R.id.tv_save).performClick()
            // The input is the assertion message, so a failure names the case.
            assertEquals(text, refusal, toast())
        }
        assertEquals(puts, profilePuts())
        assertFalse(nick.isFinishing)
        // 2 Chinese characters plus 8 letters make exactly 10, the largest length allowed.
        field.setText("星河abcdefgh")
        nick.findViewById<View>(R.id.tv_save).performClick()
        waitFor("10 characters saved") { nick.isFinishing }
        assertEquals("星河abcdefgh", user("u10002").nickname)
        // The saved nickname also goes back to the caller in the result's "name" extra.
        assertEquals("星河abcdefgh", shadowOf(nick).resultIntent.getStringExtra("name"))
    }
}
