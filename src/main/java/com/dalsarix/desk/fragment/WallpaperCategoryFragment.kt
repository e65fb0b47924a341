/*
 * Shows wallpapers matching the type, category, tag and keyword stored by newInstance, in a paged
 * two-column grid. requestData sends those arguments and mPage to ApiClient.searchWallpapers.
 * updateWallpaperList passes the reply to showPage, which UploadWallpaperFragment also uses.
 * Tapping an item opens WallpaperListActivity with every loaded item as JSON, so the tapped
 * position indexes into that same list.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.BaseActivity
import com.dalsarix.desk.activity.WallpaperListActivity
import com.dalsarix.desk.adapter.WallpaperTypeAdapter
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.http.ResponseItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.api.ApiClient
import app.common.util.startActivityWithExtras

/**
 * 壁纸分类列表：按类型、分类、标签或关键词搜索壁纸
 */
class WallpaperCategoryFragment : BaseFragment() {

    @BindView(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    private val mAdapter = WallpaperTypeAdapter(ArrayList())

    /**
     * Holds the page of the latest request; showPage reads it to decide between replacing and
     * appending.
     */
    private var mPage = 1

    override fun getLayoutResId(): Int = R.layout.fragment_wallpaper_category

    override fun initData() {
        mRecyclerView.layoutManager = GridLayoutManager(context, 2)
        // The adapter's load-more raises the page before requesting; the refresh layout's
        // load-more is disabled in applyEvent.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            ++mPage
            requestData()
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivityWithExtras(WallpaperListActivity::class.java, Bundle().apply {
                putString("walldatas", GsonUtils.toJson(mAdapter.data))
                putInt("position", position)
                putInt("page", mPage)
                putInt("cate_id", requireArguments().getInt(CATEGORY_ID))
                //是否启用广告
                putBoolean("isShowAd", false)
            })
        }
        mRecyclerView.adapter = mAdapter
        requestData()
    }

    override fun applyEvent() {
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            // Refresh restarts at page 1, so showPage replaces the list.
            mPage = 1
            requestData()
        }
    }

    private fun requestData() {
        val args = requireArguments()
        // Arguments missing from the bundle go out as 0, false or an empty keyword.
        ApiClient.searchWallpapers(
            this, args.getInt(TYPE), args.getInt(CATEGORY_ID), tagId = args.getInt(TAG_ID),
            keyword = args.getString(KEYWORD, ""), page = mPage, isScroll = args.getBoolean(IS_SCROLL)
        )
    }

    fun updateWallpaperList(response: ResponseItem<WallpaperListBean>?, isScroll: Boolean) {
        showPage(mAdapter, srl, mPage, response?.data?.data, response?.data?.total)
    }

    companion object {
        private const val TYPE = "type"
        private const val CATEGORY_ID = "category_id"
        private const val KEYWORD = "keyword"
        private const val IS_SCROLL = "isScroll"
        private const val TAG_ID = "tag_id"

        /**
         * The home screen passes type 2, the category id, an empty keyword, false and tag -1.
         */
        fun newInstance(type: Int, categoryId: Int, keyword: String, isScroll: Boolean, tagId: Int): WallpaperCategoryFragment {
            val fragment = WallpaperCategoryFragment()
            fragment.arguments = Bundle().apply {
                putInt(TYPE, type)
                putInt(CATEGORY_ID, categoryId)
                putString(KEYWORD, keyword)
                putBoolean(IS_SCROLL, isScroll)
                putInt(TAG_ID, tagId)
            }
            return fragment
        }
    }
}

/**
 * Page 1 (first load or refresh) replaces the list and sets the empty view, later pages append;
 * loading more ends once the list holds the total.
 */
internal fun <T> BaseFragment.showPage(
    adapter: BaseQuickAdapter<T, *>, srl: SmartRefreshLayout, page: Int, items: List<T>?, total: Int?
) {
    // Page 1 covers both the first load and a refresh, so the refresh spinner is stopped here.
    if (page == 1) {
        srl.finishRefresh()
        adapter.setList(items)
        // Requires a BaseActivity host, or the cast throws ClassCastException.
        adapter.setEmptyView((activity as BaseActivity).getEmptyView(R.drawable.empty, "这里什么都没有哦"))
    } else {
        // A null item list on a later page appends nothing.
        items?.let { adapter.addData(it) }
    }
    // With total 45 and 20 items per page, page 3 brings the list to 45 and ends loading. A null
    // total counts as 0 and ends loading after any page.
    if (adapter.data.size >= (total ?: 0)) {
        // Passing true hides the end-of-list footer.
        adapter.loadMoreModule.loadMoreEnd(true)
    } else {
        // Completing lets the next scroll to the bottom trigger another load.
        adapter.loadMoreModule.loadMoreComplete()
    }
}
