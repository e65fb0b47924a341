/*
 * Binds a mixed list of wallpaper entries and ad entries into a list view through the multi-item
 * quick adapter. Each entry's itemType picks the layout that init registered, and convert then
 * casts the entry to the bean that matches it. Load-more support comes from implementing
 * LoadMoreModule.
 */
package com.dalsarix.desk.adapter

import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.AdBean
import com.dalsarix.desk.bean.WallpaperListBean

import com.chad.library.adapter.base.module.LoadMoreModule

import app.common.util.BitmapLoader
import app.common.base.image.ImageLoader

/**
 *    @描述 :壁纸Adapter
 **/

class WallpaperTypeAdapter(data: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data), LoadMoreModule{

    /**
     * Entities must report one of these itemType values. In convert, any value other than
     * TYPE_CONTENT is bound as an ad.
     */
    companion object{
        const val TYPE_CONTENT=0
        const val TYPE_AD= 2
    }

    /**
     * Each layout must be registered before binding, because the adapter inflates rows by looking
     * up their itemType here.
     */
    init {
        addItemType(TYPE_CONTENT, R.layout.wallpaper_item_view)
        addItemType(TYPE_AD, R.layout.item_ad)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            TYPE_CONTENT -> {
                val tvTitle = holder.getView<TextView>(R.id.tv_wallpaper_title)
                val tvPraise = holder.getView<TextView>(R.id.tv_praise_count)
                // Content rows must be WallpaperListBean.DataDTO, or this cast throws
                // ClassCastException.
                val data = item as WallpaperListBean.DataDTO
                // Requests a 300x300 WebP preview. A null previewImgUrl is passed to withStyle
                // unchanged.
                ImageLoader.get().showImage(
                    BitmapLoader.withStyle(
                        data.resource?.previewImgUrl,
                        "x-oss-process=image/resize,h_300,w_300,m_mfit/quality,Q_100/format,webp"
                    ),holder.getView(R.id.item_img)
                )
                tvTitle.text = data.title
                // The count is converted to a string so it is shown as text.
                tvPraise.text = data.like_num.toString()
            }
            else -> {
                // The ad object draws itself into the layout_ad container.
                val data = item as AdBean
                val frameLayout = holder.getView<FrameLayout>(R.id.layout_ad)
                data.ad.render(frameLayout)
            }
        }
    }


}
