/*
 * Handles WeChat SDK responses. Login authorization results become a local broadcast on
 * ACTION_WX_LOGIN carrying the error code and, on success, the auth code. Every other response,
 * null included, goes to the Umeng callback base class, and the activity finishes after each
 * response.
 */
package com.dalsarix.desk.wxapi

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.Utils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {

    companion object Constants {
        private const val TAG = "WXEntryActivity"

        /**
         * The action and extra keys are what a login receiver must match to read the result.
         */
        const val ACTION_WX_LOGIN = "com.mdd.android.wx_login"
        const val EXTRA_WX_LOGIN_STATE = "wx_state"
        const val EXTRA_WX_LOGIN_CODE = "wx_code"

    }

    override fun onResp(resp: BaseResp?) {
        // 微信登录认证返回
        if (resp == null || resp.type != ConstantsAPI.COMMAND_SENDAUTH) {
            super.onResp(resp)
        } else {
            val intent = Intent(ACTION_WX_LOGIN)
            // Error codes other than the three below still send the broadcast, but with no state
            // or code extras.
            when (resp.errCode) {
                // 用户取消登录返回
                BaseResp.ErrCode.ERR_USER_CANCEL,
                    // 用户拒绝授权登录返回
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    intent.putExtra(EXTRA_WX_LOGIN_STATE, resp.errCode)
                }
                // 用户同意登录返回
                BaseResp.ErrCode.ERR_OK -> {
                    // The cast holds only because type was already checked to be COMMAND_SENDAUTH above.
                    val code = (resp as SendAuth.Resp).code
                    intent.putExtra(EXTRA_WX_LOGIN_STATE, resp.errCode)
                    intent.putExtra(EXTRA_WX_LOGIN_CODE, code)
                }
            }

            // 发送登录结果广播
            LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(intent)
        }

        // Runs on both branches, so the activity closes after every response.
        finish()
    }
}
