/*
 * Single-choice list of feedback categories: the row whose position equals clickPosition is drawn
 * selected.
 */
package com.dalsarix.desk.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.desk.R

class FeedBackStylesAdapter(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * The chosen item, shown selected; -1 means none.
     */
    var clickPosition: Int = -1
        set(value) {
            field = value
            // Every row is rebound so the old choice clears and the new one shows; setting 2
            // selects the third row.
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_style, item)
        holder.getView<View>(R.id.tv_style).isSelected = holder.layoutPosition == clickPosition
    }
}
