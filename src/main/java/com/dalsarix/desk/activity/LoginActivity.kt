/*
 * Login screen offering a back button, phone login, and WeChat or QQ authorization, above an
 * agreement line with two clickable links. The WeChat and QQ buttons both go through
 * UmengLoginHelper, and a successful callback sends the returned token to
 * ApiClient.loginByThirdParty. Separately, a receiver registered in initData and unregistered in
 * onDestroy handles WeChat results sent as local broadcasts under WXEntryActivity.ACTION_WX_LOGIN.
 * onActivityResult passes every result on to UMShareAPI so the SDK can deliver its callbacks.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import butterknife.BindView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalsarix.desk.R
import com.dalsarix.desk.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import app.api.ApiClient
import app.common.util.UmengLoginHelper

class LoginActivity : BaseActivity() {

    @BindView(R.id.back_img)
    lateinit var mBackImg: ImageView

    @BindView(R.id.agree_tv)
    lateinit var mAgreeTv: TextView

    @BindView(R.id.phone_login_tv)
    lateinit var mPhoneLoginTv: TextView

    @BindView(R.id.wx_tv)
    lateinit var mWxTv: TextView

    @BindView(R.id.qq_tv)
    lateinit var mQqTv: TextView

    /**
     * Null until initData runs; the instance is kept so onDestroy unregisters the same object, and
     * the safe call makes that a no-op if initData never ran.
     */
    private var mWXCodeActionReceiver: WXCodeActionReceiver? = null

    /**
     * Receives the WeChat authorization result that WXEntryActivity sends as a local broadcast.
     */
    inner class WXCodeActionReceiver : BroadcastReceiver() {

        fun register() {
            val intentFilter = IntentFilter()
            intentFilter.addAction(WXEntryActivity.ACTION_WX_LOGIN)
            // LocalBroadcastManager delivers only broadcasts sent inside this process, so only
            // in-app senders reach this receiver.
            LocalBroadcastManager.getInstance(this@LoginActivity).registerReceiver(this, intentFilter)
        }

        fun unregister() {
            LocalBroadcastManager.getInstance(this@LoginActivity).unregisterReceiver(this)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            // The comparison ignores case, and a null intent or action fails it, so such
            // broadcasts are dropped.
            if (WXEntryActivity.ACTION_WX_LOGIN.equals(intent?.action, true)) {
                // A missing extra yields -1, which none of the three branches below tests, so
                // nothing happens in that case.
                val wxState = intent?.getIntExtra(WXEntryActivity.EXTRA_WX_LOGIN_STATE, -1)

                if (wxState != null && wxState == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    showToast("用户拒绝授权")
                } else if (wxState != null && wxState == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    showToast("用户取消授权")
                } else if (wxState != null && wxState == BaseResp.ErrCode.ERR_OK) {
                    // The code may be null if the extra is absent, and it is passed on unchanged.
                    val wxCode = intent?.getStringExtra(WXEntryActivity.EXTRA_WX_LOGIN_CODE)
                    // 使用微信授权登录
                    ApiClient.loginByThirdParty(this@LoginActivity, "weixin_app", wxCode)
                }
            }
        }
    }

    override val layoutResId: Int
        get() = R.layout.activity_login

    /**
     * Returns true for every request id, so loading is enabled for all requests from this screen.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        return true
    }

    override fun initData() {
        // Each setClickSpan styles the text appended just before it, and the false argument turns
        // off underlining. Nothing reaches mAgreeTv until create() runs.
        SpanUtils.with(mAgreeTv)
            .append("登录即代表同意并遵守")
            .append("《桌搭用户协议》")
            .setClickSpan(resources.getColor(R.color.user_agree_color), false) {
                WebViewActivity.launch(this, ApiClient.buildFrontUrl("/user/community"), "用户协议")
            }
            .append("《隐私政策》")
            .setClickSpan(resources.getColor(R.color.user_agree_color), false) {
                WebViewActivity.launch(this, ApiClient.buildFrontUrl("/privacy/community"), "隐私政策")
            }
            .create()

        // 微信授权结果广播注册
        mWXCodeActionReceiver = WXCodeActionReceiver()
        mWXCodeActionReceiver?.register()
    }

    override fun initImmersionBar() {
        // Both bars are transparent, and fitsSystemWindows = false lets the layout draw beneath
        // them.
        setImmersionBar(android.R.color.transparent, android.R.color.transparent, fitsSystemWindows = false)
    }

    override fun applyEvent() {
        super.applyEvent()

        mBackImg.setOnClickListener {
            finish()
        }

        mPhoneLoginTv.setOnClickListener {
            PhoneLoginActivity.start(this)
        }

        mWxTv.setOnClickListener {
            requestThirdLogin(SHARE_MEDIA.WEIXIN)
        }

        mQqTv.setOnClickListener {
            requestThirdLogin(SHARE_MEDIA.QQ)
        }
    }

    private fun requestThirdLogin(shareMedia: SHARE_MEDIA) {
        // Only onComplete continues the login; the other callbacks just write log lines.
        UmengLoginHelper.authorizeThirdParty(this, shareMedia, object : UMAuthListener {
            override fun onComplete(
                platform: SHARE_MEDIA?,
                action: Int,
                map: Map<String, String>?
            ) {
                LogUtils.d("requestQqLogin: onComplete")
                // The token is read from the "accessToken" key, and a null map or a missing key
                // passes null.
                ApiClient.loginByThirdParty(this@LoginActivity, "qq_app", map?.get("accessToken"))
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                LogUtils.d("requestQqLogin: onCancel")
            }

            override fun onError(
                platform: SHARE_MEDIA?,
                action: Int,
                throwable: Throwable?
            ) {
                LogUtils.d("requestQqLogin: onError")
            }

            override fun onStart(platform: SHARE_MEDIA?) {
                LogUtils.d("requestQqLogin: onStart")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng's authorization flow returns through this activity's result, so this call is
        // needed for the listener callbacks to fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the UMShareAPI instance held for this activity, and then removes the WeChat
        // receiver so it stops getting broadcasts after destruction.
        UMShareAPI.get(this).release()
        mWXCodeActionReceiver?.unregister()
    }

    companion object {
        fun start(activity: Activity) {
            // A plain intent with no extras or flags.
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
