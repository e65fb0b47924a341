/*
 * Shared click listener for search-user rows: it reads the tapped row's ids from the adapter and
 * starts OtherUserInfoActivity with them as extras.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalsarix.desk.activity.OtherUserInfoActivity
import com.dalsarix.desk.adapter.SearchUserAdapter
import app.common.util.startActivityWithExtras

object ItemClickHandler : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val bundle = Bundle()
        bundle.putString("uid", (adapter as SearchUserAdapter).data[position].uid)
        // userId goes in as text through toString(), so both extras are strings in the bundle.
        bundle.putString("user_id", adapter.data[position].userId.toString())
        startActivityWithExtras(OtherUserInfoActivity::class.java, bundle)
    }
}
