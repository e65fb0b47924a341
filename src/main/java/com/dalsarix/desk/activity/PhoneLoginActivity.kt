/*
 * Signs a user in with a phone number and an SMS code. One TextWatcher on both fields enables the
 * code button once the number has 11 characters, and the login button once a code is typed as
 * well. After a successful send, updateSendCode starts a main-thread Handler countdown that keeps
 * the code button disabled and relabelled every second; the watcher checks for a pending tick so
 * typing cannot re-enable it early. Both buttons recheck the number with RegexUtils before calling
 * ApiClient.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import app.api.ApiClient
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.dalsarix.desk.R
import com.dalsarix.desk.http.ResponseItem
import com.google.gson.JsonObject

class PhoneLoginActivity : BaseActivity() {
    private lateinit var mPhoneEt: EditText
    private lateinit var mCodeEt: EditText
    private lateinit var mGetCodeTv: TextView
    private lateinit var mLoginTv: TextView
    /**
     * Seconds left before another code may be requested; reset to 60 for each successful send.
     */
    private var count = 60

    override val layoutResId: Int
        get() = R.layout.activity_phone_login

    override fun initData() {
        setUpToolbar("手机号登录", true)
        mPhoneEt = findViewById(R.id.phone_et)
        mCodeEt = findViewById(R.id.code_et)
        mGetCodeTv = findViewById(R.id.get_code_tv)
        mLoginTv = findViewById(R.id.login_tv)
        // Both stay disabled until the watchers see an 11-digit number (and a code).
        mGetCodeTv.isEnabled = false
        mLoginTv.isEnabled = false
    }

    override fun applyEvent() {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only the length is checked here; the pattern check happens on click.
                val phoneReady = mPhoneEt.text.length == 11
                // During the countdown the code button stays locked.
                if (!mHandler.hasMessages(SEND_AUTH_CODE)) {
                    mGetCodeTv.isEnabled = phoneReady
                    mGetCodeTv.setTextColor(resources.getColor(if (phoneReady) R.color.red else R.color.gray))
                }
                mLoginTv.isEnabled = phoneReady && !TextUtils.isEmpty(mCodeEt.text)
            }
        }
        mPhoneEt.addTextChangedListener(watcher)
        mCodeEt.addTextChangedListener(watcher)
        mGetCodeTv.setOnClickListener {
            if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
                showToast("手机号码不正确，请重新输入")
                return@setOnClickListener
            }
            ApiClient.sendCodeWithAction(this, mPhoneEt.text.toString(), REQUEST_AUTH_CODE, "USER_LOGIN")
        }
        mLoginTv.setOnClickListener {
            KeyboardUtils.hideSoftInput(mLoginTv)
            if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
                showToast("手机号码不正确，请重新输入")
                return@setOnClickListener
            }
            // TokenSaveCallback saves the token and posts the ClassEvent that closes this screen.
            ApiClient.loginByMobile(this, mPhoneEt.text.toString(), mCodeEt.text.toString(), SHOW_LOADING)
        }
    }

    // Counts down once per second until a new code may be requested
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Each tick shows the count and then decrements it, so from 60 the label reads 60 down
            // to 1, and the tick after 1 re-enables the button about 60 seconds later. No message
            // is posted at 0, which ends the countdown and lets the watcher manage the button
            // again.
            if (count == 0) {
                mGetCodeTv.isEnabled = true
                mGetCodeTv.text = resources.getString(R.string.get_auth_code)
            } else {
                mGetCodeTv.text = String.format(resources.getString(R.string.count_down), count)
                count--
                sendEmptyMessageDelayed(SEND_AUTH_CODE, 1000L)
            }
        }
    }

    fun updateSendCode(response: ResponseItem<JsonObject>?) {
        // Runs only after a successful send, so a failed send doesn't lock the button.
        count = 60
        mGetCodeTv.isEnabled = false
        // The first tick runs straight away, showing 60 without a one-second wait.
        mHandler.sendEmptyMessage(SEND_AUTH_CODE)
        showToast("发送验证码成功")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the pending tick stops the countdown from touching views after the screen is
        // gone.
        mHandler.removeMessages(SEND_AUTH_CODE)
    }

    companion object {
        /**
         * Message code for the countdown ticks, the same one the watcher looks for.
         */
        private const val SEND_AUTH_CODE = 0x1001
        private const val REQUEST_AUTH_CODE = 0x2001

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PhoneLoginActivity::class.java))
        }
    }
}
