/*
 * Starts a third-party sign-in through the Umeng share SDK; the outcome and profile arrive through
 * the given UMAuthListener.
 */
package app.common.util

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

object UmengLoginHelper {
    fun authorizeThirdParty(activity: Activity, media: SHARE_MEDIA, listener: UMAuthListener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, listener)
    }
}
