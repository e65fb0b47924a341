/*
 * Lets the user bind a new mobile number by entering an 11-digit phone and an SMS code, requesting
 * the code, and then confirming the change. Text watchers on both fields turn the get-code and
 * confirm buttons on and off, and the get-code button stays off while a countdown message is
 * pending in mHandler. A code request goes through ApiClient.sendSmsCode with REQUEST_AUTH_CODE,
 * and updateSendCode then starts a 60-second countdown in which each handler message posts the
 * next. Confirming calls ApiClient.changeMobile with the intent's "key" extra, and changePhone
 * posts the new number on the default EventBus and closes the screen.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.ApiClient
import butterknife.BindView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject
import com.dalsarix.desk.R
import com.dalsarix.desk.http.ResponseItem
import org.greenrobot.eventbus.EventBus

class ChangePhoneActivity : BaseActivity() {

    companion object {

        /**
         * SEND_AUTH_CODE is the handler message code for countdown ticks, while REQUEST_AUTH_CODE
         * is the request id passed to sendSmsCode and checked by isLoadingEnable and startTimer.
         */
        private val SEND_AUTH_CODE = 0x1001
        private val REQUEST_AUTH_CODE = 0x2001

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ChangePhoneActivity::class.java))
        }
    }

    @BindView(R.id.phone_et)
    lateinit var mPhoneEt: EditText
    @BindView(R.id.code_et)
    lateinit var mCodeEt: EditText
    @BindView(R.id.get_code_tv)
    lateinit var mGetCodeTv: TextView
    @BindView(R.id.login_tv)
    lateinit var mLoginTv: TextView

    private var key: String? = null
    /**
     * Seconds left in the countdown, reset to 60 whenever startTimer handles REQUEST_AUTH_CODE.
     */
    private var count: Int = 60
    private var isSendCodeSucceeded: Boolean? = false

    /**
     * Reuses the bind-phone layout, which initData retitles and whose tip it hides.
     */
    override val layoutResId get() = R.layout.activity_bind_phone

    override fun initData() {
        key = intent.getStringExtra("key");
        setUpToolbar("手机绑定", true)
        val tvBindTitle: TextView = findViewById(R.id.tv_bind_title)
        tvBindTitle.text = "绑定新手机号"
        val tvBindTip: TextView = findViewById(R.id.tv_bind_tip)
        tvBindTip.visibility = View.GONE
        val loginTv: TextView = findViewById(R.id.login_tv)
        loginTv.text = "确定更换"
        // Get-code starts disabled until the phone field holds exactly 11 characters.
        mGetCodeTv.isEnabled = false
    }

    override fun applyEvent() {
        mPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(mPhoneEt.text) && mPhoneEt.text.length == 11) {
                    //如果手机号输入为11位,则获取验证码可点击(倒计时中除外)
                    mGetCodeTv.setTextColor(resources.getColor(R.color.red))
                    // A pending tick means a countdown is running, so typing does not re-enable
                    // the button early.
                    mGetCodeTv.isEnabled = !mHandler.hasMessages(SEND_AUTH_CODE)
                    //如果验证码输入不为空,则登录按钮可点击
                    if (!TextUtils.isEmpty(mCodeEt.text)) {
                        mLoginTv.isEnabled = true
                    }
                } else {
                    //手机号不是11位,则登录和获取验证码不可点击
                    mLoginTv.isEnabled = false
                    mGetCodeTv.setTextColor(resources.getColor(R.color.gray))
                    mGetCodeTv.isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        mCodeEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(mCodeEt.text)) {
                    //验证码输入为空,登录不可点击
                    mLoginTv.isEnabled = false
                } else {
                    //验证码输入不为空,如果手机号不为空,则登录按钮可点击
                    if (!TextUtils.isEmpty(mPhoneEt.text)) {
                        mLoginTv.isEnabled = true
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        mGetCodeTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // BIND_MOBILE is sent to sendSmsCode as the validation type.
                requestSendCode("BIND_MOBILE")
            }
        })

        mLoginTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                KeyboardUtils.hideSoftInput(mLoginTv)
                requestChangePhone()
            }
        })
    }

    private fun requestChangePhone() {

        // A number failing RegexUtils.isMobileSimple shows a toast and sends no request.
        if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        ApiClient.changeMobile(this, mPhoneEt.text.toString(), mCodeEt.text.toString(), key!!);
    }

    private fun requestSendCode(validateType: String) {
        if (!RegexUtils.isMobileSimple(mPhoneEt.text)) {
            showToast("手机号码不正确，请重新输入")
            return
        }
        ApiClient.sendSmsCode(this, mPhoneEt.text.toString(), REQUEST_AUTH_CODE, validateType);
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        // Only the SMS-code request skips the loading indicator; every other request id keeps it.
        return requestId != REQUEST_AUTH_CODE
    }

    /**
     * Removing pending ticks before sending a new one keeps a single countdown chain running, and
     * the first tick is sent immediately so the text updates at once.
     */
    private fun startTimer(requestId: Int) {
        if (requestId == REQUEST_AUTH_CODE) {
            count = 60
            mGetCodeTv.isEnabled = false
            mHandler.removeMessages(SEND_AUTH_CODE)
            mHandler.sendEmptyMessage(SEND_AUTH_CODE)
        } else
            super.start(requestId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing queued ticks stops the handler from updating this activity's views after it is
        // destroyed.
        mHandler.removeMessages(SEND_AUTH_CODE)
    }

    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SEND_AUTH_CODE) {
                // With count at 60, the first tick shows 60, decrements to 59 and reposts after
                // 1000 ms; after 1 is shown, count reaches 0, so the next tick restores the
                // default text and re-enables the button without reposting.
                if (count == 0) {
                    mGetCodeTv.isEnabled = true
                    mGetCodeTv.text = resources.getString(R.string.get_auth_code)
                } else {
                    mGetCodeTv.text = String.format(resources.getString(R.string.count_down), count)
                    count--
                    mHandler.sendEmptyMessageDelayed(SEND_AUTH_CODE, 1000)
                }
            }
        }
    }

    fun updateSendCode(item: ResponseItem<JsonObject>?) {
        startTimer(REQUEST_AUTH_CODE)
        showToast("发送验证码成功")
    }

    fun changePhone(item: ResponseItem<JsonObject>?) {
        // Subscribers on the default EventBus that accept a String receive the new number before
        // the screen finishes.
        EventBus.getDefault().post(mPhoneEt.text.toString())
        finish()
    }
}
