/*
 * Covers the login paths, each starting logged out. Phone login enables its buttons only for an
 * 11-digit number, sends a code, rejects a wrong code with the server's message, then saves token
 * and profile and closes both login screens. Third-party login sends nothing until the share SDK's
 * test result supplies an access token. WeChat's reply, handled by WXEntryActivity, logs in on OK
 * and only toasts on cancel.
 */
package com.dalsarix.desk

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.activity.LoginActivity
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.PhoneLoginActivity
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class LoginTest : AppTest() {

    @Before
    fun loggedOut() {
        SharedPreferenceUtil.token = ""
        SharedPreferenceUtil.user = ""
        SharedPreferenceUtil.isFirstShowUserAgreeDialog = false
    }

    /**
     * Returns the user id the StubServer holds for the saved token, parsed from the token's JSON.
     */
    private fun savedUser() = server.store().tokens[GsonUtils.fromJson(SharedPreferenceUtil.token, TokenBean::class.java).token]

    @Test
    fun phoneLogin() {
        // MainActivity is launched first so the test can check that it survives while both login
        // screens finish.
        val main = launch(MainActivity::class.java)
        val login = launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.phone_login_tv).performClick()
        val phone = next<PhoneLoginActivity>(login)
        val getCode = phone.findViewById<TextView>(R.id.get_code_tv)
        val submit = phone.findViewById<TextView>(R.id.login_tv)
        // A 10-digit number leaves both buttons disabled.
        phone.findViewById<EditText>(R.id.phone_et).setText("1390013900")
        phone.findViewById<EditText>(R.id.code_et).setText("123456")
        assertFalse(getCode.isEnabled || submit.isEnabled)
        phone.findViewById<EditText>(R.id.phone_et).setText("13900139000")
        getCode.performClick()
        waitFor("code sent") { toast() == "发送验证码成功" }
        assertFalse(getCode.isEnabled)
        assertTrue(getCode.text.contains("60"))
        // Reads back the code the StubServer issued for this number and purpose, so the test needs
        // no fixed code.
        val code = server.smsCode("13900139000", "USER_LOGIN")
        // A wrong code: the server's message is shown and nothing is saved (ApiException).
        phone.findViewById<EditText>(R.id.code_et).setText(if (code == "111111") "222222" else "111111")
        submit.performClick()
        waitFor("wrong code toast") { toast() == "验证码错误" }
        assertEquals("", SharedPreferenceUtil.token)
        phone.findViewById<EditText>(R.id.code_et).setText(code)
        submit.performClick()
        waitFor("profile after login") { SharedPreferenceUtil.user.contains("13900139000") }
        assertEquals("13900139000", server.store().users.first { it.id == savedUser() }.mobile)
        assertTrue(phone.isFinishing && login.isFinishing && !main.isFinishing)
    }

    @Test
    fun thirdPartyLogin() {
        val login = launch(LoginActivity::class.java)
        // Without a sign-in result the stand-in refuses: nothing is sent.
        login.findViewById<View>(R.id.wx_tv).performClick()
        idle()
        assertFalse(server.requests().any { it.contains("/api/thirdLogin") })
        // Set just before the QQ tap and cleared in finally, so no other test gets this sign-in
        // result.
        UMShareAPI.setTestResult(SHARE_MEDIA.QQ, mapOf("accessToken" to "qq-open-1"))
        try {
            login.findViewById<View>(R.id.qq_tv).performClick()
            waitFor("qq login") { SharedPreferenceUtil.token.isNotEmpty() }
        } finally {
            UMShareAPI.setTestResult(SHARE_MEDIA.QQ, null)
        }
        // The new user's oauth list pairs the platform with the access token the sign-in returned.
        assertTrue(server.store().users.first { it.id == savedUser() }.oauth.contains("qq_app:qq-open-1"))
        assertTrue(login.isFinishing)

        // WeChat's reply reaches WXEntryActivity; a cancel is only a toast, an OK logs in.
        SharedPreferenceUtil.token = ""
        val secondLogin = launch(LoginActivity::class.java)
        // Only created, not resumed: the test calls onResp on it directly with the auth reply.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        idle()
        assertEquals("用户取消授权", toast())
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1" })
        waitFor("wx login") { SharedPreferenceUtil.token.isNotEmpty() }
        assertTrue(server.store().users.first { it.id == savedUser() }.oauth.contains("weixin_app:wx-code-1"))
        assertTrue(entry.isFinishing && secondLogin.isFinishing)
    }
}
