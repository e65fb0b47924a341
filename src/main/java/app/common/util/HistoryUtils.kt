/*
 * Loads the search history list that is kept as JSON in preferences.
 */
package app.common.util

import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.common.SharedPreferenceUtil

object HistoryUtils {
    /**
     * SearchActivity stores the history as a JSON array of strings, newest first; "" means none.
     */
    fun getSearchHistory(): MutableList<String> {
        val json = SharedPreferenceUtil.searchHistory
        // An empty string returns a new empty list here rather than going through the parser.
        if (json.isEmpty()) return ArrayList()
        return GsonUtils.fromJson(json, GsonUtils.getListType(String::class.java))
    }
}
