/*
 * Gson model for one page of community posts. data lists the posts and total counts them across
 * all pages. SerializedName maps keys such as like_num and user_info onto camelCase fields.
 */
package com.dalsarix.desk.bean

import com.google.gson.annotations.SerializedName

class FoundListHomeBean {
    var data: MutableList<Data> = ArrayList()
    var total: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0

    class Data {
        var id: Int = 0
        var title: String? = null
        var cover_img: String? = null
        var desc: String? = null
        @SerializedName("like_num")
        var likeNum: Int = 0
        @SerializedName("is_liked")
        var isLiked: Int = 0
        @SerializedName("top_sort")
        var topSort: Int = 0
        @SerializedName("user_info")
        var userInfo: UserInfo? = null
    }

    class UserInfo {
        var avatar: String? = null
        var nickname: String? = null
    }
}
