/*
 * Overrides only requestData, to fetch a user's uploads by type and uid. The 0 passed to the base
 * class turns off delete handling and makes item clicks pass false.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import app.api.ApiClient

/**
 * 他人上传的壁纸；shares UploadWallpaperFragment's binding, layout and list handling.
 */
class UserUploadWallpaperFragment : UploadWallpaperFragment(0) {

    override fun requestData() {
        val args = requireArguments()
        // A missing uid is sent as an empty string.
        ApiClient.fetchUserWallpapers(this, args.getInt("type"), args.getString("uid", ""), mPage)
    }

    companion object {
        fun newInstance(type: Int, uid: String): UserUploadWallpaperFragment {
            val fragment = UserUploadWallpaperFragment()
            fragment.arguments = Bundle().apply {
                putInt("type", type)
                putString("uid", uid)
            }
            return fragment
        }
    }
}
