/*
 * Reads the logged-in token and the cached user profile back from preferences as beans; both
 * return null when nothing is stored.
 */
package app.core.common.util

import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.bean.UserBean
import com.dalsarix.desk.common.SharedPreferenceUtil

object UserManager {
    /**
     * The saved token, or null when logged out (nothing saved, or the text "null").
     */
    fun getLoginInfo(): TokenBean? = SharedPreferenceUtil.token.takeIf { it.isNotEmpty() }
        ?.let { GsonUtils.fromJson(it, TokenBean::class.java) }

    /**
     * Same pattern as getLoginInfo; the stored user is written by MainActivity.updateUserInfo and
     * EditInfoActivity.updateSuccess.
     */
    fun getUserBean(): UserBean? = SharedPreferenceUtil.user.takeIf { it.isNotEmpty() }
        ?.let { GsonUtils.fromJson(it, UserBean::class.java) }
}
