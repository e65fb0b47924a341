/*
 * Binds wallpaper rows with load-more support: a rounded preview, title and like count. When mType
 * is 1 it also shows an audit badge, delete control and fail reason. Status 0 marks pending, 1
 * approved and 2 rejected, and 2 also shows remark as the reason. In any other mode delete and
 * reason are hidden.
 */
package com.dalsarix.desk.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.util.BitmapLoader
import app.common.base.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.WallpaperListBean

class WallpaperAdapter(layoutResId: Int, data: MutableList<WallpaperListBean.DataDTO>?, type: Int) :
    BaseQuickAdapter<WallpaperListBean.DataDTO, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {

    /**
     * Set once at construction; only 1 enables the status handling below.
     */
    private var mType: Int = type

    override fun convert(baseViewHolder: BaseViewHolder, itemBean: WallpaperListBean.DataDTO) {
        val itemImg = baseViewHolder.getView<RoundedImageView>(R.id.item_img)
        val titleTv = baseViewHolder.getView<TextView>(R.id.tv_wallpaper_title)
        val praiseCountTv = baseViewHolder.getView<TextView>(R.id.tv_praise_count)

        val ivAuditStatus = baseViewHolder.getView<ImageView>(R.id.iv_sh_status)

        // A null resource or preview URL is passed on to BitmapLoader.withStyle as null.
        val url = BitmapLoader.withStyle(
            itemBean.resource?.previewImgUrl,
            "x-oss-process=image/resize,h_300,w_300,m_mfit/quality,Q_100/format,webp"
        )

        ImageLoader.get().showRounded(url, itemImg)
        titleTv.text = itemBean.title
        praiseCountTv.text = itemBean.thumb_up_quantity.toString()

        val tvDelete = baseViewHolder.getView<TextView>(R.id.tv_delete)
        val failTv = baseViewHolder.getView<TextView>(R.id.tv_fail_reason)
        val auditStatus = itemBean.status
        if (mType == 1) {
            // A status other than 0, 1 or 2 matches no branch, so badge, delete and reason keep
            // whatever visibility the row last had.
            when (auditStatus) {
                0 -> {    //审核中
                    ivAuditStatus.visibility = View.VISIBLE
                    tvDelete.visibility = View.GONE
                    failTv.visibility = View.GONE
                    ivAuditStatus.setImageResource(R.mipmap.ic_dsh_statue)
                }
                1 -> {  //审核通过
                    ivAuditStatus.visibility = View.GONE
                    tvDelete.visibility = View.VISIBLE
                    failTv.visibility = View.GONE
                }
                2 -> {
                    ivAuditStatus.visibility = View.VISIBLE
                    tvDelete.visibility = View.VISIBLE
                    failTv.visibility = View.VISIBLE
                    failTv.text = itemBean.remark
                    ivAuditStatus.setImageResource(R.mipmap.ic_noagree_status)
                }
            }
        } else {
            // The badge is not set here, so its visibility comes from the layout or from the row's
            // earlier binding.
            tvDelete.visibility = View.GONE
            failTv.visibility = View.GONE
        }
    }
}
