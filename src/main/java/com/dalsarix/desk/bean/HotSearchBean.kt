/*
 * Gson model whose hot_search key holds a list of search strings.
 */
package com.dalsarix.desk.bean

import com.google.gson.annotations.SerializedName

class HotSearchBean {
    @SerializedName("hot_search")
    var hotSearch: MutableList<String>? = null
}
