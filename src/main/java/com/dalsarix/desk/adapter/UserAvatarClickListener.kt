/*
 * Opens OtherUserInfoActivity for the author of one wallpaper item, passing the item's uid and
 * user_id as string extras.
 */
package com.dalsarix.desk.adapter

import android.os.Bundle
import android.view.View

import com.dalsarix.desk.activity.OtherUserInfoActivity
import com.dalsarix.desk.bean.WallpaperListBean

import app.common.util.startActivityWithExtras

class UserAvatarClickListener(private val dto: WallpaperListBean.DataDTO?) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        startActivityWithExtras(OtherUserInfoActivity::class.java, Bundle().apply {
            putString("uid", dto?.userInfo?.uid)
            // Unlike uid, a null dto or null userId becomes the text "null" here through toString.
            putString("user_id", dto?.userId.toString())
        })
    }

}
