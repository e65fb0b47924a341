/*
 * Binds search-result user rows with load-more support, showing avatar, nickname and the post and
 * wallpaper counts from the user's extension.
 */
package com.dalsarix.desk.adapter

import app.common.base.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.SearchUserListBean

class SearchUserAdapter(layoutResId: Int, data: MutableList<SearchUserListBean.DataBean>?) :
    BaseQuickAdapter<SearchUserListBean.DataBean, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    override fun convert(baseViewHolder: BaseViewHolder, itemBean: SearchUserListBean.DataBean) {

        ImageLoader.get().showImage(itemBean.avatar, baseViewHolder.getView(R.id.item_head))

        baseViewHolder.setText(R.id.item_name, itemBean.nickname)

        // With a null extension, Kotlin string concatenation puts the text null after the label.
        baseViewHolder.setText(R.id.item_post_num, "帖子：" + itemBean.extension?.postCount)

        baseViewHolder.setText(R.id.item_wallpaper_num, "壁纸：" + itemBean.extension?.wallpaperCount)

    }
}
