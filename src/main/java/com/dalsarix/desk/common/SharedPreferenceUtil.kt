/*
 * Keeps login, user, search, download and first-run values in one named preferences file through
 * SPUtils. Each property reads and writes its own key. Boolean getters fall back to true and
 * string getters to an empty string when a key was never written. The SPUtils instance is created
 * on first property access and then reused.
 */
package com.dalsarix.desk.common

import com.blankj.utilcode.util.SPUtils

import kotlin.LazyThreadSafetyMode

object SharedPreferenceUtil {

    /**
     * Saved data lives under this file name, so changing it hides everything stored under the old
     * name.
     */
    private const val SP_FILE_NAME = "mdd-android"
    /**
     * These keys are stored on the device, so renaming one makes its saved value unreachable and
     * the getter returns the default.
     */
    private const val IS_FIRST_ENTRY_APP_KEY = "is_first_entry_app"
    private const val TOKEN_KEY         = "token"
    private const val USER_KEY         = "user"
    private const val SEARCH_HISTORY_KEY         = "search_history"    //搜索历史记录
    private const val DOWNLOAD_WALLPAPER_KEY         = "download_wallpaper"    //已下载的壁纸
    private const val VIDEO_WALLPAPER_KEY         = "video_wallpaper"    //动态壁纸视频路径
    private const val IS_FIRST_SHOW_USERAGREEDIA_KEY         = "is_First_ShowUser_AgreeDialog"

    /**
     * SYNCHRONIZED makes sure only one thread creates the instance when several first accesses
     * happen at the same time.
     */
    private val spUtilLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        return@lazy  SPUtils.getInstance(SP_FILE_NAME)
    }

    /**
     * Every property goes through this method, so all reads and writes share the single lazily
     * created instance.
     */
    private fun getSpUtil(): SPUtils
    {
        return spUtilLazy
    }

    /**
     * 是否第一次进入APP
     */
    var isFirstEntryApp: Boolean
        get() =
            getSpUtil().getBoolean(IS_FIRST_ENTRY_APP_KEY, true)
        set(value) = getSpUtil().put(IS_FIRST_ENTRY_APP_KEY, value)

    /**
     * 登录token
     */
    var token: String
        get() =
            getSpUtil().getString(TOKEN_KEY, "")
        set(value) = getSpUtil().put(TOKEN_KEY, value)

    /**
     * 用户信息
     */
    var user: String
        get() =
            getSpUtil().getString(USER_KEY, "")
        set(value) = getSpUtil().put(USER_KEY, value)

    /**
     * 搜索历史记录
     */
    var searchHistory: String
        get() =
            getSpUtil().getString(SEARCH_HISTORY_KEY, "")
        set(value) = getSpUtil().put(SEARCH_HISTORY_KEY, value)


    /**
     * 已下载的壁纸
     */
    var downloadWallpaper: String
        get() =
            getSpUtil().getString(DOWNLOAD_WALLPAPER_KEY, "")
        set(value) = getSpUtil().put(DOWNLOAD_WALLPAPER_KEY, value)

    /**
     * 动态壁纸视频路径
     */
    var videoWallpaper: String
        get() =
            getSpUtil().getString(VIDEO_WALLPAPER_KEY, "")
        set(value) = getSpUtil().put(VIDEO_WALLPAPER_KEY, value)

    /**
     * 是否弹出用户协议
     */
    var isFirstShowUserAgreeDialog: Boolean
        get() =
            getSpUtil().getBoolean(IS_FIRST_SHOW_USERAGREEDIA_KEY, true)
        set(value) = getSpUtil().put(IS_FIRST_SHOW_USERAGREEDIA_KEY, value)

}
