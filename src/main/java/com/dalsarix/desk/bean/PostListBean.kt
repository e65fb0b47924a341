/*
 * Gson model for a page of posts and their total. Each post carries a cover image, audit status,
 * link and its author's avatar, nickname and uid. SerializedName maps the snake_case keys.
 */
package com.dalsarix.desk.bean

import com.google.gson.annotations.SerializedName

class PostListBean {
    var data: MutableList<DataBean> = ArrayList()
    var total: Int = 0

    class DataBean {
        var id: Int = 0
        var title: String? = null
        @SerializedName("cover_img")
        var coverImg: String? = null
        var audit_status: Int = 0
        var url: String? = null
        @SerializedName("user_info")
        var userInfo: UserInfoBean? = null
    }

    class UserInfoBean {
        var avatar: String? = null
        @SerializedName("nickname")
        var nickName: String? = null
        var uid: String? = null
    }
}
