/*
 * Binds post rows with load-more support: cover, title, an optional author block and, when mType
 * is 1, an audit badge and delete control. A null userInfo hides the author block; otherwise the
 * block is shown and filled with avatar and nickname.
 */
package com.dalsarix.desk.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.base.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.PostListBean

class PostAdapter(layoutResId: Int, data: MutableList<PostListBean.DataBean>?, type: Int) :
    BaseQuickAdapter<PostListBean.DataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * Fixed at construction. Only 1 turns on the audit handling; any other value hides delete and
     * leaves the badge as the layout or an earlier binding left it.
     */
    private var mType: Int = type

    override fun convert(baseViewHolder: BaseViewHolder, itemBean: PostListBean.DataBean) {
        ImageLoader.get().showImage(itemBean.coverImg, baseViewHolder.getView(R.id.item_img))
        baseViewHolder.setText(R.id.item_name, itemBean.title)

        val ivAuditStatus = baseViewHolder.getView<ImageView>(R.id.iv_sh_status)

        // Visibility is set in both branches, because a recycled row may come from an item with
        // the opposite case.
        if (itemBean.userInfo == null) {
            baseViewHolder.setGone(R.id.user_ll, true)
        } else {
            baseViewHolder.setGone(R.id.user_ll, false)
            // 显示头像
            ImageLoader.get().showImage(itemBean.userInfo?.avatar, baseViewHolder.getView(R.id.icon_head))
            //  用户昵称
            baseViewHolder.setText(R.id.name_tv, itemBean.userInfo?.nickName)
        }

        val tvDelete = baseViewHolder.getView<TextView>(R.id.tv_delete)
        val auditStatus = itemBean.audit_status

        if (mType == 1) {
            // Status 0 shows the pending badge and hides delete, 1 hides the badge and shows
            // delete, and every other value shows the rejected badge with delete.
            when (auditStatus) {
                0 -> {    //审核中
                    ivAuditStatus.visibility = View.VISIBLE
                    ivAuditStatus.setImageResource(R.mipmap.ic_dsh_statue)
                    tvDelete.visibility = View.GONE
                }
                1 -> {  //审核通过
                    ivAuditStatus.visibility = View.GONE
                    tvDelete.visibility = View.VISIBLE
                }
                else -> {
                    ivAuditStatus.visibility = View.VISIBLE
                    tvDelete.visibility = View.VISIBLE
                    ivAuditStatus.setImageResource(R.mipmap.ic_noagree_status)
                }
            }
        } else {
            tvDelete.visibility = View.GONE
        }


    }

}
