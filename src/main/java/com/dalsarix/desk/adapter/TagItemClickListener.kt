/*
 * Opens CateWallpaperActivity for a tapped tag, passing the tag's name and tag_id as extras; as a
 * stateless object, one instance serves every tag list.
 */
package com.dalsarix.desk.adapter

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalsarix.desk.activity.CateWallpaperActivity

import app.common.util.startActivityWithExtras

object TagItemClickListener : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        startActivityWithExtras(CateWallpaperActivity::class.java, Bundle().apply {
            // This only works when the listener is attached to a WdTagAdapter; any other adapter
            // makes the cast throw.
            putString("title", (adapter as WdTagAdapter).data[position].name)
            putInt("tag_id", adapter.data[position].tag_id)
        })
    }
}
