/*
 * Gson model for a token reply: token, refreshToken and key.
 */
package com.dalsarix.desk.bean

import com.google.gson.annotations.SerializedName

class TokenBean {
    var token: String? = null
    @SerializedName("refresh_token")
    var refreshToken: String? = null
    var key: String? = null
}
