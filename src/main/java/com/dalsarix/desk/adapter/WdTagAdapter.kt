/*
 * Binds each wallpaper tag to a list row. Only the tag's name goes into the tag_tv text view, and
 * the tag id is not shown.
 */
package com.dalsarix.desk.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.WallpaperDetailBean

class WdTagAdapter(layoutResId: Int, data: MutableList<WallpaperDetailBean.TagBean>?) :
    BaseQuickAdapter<WallpaperDetailBean.TagBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: WallpaperDetailBean.TagBean) {
        holder.setText(R.id.tag_tv, item.name)
    }
}
