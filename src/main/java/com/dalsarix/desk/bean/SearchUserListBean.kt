/*
 * Gson model for a page of user search results and their total. Each user has an extension holding
 * post and wallpaper counts, with snake_case keys mapped by SerializedName.
 */
package com.dalsarix.desk.bean

import com.google.gson.annotations.SerializedName

class SearchUserListBean {
    var data: MutableList<DataBean> = ArrayList()
    var total: Int = 0

    class DataBean {
        var avatar: String? = null
        var nickname: String? = null
        var uid: String? = null
        @SerializedName("user_id")
        var userId: Int = 0
        var extension: ExtensionBean? = null
    }

    class ExtensionBean {
        @SerializedName("post_count")
        var postCount: Int = 0
        @SerializedName("wallpaper_count")
        var wallpaperCount: Int = 0
    }
}
