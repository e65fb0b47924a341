/*
 * Lets the user bind a new phone number or, when a "mobile" extra is present, verify that existing
 * number with an SMS code before changing it. initData picks the mode from the extra and sets up
 * the screen. applyEvent wires text watchers that gate the two buttons and clicks that call
 * ApiClient with this activity. updateSendCode starts a countdown driven by mHandler, and the
 * pending handler message also tells the phone watcher whether the code button may be enabled
 * again. Each click reads mobile again to choose its action, so both buttons follow the mode set
 * in initData.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.http.ResponseItem
import app.api.ApiClient
import app.common.util.startActivityWithExtras
import org.greenrobot.eventbus.EventBus

class BindPhoneActivity : BaseActivity() {
    /**
     * Original number from the intent. Null or empty means bind mode, and any other value means
     * verify-then-change mode.
     */
    private var mobile: String? = null
    @BindView(R.id.phone_et)
    lateinit var mPhoneEt: EditText
    @BindView(R.id.code_et)
    lateinit var mCodeEt: EditText
    @BindView(R.id.get_code_tv)
    lateinit var mGetCodeTv: TextView
    @BindView(R.id.login_tv)
    lateinit var mLoginTv: TextView
    private var isSendCodeSucceeded: Boolean? = false
    /**
     * Seconds left in the countdown. startTimer resets it to 60 and each handler tick lowers it by
     * one.
     */
    private var count = 60
    override val layoutResId: Int
        get() = R.layout.activity_bind_phone

    override fun initData() {
        mobile = intent.getStringExtra("mobile")
        // In bind mode the code button starts disabled until the phone watcher sees exactly 11
        // characters.
        if (TextUtils.isEmpty(mobile)) {
            setUpToolbar("手机绑定", true)
            val title = findViewById<TextView>(R.id.tv_bind_title)
            title.setText("绑定手机号")
            val tip = findViewById<TextView>(R.id.tv_bind_tip)
            tip.setVisibility(View.VISIBLE)
            val loginTv = findViewById<TextView>(R.id.login_tv)
            loginTv.setText("绑定手机号")
            mGetCodeTv.isEnabled = false
        } else {
            // In verify mode the phone field shows the given number and is locked, and the code
            // button is enabled at once.
            setUpToolbar("手机绑定", true)
            mPhoneEt.setText(mobile)
            mPhoneEt.setCursorVisible(false)
            mPhoneEt.setEnabled(false)
            val title = findViewById<TextView>(R.id.tv_bind_title)
            title.setText("验证原手机号")
            mGetCodeTv.setTextColor(resources.getColor(R.color.red))
            mGetCodeTv.isEnabled = true
            val tip = findViewById<TextView>(R.id.tv_bind_tip)
            tip.setVisibility(View.GONE)
            val loginTv = findViewById<TextView>(R.id.login_tv)
            loginTv.setText("下一步")
        }
    }

    override fun applyEvent() {
        mPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Anything but exactly 11 characters disables both buttons. For example, 10 digits
                // keep login off even when a code is typed.
                if (TextUtils.isEmpty(mPhoneEt.getText()) || mPhoneEt.getText().length != 11) {
                    mLoginTv.isEnabled = false
                    mGetCodeTv.setTextColor(resources.getColor(R.color.gray))
                    mGetCodeTv.isEnabled = false
                } else {
                    mGetCodeTv.setTextColor(resources.getColor(R.color.red))
                    // A running countdown keeps the code button off until it ends.
                    mGetCodeTv.isEnabled = !mHandler.hasMessages(SEND_AUTH_CODE)
                    // Login turns on only once a code is also present.
                    if (!TextUtils.isEmpty(mCodeEt.getText())) {
                        mLoginTv.isEnabled = true
                    }
                }
            }
        })
        mCodeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(mCodeEt.getText())) {
                    mLoginTv.isEnabled = false
                } else {
                    // Login needs only a non-empty phone here, because the 11-character rule is
                    // applied in the phone watcher.
                    if (!TextUtils.isEmpty(mPhoneEt.getText())) {
                        mLoginTv.isEnabled = true
                    }
                }
            }
        })
        mGetCodeTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The action sent with the code request follows the mode: BIND_MOBILE without an
                // original number and UNBIND_MOBILE with one.
                if (TextUtils.isEmpty(mobile)) {
                    requestSendCode("BIND_MOBILE")
                } else {
                    requestSendCode("UNBIND_MOBILE")
                }
            }
        })
        mLoginTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                KeyboardUtils.hideSoftInput(mLoginTv)
                // Bind mode checks the number before calling. Verify mode sends the locked number
                // and the code straight to unbindMobile.
                if (TextUtils.isEmpty(mobile)) {
                    requestBindPhone()
                } else {
                    ApiClient.unbindMobile(this@BindPhoneActivity, mPhoneEt.getText().toString(), mCodeEt.getText().toString())
                }
            }
        })
    }

    private fun requestBindPhone() {
        // The number must match the library's simple mobile pattern. If it does not, a toast is
        // shown and no request is made.
        if (!RegexUtils.isMobileSimple(mPhoneEt.getText())) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        ApiClient.bindMobile(this@BindPhoneActivity, mPhoneEt.getText().toString(), mCodeEt.getText().toString())
    }

    private fun requestChangePhone(key: String) {
        if (!RegexUtils.isMobileSimple(mPhoneEt.getText())) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        ApiClient.changeMobile(this@BindPhoneActivity, mPhoneEt.getText().toString(), mCodeEt.getText().toString(), key)
    }

    private fun requestSendCode(action: String) {
        if (!RegexUtils.isMobileSimple(mPhoneEt.getText())) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        ApiClient.sendCodeWithAction(this@BindPhoneActivity, mPhoneEt.getText().toString(), REQUEST_AUTH_CODE, action)
    }

    /**
     * Resets count to 60, disables the code button and posts the first tick at once, so the label
     * changes without waiting a second.
     */
    private fun startTimer(requestId: Int) {
        if (requestId == REQUEST_AUTH_CODE) {
            count = 60
            mGetCodeTv.isEnabled = false
            mHandler.sendEmptyMessage(SEND_AUTH_CODE)
        } else {
            super.start(requestId)
        }
    }

    /**
     * Returns false only for the auth-code request id and true for every other id.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId != REQUEST_AUTH_CODE
    }

    // Counts down once per second until a new code may be requested
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Each tick shows count, lowers it and posts again after 1000 ms. Starting from
                // 60, the label shows 60 down to 1. The tick with count 0 restores the label and
                // re-enables the button without posting again, so no message stays queued.
                SEND_AUTH_CODE -> if (count == 0) {
                    mGetCodeTv.isEnabled = true
                    mGetCodeTv.text = resources.getString(R.string.get_auth_code)
                } else {
                    mGetCodeTv.text = String.format(resources.getString(R.string.count_down), count)
                    count--
                    sendEmptyMessageDelayed(SEND_AUTH_CODE, 1000L)
                }
            }
        }
    }

    /**
     * Ignores the response, starts the countdown and confirms with a toast.
     */
    fun updateSendCode(response: ResponseItem<JsonObject>?) {
        startTimer(REQUEST_AUTH_CODE)
        showToast("发送验证码成功")
    }

    /**
     * Closes the screen and posts the phone text as a plain String on the default EventBus.
     */
    fun updatePhone(response: ResponseItem<JsonObject>?) {
        finish()
        EventBus.getDefault().post(mPhoneEt.text.toString())
    }

    /**
     * Closes this screen and opens ChangePhoneActivity with the response's key under "key". A null
     * response or null data puts a null key.
     */
    fun unBindPhone(response: ResponseItem<TokenBean>?) {
        finish()
        val bundle = Bundle()
        bundle.putString("key", response?.data?.key)
        startActivityWithExtras(ChangePhoneActivity::class.java, bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so the handler does not update views after the activity is
        // destroyed.
        mHandler.removeMessages(SEND_AUTH_CODE)
    }

    companion object Launcher {
        /**
         * Message what for countdown ticks, kept apart from the request id below.
         */
        private const val SEND_AUTH_CODE = 0x1001
        private const val REQUEST_AUTH_CODE = 0x2001

        /**
         * Starts the screen without a "mobile" extra, so it always opens in bind mode.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, BindPhoneActivity::class.java))

        }
    }
}
