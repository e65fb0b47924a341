/*
 * Shows the wallpapers recorded as downloaded, limited to one type, in a two-column grid, without
 * any network request. newInstance stores the type in the arguments. initData sets up the grid,
 * item clicks and the empty view once. Both onResume and pull-to-refresh call loadData, which
 * parses the stored JSON through downloadedWallpapers and replaces the adapter's whole list.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.BaseActivity
import com.dalsarix.desk.activity.WallpaperDetailActivity
import com.dalsarix.desk.adapter.WallpaperAdapter
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 已下载的壁纸（本地记录），按类型过滤；每次可见时重新读取
 */
class DownloadWallpaperFragment : BaseFragment() {

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    private val mAdapter = WallpaperAdapter(R.layout.wallpaper_item_view, ArrayList(), 0)

    override fun getLayoutResId(): Int = R.layout.fragment_wallpaper_category

    override fun initData() {
        mRecyclerView.layoutManager = GridLayoutManager(context, 2)
        mAdapter.setOnItemClickListener { _, _, position ->
            WallpaperDetailActivity.start(mAdapter.data[position].id, false)
        }
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mAdapter.setEmptyView((activity as BaseActivity).getEmptyView(R.drawable.empty, "这里什么都没有哦"))
        mRecyclerView.adapter = mAdapter
    }

    override fun applyEvent() {
        // Load-more is off because loadData reads the whole stored list in one pass.
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            loadData()
            // finishRefresh can follow at once because loadData is synchronous.
            srl.finishRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        // A missing type argument reads as 0.
        val type = requireArguments().getInt("type")
        // Items whose resource is null never match, because a null type is unequal to any Int.
        mAdapter.setList(downloadedWallpapers().filter { it.resource?.type == type })
    }

    companion object {
        fun newInstance(type: Int): DownloadWallpaperFragment {
            val fragment = DownloadWallpaperFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }
}

/**
 * SharedPreferenceUtil.downloadWallpaper holds the downloaded wallpapers as a JSON list of DataDTO.
 */
internal fun downloadedWallpapers(): List<WallpaperListBean.DataDTO> =
    GsonUtils.fromJson<List<WallpaperListBean.DataDTO>>(
        SharedPreferenceUtil.downloadWallpaper, GsonUtils.getListType(WallpaperListBean.DataDTO::class.java)
    ) ?: emptyList()
