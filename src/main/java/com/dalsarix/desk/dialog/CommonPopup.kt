/*
 * Shows a centred popup with an optional title, message, cancel and OK buttons, and an optional
 * countdown that closes it on its own. The constructor takes all the content, and onCreate binds
 * the layout views, hides any part whose text is null or empty, and points both buttons at this
 * class's onClick. A tap on either button goes to the registered PopupClickListener and then
 * dismisses the popup. With a positive countdownSeconds, a timer shows the seconds left, and when
 * it runs out while the popup is still showing, it notifies OnCountDownListener and dismisses.
 * showPopup builds the XPopup so that only these paths can close it.
 */
package com.dalsarix.desk.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.core.CenterPopupView
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.WebViewActivity

import app.api.ApiClient
import app.update.PopupClickListener

import com.lxj.xpopup.XPopup

class CommonPopup(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val cancelText: String?,
    private val okText: String?,
    private val countDownSeconds: Long = 0,
    private val countDownMessage:String = "",
) :
    CenterPopupView(context), View.OnClickListener {

    /**
     * Shared by both buttons. It receives the tapped view, so the caller must tell cancel from OK
     * by the view's id. When it is null, a tap only dismisses.
     */
    private var mOnClickListener: PopupClickListener? = null
    private var mCancelTv: TextView? = null
    private var mOkTv: TextView? = null

    private var mOnCountDownListener: OnCountDownListener? = null
    fun setOnCountDownListener(onCountDownListener: OnCountDownListener) {
        this.mOnCountDownListener = onCountDownListener
    }

    fun setOnMyClickListener(onClickListener: PopupClickListener) {
        mOnClickListener = onClickListener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_common

    override fun getMaxWidth() = resources.getDimensionPixelSize(R.dimen.common_popup_width)

    /**
     * The listener runs before dismiss, so it sees the popup while it is still showing.
     */
    override fun onClick(view: View?) {
        mOnClickListener?.onClick(view)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()

        val titleTv = findViewById<TextView>(R.id.title_tv)
        val messageTv = findViewById<TextView>(R.id.message_tv)
        mCancelTv = findViewById<TextView>(R.id.cancel_tv)
        mOkTv = findViewById<TextView>(R.id.ok_tv)
        val countDownTv = findViewById<TextView>(R.id.countdown_tv)
        val lineP = findViewById<View>(R.id.line_p)

        // TextUtils.isEmpty treats null and "" alike, so a null title hides the view the same way
        // an empty one does.
        if (TextUtils.isEmpty(title)) {
            titleTv.visibility = View.GONE
        } else {
            titleTv.visibility = View.VISIBLE
            titleTv.text = title
        }

        if (TextUtils.isEmpty(message)) {
            messageTv.visibility = View.GONE
        } else {
            messageTv.visibility = View.VISIBLE
            message?.let {
                // Agreement messages are replaced by a fixed text with clickable links
                if (message.contains("用户协议")) {
                    SpanUtils.with(messageTv)
                        .append("请您务必认真阅读、充分理解\"服务协议\"和\"隐私政策\"各条款，包括但不限于：为了向你提供数据、分享等服务索要获取的权限信息\n")
                        .append("\n您可以阅读").append("《用户协议》")
                        .setClickSpan(resources.getColor(R.color.blue), false,
                            object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    WebViewActivity.launch(
                                        context as Activity,
                                        ApiClient.instance.buildFrontUrl("/user/community"),
                                        "用户协议"
                                    )
                                }
                            })
                        .append("和").append("《隐私政策》")
                        .setClickSpan(resources.getColor(R.color.blue), false,
                            object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    WebViewActivity.launch(
                                        context as Activity,
                                        ApiClient.instance.buildFrontUrl(
                                            "/privacy/community"
                                        ),
                                        "隐私政策"
                                    )
                                }
                            })
                        .append("了解详细信息，如您同意，请点击\"我同意\"开始接受我们的服务")
                        .create()
                } else {
                    messageTv.text = message
                }
            }
        }

        // Hiding cancel also hides the divider line_p, so a lone OK button has no separator beside
        // it.
        if (TextUtils.isEmpty(cancelText)) {
            mCancelTv?.visibility = View.GONE
            lineP.visibility = View.GONE
        } else {
            mCancelTv?.visibility = View.VISIBLE
            lineP.visibility = View.VISIBLE
            mCancelTv?.text = cancelText
        }
        if (TextUtils.isEmpty(okText)) {
            mOkTv?.visibility = View.GONE
        } else {
            mOkTv?.visibility = View.VISIBLE
            mOkTv?.text = okText
        }
        // Both listeners are attached even to hidden buttons. A GONE view gets no taps, so this is
        // harmless.
        mCancelTv?.setOnClickListener(this)
        mOkTv?.setOnClickListener(this)
        // Zero or negative values skip the timer and leave countdown_tv as the layout sets it.
        if (countDownSeconds > 0) {
            countDownTv.visibility = View.VISIBLE
            // Each tick is one second apart. For example, 5 seconds gives a 5000 ms timer.
            object : CountDownTimer(countDownSeconds * 1000,1000){
                override fun onTick(millisUntilFinished: Long) {
                    if (isShow){
                        // Adding 1 to the truncated seconds shows 5 down to 1 rather than 4 down
                        // to 0. For example, a first tick at about 4998 ms gives 4 + 1 = 5.
                        SpanUtils.with(countDownTv).append(String.format("%d ",millisUntilFinished/1000+1)).setForegroundColor(Color.parseColor("#F2BF25"))
                                .append(countDownMessage).create()
                    }else{
                        // Once the popup is gone, the timer stops so no further ticks or finish
                        // callback update a dismissed view.
                        cancel()
                    }
                }

                override fun onFinish() {
                    // This guards the case where the popup was closed after the last tick, so the
                    // listener fires only while the popup is shown.
                    if (isShow){
                        mOnCountDownListener?.onCountDownFinish()
                        dismiss()
                    }
                }
            }.start()
        }
    }

    /**
     * Lets the caller act when the countdown closes the popup instead of a button tap.
     */
    interface OnCountDownListener {
        fun onCountDownFinish()
    }

    fun showPopup() {
        // Outside touches and the back key are both turned off, so the popup closes only through a
        // button or the countdown.
        XPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(this).show()
    }
}
