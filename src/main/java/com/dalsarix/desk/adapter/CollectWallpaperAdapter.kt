/*
 * List adapter for collected wallpapers. Each row shows a resized preview, the title and the
 * thumbs-up count, and LoadMoreModule lets BaseQuickAdapter offer paging at the end of the list.
 */
package com.dalsarix.desk.adapter

import app.common.base.image.ImageLoader
import app.common.util.BitmapLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.WallpaperListBean

/**
 * Collected wallpapers arrive with flat fields (previewImgUrl, thumb_up_quantity, ...).
 */
class CollectWallpaperAdapter(layoutResId: Int, data: MutableList<WallpaperListBean.DataDTO>) :
    BaseQuickAdapter<WallpaperListBean.DataDTO, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WallpaperListBean.DataDTO) {
        // The preview URL is combined with a style string asking for a 300 by 300 webp before it
        // is loaded.
        ImageLoader.get().showImage(
            BitmapLoader.withStyle(
                item.previewImgUrl,
                "x-oss-process=image/resize,h_300,w_300,m_mfit/quality,Q_100/format,webp"
            ), holder.getView(R.id.item_img)
        )
        holder.setText(R.id.tv_wallpaper_title, item.title)
        holder.setText(R.id.tv_praise_count, item.thumb_up_quantity.toString())
    }
}
