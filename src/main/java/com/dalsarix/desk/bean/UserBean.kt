/*
 * Gson model for a user profile with praise, wallpaper and post counts. The profile and its nested
 * user info both implement Serializable, so they can travel in a Bundle or Intent.
 */
package com.dalsarix.desk.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UserBean : Serializable {
    @SerializedName("user_info")
    var userInfo: UserInfoBean? = null
    @SerializedName("praise_count")
    var praiseCount: Int = 0
    @SerializedName("wallpaper_count")
    var wallpaperCount: Int = 0
    @SerializedName("post_count")
    var postCount: Int = 0

    class UserInfoBean : Serializable {
        var uid: String? = null
        var nickname: String? = null
        var introduction: String? = null
        var avatar: String? = null
        var mobile: String? = null
    }
}
