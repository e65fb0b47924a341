/*
 * Binds feed rows: avatar, nickname, like count and like icon, description, and a cover whose
 * height follows the image. A row whose topSort is above zero gets an icon before its description.
 * The cover loads as a bitmap through Glide into a CoverTarget. The target is stored in the cover
 * view's tag under R.id.item_img, so a recycled row can clear its earlier request.
 */
package com.dalsarix.desk.adapter

import android.widget.ImageView
import android.widget.TextView
import app.common.util.BitmapLoader
import app.common.base.image.ImageLoader
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.FoundListHomeBean

class FoundHomeListAdapter(layoutResId: Int, data: MutableList<FoundListHomeBean.Data>?) :
    BaseQuickAdapter<FoundListHomeBean.Data, BaseViewHolder>(layoutResId, data) {

    override fun convert(baseViewHolder: BaseViewHolder, itemBean: FoundListHomeBean.Data) {
        val itemDes = baseViewHolder.getView<TextView>(R.id.tv_des)
        val itemCover = baseViewHolder.getView<ImageView>(R.id.item_img)

        // 显示头像
        ImageLoader.get().showImage(itemBean.userInfo?.avatar, baseViewHolder.getView(R.id.icon_head))
        //  用户昵称
        baseViewHolder.setText(R.id.name_tv, itemBean.userInfo?.nickname)

        // 点赞数
        baseViewHolder.setText(R.id.tv_praise_count, itemBean.likeNum.toString())
        // 点赞状态
        baseViewHolder.setImageResource(
            R.id.iv_praise,
            if (itemBean.isLiked == 1) R.mipmap.ic_found_praise_check else R.mipmap.ic_found_praise_uncheck
        )

        // Both branches set the text, so a span from a previous item never stays on a recycled
        // row; a null desc becomes an empty string after the icon.
        if (itemBean.topSort > 0) {
            SpanUtils.with(itemDes)
                .appendImage(R.mipmap.ic_found_zd)
                .append(itemBean.desc ?: "")
                .create()
        } else {
            itemDes.text = itemBean.desc
        }

        val url = BitmapLoader.withStyle(
            itemBean.cover_img,
            "x-oss-process=image/resize,h_140,w_280,m_mfit/quality,Q_100/format,webp"
        )
        // CoverTarget sizes the cover view from the decoded bitmap before the final image is
        // shown. A reused row first cancels the load of the item it showed before.
        (itemCover.getTag(R.id.item_img) as CoverTarget?)?.let { Glide.with(context).clear(it) }
        // sizeMultiplier(0.7f) and fitCenter shape only the bitmap CoverTarget measures, and
        // CoverTarget then requests the styled URL again at the computed size.
        val target = Glide.with(context).asBitmap().load(url).sizeMultiplier(0.7f).fitCenter().into(CoverTarget(itemCover, itemBean))
        itemCover.setTag(R.id.item_img, target)

    }

}
