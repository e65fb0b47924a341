/*
 * Shows uploaded wallpapers of one type in a paged two-column grid. initData wires the adapter's
 * load-more and item clicks, adds a delete button for adapter type 1, and then requests page 1.
 * requestData is open, so a subclass can fetch another list using the same page counter. Replies
 * go through updateWallpaperList to showPage, and removeWallpaper drops an item by its id.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.WallpaperDetailActivity
import com.dalsarix.desk.adapter.WallpaperAdapter
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.dialog.CommonPopup
import com.dalsarix.desk.http.ResponseItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.api.ApiClient
import app.update.PopupClickListener

/**
 * 我上传的壁纸（带审核状态）；adapterType 0 is another user's list without audit UI.
 */
open class UploadWallpaperFragment(private val adapterType: Int = 1) : BaseFragment() {

    @BindView(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    private val mAdapter = WallpaperAdapter(R.layout.wallpaper_item_view, ArrayList(), adapterType)

    /**
     * Protected so a subclass sends the same page number that showPage later reads.
     */
    protected var mPage = 1

    override fun getLayoutResId(): Int = R.layout.fragment_wallpaper_category

    override fun initData() {
        mRecyclerView.layoutManager = GridLayoutManager(context, 2)
        // Paging runs through the adapter's load-more module; the refresh layout's own load-more
        // is switched off in applyEvent.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            ++mPage
            requestData()
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            WallpaperDetailActivity.start(mAdapter.data[position].id, adapterType == 1)
        }
        if (adapterType == 1) {
            // The child view id must be registered, or the child click listener never fires.
            mAdapter.addChildClickViewIds(R.id.tv_delete)
            mAdapter.setOnItemChildClickListener { _, _, position -> showDeleteDialog(position) }
        }
        mRecyclerView.adapter = mAdapter
        requestData()
    }

    override fun applyEvent() {
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            // Resetting to 1 makes showPage replace the list instead of appending.
            mPage = 1
            requestData()
        }
    }

    protected open fun requestData() {
        ApiClient.fetchMyWallpapers(this, requireArguments().getInt("type"), mPage)
    }

    fun updateWallpaperList(response: ResponseItem<WallpaperListBean>?) {
        showPage(mAdapter, srl, mPage, response?.data?.data, response?.data?.total)
    }

    fun removeWallpaper(id: Int) {
        // Matching by id still finds the right item after the list has shifted. An id not in the
        // list changes nothing.
        mAdapter.data.firstOrNull { it.id == id }?.let { mAdapter.remove(it) }
    }

    private fun showDeleteDialog(position: Int) {
        val popup = CommonPopup(requireActivity(), "", "是否确认删除", "取消", "确定")
        popup.showPopup()
        popup.setOnMyClickListener(object : PopupClickListener {
            override fun onClick(view: View?) {
                // Only the view with id ok_tv sends the delete request; any other click does
                // nothing.
                if (view?.id == R.id.ok_tv) ApiClient.deleteMyWallpaper(this@UploadWallpaperFragment, mAdapter.data[position].id)
            }
        })
    }

    companion object {
        /**
         * Instances made here use the default adapter type 1.
         */
        fun newInstance(type: Int): UploadWallpaperFragment {
            val fragment = UploadWallpaperFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }
}
