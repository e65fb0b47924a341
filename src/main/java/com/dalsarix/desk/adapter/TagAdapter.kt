/*
 * Adapter for search tag chips, each drawn with the given background and text colour. One chosen
 * position can show a delete icon, and a tap on that icon reports the row to the OnDeleteListener.
 */
package com.dalsarix.desk.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.desk.R

/**
 * Search tags; the item at the long-pressed position shows its delete icon.
 */
class TagAdapter(
    layoutResId: Int,
    data: MutableList<String>?,
    private val bgDrawableRes: Int,
    private val textColor: Int
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    private var longClickPosition = -1
    private var deleteListener: OnDeleteListener? = null

    fun setDeleteListener(listener: OnDeleteListener) {
        deleteListener = listener
    }

    /**
     * -1 hides every delete icon.
     */
    fun setLongClick(position: Int) {
        // No redraw happens here; the caller must refresh the list for the icon to change.
        longClickPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tag_tv, item)
            .setTextColor(R.id.tag_tv, textColor)
            .setBackgroundResource(R.id.tag_tv, bgDrawableRes)
            .setGone(R.id.tag_delete_img, holder.layoutPosition != longClickPosition)
        holder.getView<View>(R.id.tag_delete_img).setOnClickListener {
            // The position is read at tap time, so it stays correct after rows move.
            deleteListener?.onDelete(holder.layoutPosition)
        }
    }

    interface OnDeleteListener {
        fun onDelete(position: Int)
    }
}
