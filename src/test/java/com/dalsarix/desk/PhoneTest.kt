/*
 * Covers binding a first phone number and then replacing it, using the SMS codes that the stub
 * server records per number and action. The test starts logged in as u10002 with an empty cached
 * user, so the settings account entry opens BindPhoneActivity to bind a number. Once the cached
 * user JSON carries a mobile, the same entry opens it to verify the old number, and success there
 * hands a server key to ChangePhoneActivity. EditInfoActivity is launched first and kept, so its
 * mobile label shows whether each new number reaches a screen that is already open.
 */
package com.dalsarix.desk

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalsarix.desk.activity.BindPhoneActivity
import com.dalsarix.desk.activity.ChangePhoneActivity
import com.dalsarix.desk.activity.EditInfoActivity
import com.dalsarix.desk.activity.SettingActivity
import com.dalsarix.desk.common.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneTest : AppTest() {

    private fun user2() = server.store().users.first { it.uid == "u10002" }

    /** Types the number, asks for the code of [action] and submits it, as the user reads it from the phone. */
    private fun enterAndSubmit(screen: android.app.Activity, mobile: String, action: String) {
        screen.findViewById<EditText>(R.id.phone_et).setText(mobile)
        screen.findViewById<View>(R.id.get_code_tv).performClick()
        // Both the recorded code and the success toast are awaited, so the code is read only after
        // the send finished; codes are looked up by number and action together.
        waitFor("code for $action") { server.smsCode(mobile, action) != null && toast() == "发送验证码成功" }
        screen.findViewById<EditText>(R.id.code_et).setText(server.smsCode(mobile, action))
        screen.findViewById<View>(R.id.login_tv).performClick()
    }

    @Test
    fun bindThenChangePhone() {
        login("u10002")
        // Emptying the saved user JSON leaves no local mobile, which the first account click below
        // relies on; the server-side user is untouched.
        SharedPreferenceUtil.user = ""
        val edit = launch(EditInfoActivity::class.java)
        val shownMobile = edit.findViewById<TextView>(R.id.mobile_tv)
        val setting = launch(SettingActivity::class.java)
        // No number bound yet: the account entry binds one.
        setting.findViewById<View>(R.id.ll_account_manager).performClick()
        val bind = next<BindPhoneActivity>(setting)
        assertEquals("绑定手机号", bind.findViewById<TextView>(R.id.tv_bind_title).text.toString())
        // An 11-digit number that is no mobile number is refused before any request.
        bind.findViewById<EditText>(R.id.phone_et).setText("23700137000")
        bind.findViewById<View>(R.id.get_code_tv).performClick()
        assertEquals("手机号码不正确，请重新输入", toast())
        assertFalse(server.requests().any { it.contains("/api/sendCode") })
        // The code typed before the number: submit comes on once both are filled.
        bind.findViewById<EditText>(R.id.phone_et).setText("")
        bind.findViewById<EditText>(R.id.code_et).setText("0000")
        bind.findViewById<EditText>(R.id.phone_et).setText("13700137000")
        // The phone is filled last, so this shows that enabling reacts to the phone field as well
        // as to the code field.
        assertTrue(bind.findViewById<View>(R.id.login_tv).isEnabled)
        enterAndSubmit(bind, "13700137000", "BIND_MOBILE")
        waitFor("bound") { bind.isFinishing }
        assertEquals("13700137000", user2().mobile)
        // shownMobile belongs to the EditInfoActivity opened before settings, so the bound number
        // must reach a screen further back.
        assertEquals("13700137000", shownMobile.text.toString())

        // With a bound number: verify it (UNBIND_MOBILE gives a key), then change it.
        SharedPreferenceUtil.user = """{"user_info":{"uid":"u10002","mobile":"13700137000"}}"""
        setting.findViewById<View>(R.id.ll_account_manager).performClick()
        val verify = next<BindPhoneActivity>(setting)
        assertFalse(verify.findViewById<EditText>(R.id.phone_et).isEnabled)
        verify.findViewById<View>(R.id.get_code_tv).performClick()
        waitFor("old number's code") { server.smsCode("13700137000", "UNBIND_MOBILE") != null }
        verify.findViewById<EditText>(R.id.code_et).setText(server.smsCode("13700137000", "UNBIND_MOBILE"))
        verify.findViewById<View>(R.id.login_tv).performClick()
        waitFor("verified") { verify.isFinishing }
        val change = next<ChangePhoneActivity>(verify)
        // The key in the intent must be one the server stored in changeKeys during verification.
        assertTrue(server.store().changeKeys.containsKey(change.intent.getStringExtra("key")))
        // The new number's code is asked for under BIND_MOBILE, the same action as a first bind.
        enterAndSubmit(change, "13600136000", "BIND_MOBILE")
        waitFor("changed") { change.isFinishing }
        assertEquals("13600136000", user2().mobile)
        assertEquals("13600136000", shownMobile.text.toString())
    }
}
