/*
 * Builds a fresh header map on every call, reading the version, channel, device id and saved token
 * at that moment, so a token saved by ThirdPartyTokenSaveCallback shows up on the very next call.
 */
package app.common.util

import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import java.net.URLEncoder

object RequestParamBuilder {

    /**
     * Returns the object itself, for callers that use RequestParamBuilder.instance.
     */
    val instance get() = this

    /**
     * The headers VersionChecker sends, plus "Authorization: Bearer <token>" once a token is saved.
     */
    fun buildCommonParams(): Map<String, String> {
        val map = HashMap<String, String>()
        map["App"] = "Dalsarix_app"
        map["Platform"] = "android"
        map["Version"] = AppUtils.getAppVersionName()
        map["Source"] = ChannelUtils.getChannel(Utils.getApp())
        map["DeviceID"] = DeviceUtils.getUniqueDeviceId()
        // A token saved as the text "null" or an empty string parses to no bean, so token is null
        // and no Authorization header is added.
        val token = GsonUtils.fromJson(SharedPreferenceUtil.token, TokenBean::class.java)?.token
        if (!TextUtils.isEmpty(token)) map["Authorization"] = "Bearer $token"
        return map
    }

    /** "?k=v&…", URL-encoded. */
    fun buildQueryString(map: Map<String, String>): String =
        map.entries.joinToString("&", "?") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
}
