/*
 * Shows community posts in a two-column staggered grid. It shows either the full feed or, when the
 * arguments carry a keyword, the post results for that search. initData picks the mode and
 * requests page 1 through ApiClient.searchPosts. Refresh resets mPage to 1, and load-more raises
 * it before requesting. Replies arrive through updatePostList, which reads mPage to choose between
 * replacing and appending. updateBannerData fills the banner, which is requested only in feed
 * mode.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.api.ApiClient
import app.common.base.image.ImageLoader
import butterknife.BindView
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.BaseActivity
import com.dalsarix.desk.activity.SearchActivity
import com.dalsarix.desk.activity.WebViewActivity
import com.dalsarix.desk.adapter.FoundHomeListAdapter
import com.dalsarix.desk.bean.FoundListHomeBean
import com.dalsarix.desk.bean.RecommendBean
import com.dalsarix.desk.http.ResponseItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * 社区帖子列表；带关键字时是搜索结果的帖子页，不显示搜索头和 banner
 */
class FoundHomeListFragment : BaseFragment() {

    @BindView(R.id.rv_found)
    lateinit var rvFound: RecyclerView

    @BindView(R.id.tv_post)
    lateinit var tvPost: TextView

    @BindView(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    @BindView(R.id.search_ll)
    lateinit var searchLl: LinearLayout

    @BindView(R.id.ll_seahch_head)
    lateinit var llSearchHead: LinearLayout

    @BindView(R.id.banner)
    lateinit var mBanner: Banner<RecommendBean, BannerImageAdapter<RecommendBean>>

    /**
     * Holds the page of the latest request. updatePostList reads it when the reply comes, so it
     * must not change in between.
     */
    private var mPage = 1
    /**
     * Empty means the community feed with banner and search header; non-empty means search
     * results.
     */
    private var mKeyword = ""
    private val mAdapter = FoundHomeListAdapter(R.layout.item_found_home, ArrayList())

    override fun getLayoutResId(): Int {
        return R.layout.fragment_found_home_list
    }

    override fun initData() {
        mKeyword = requireArguments().getString(KEY_WORD, "")
        rvFound.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rvFound.adapter = mAdapter
        if (TextUtils.isEmpty(mKeyword)) {
            ApiClient.fetchRecommendations(this, "appCommunityBanner")
        } else {
            // Search results hide the search header and never request the banner.
            llSearchHead.visibility = View.GONE
        }
        requestData()
    }

    override fun applyEvent() {
        srl.setOnRefreshListener {
            mPage = 1
            requestData()
        }
        srl.setOnLoadMoreListener {
            // The page is raised before the request, so the reply is appended rather than
            // replacing the list.
            mPage++
            requestData()
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            WebViewActivity.launch(
                requireActivity(),
                ApiClient.buildFrontUrl("/community") + "/" + mAdapter.data[position].id + "?from=android"
            )
        }
        searchLl.setOnClickListener { SearchActivity.start(requireActivity()) }
        tvPost.setOnClickListener {
            // The title "发布" makes WebViewActivity confirm before leaving an unpublished post.
            WebViewActivity.launch(requireActivity(), ApiClient.buildFrontUrl("/publish"), "发布")
        }
    }

    private fun requestData() {
        ApiClient.searchPosts(this, mPage, mKeyword)
    }

    fun updateBannerData(response: ResponseItem<List<RecommendBean>>?) {
        val list = response?.data
        // A null reply or an empty list returns early, leaving the banner's visibility unchanged.
        if (list.isNullOrEmpty()) return
        mBanner.visibility = View.VISIBLE
        mBanner.setAdapter(object : BannerImageAdapter<RecommendBean>(list) {
            override fun onBindView(holder: BannerImageHolder, data: RecommendBean, position: Int, size: Int) {
                ImageLoader.get().showImage(data.image, holder.imageView)
            }
        }).addBannerLifecycleObserver(this)
        mBanner.setOnBannerListener { data, _ ->
            if (!TextUtils.isEmpty(data.url)) {
                WebViewActivity.launch(requireActivity(), data.url, data.name)
            }
        }
    }

    /**
     * Page 1 replaces the list; later pages are appended until the total is reached.
     */
    fun updatePostList(response: ResponseItem<FoundListHomeBean>?) {
        // A null reply or a missing page becomes an empty list, so the finish steps below still
        // run.
        val list = response?.data?.data ?: ArrayList()
        if (mPage == 1) {
            mAdapter.setList(list)
            // The empty view is set together with the page 1 results.
            mAdapter.setEmptyView((activity as BaseActivity).getEmptyView(R.drawable.empty, "这里什么都没有哦"))
        } else {
            mAdapter.addData(list)
        }
        // Loading stops on an empty page or once the list holds total items. With total 25 and 10
        // posts per page, page 3 brings the count to 25 and stops it. A missing total counts as 0
        // and stops loading at once.
        val noMore = list.isEmpty() || mAdapter.data.size >= (response?.data?.total ?: 0)
        // Each branch finishes the gesture that started the request: refresh for page 1, load-more
        // for later pages.
        if (mPage == 1) {
            if (noMore) srl.finishRefreshWithNoMoreData() else srl.finishRefresh()
        } else {
            if (noMore) srl.finishLoadMoreWithNoMoreData() else srl.finishLoadMore()
        }
    }

    companion object {
        private const val KEY_WORD = "key_word"

        fun newInstance(keyword: String): FoundHomeListFragment {
            val fragment = FoundHomeListFragment()
            val bundle = Bundle()
            bundle.putString(KEY_WORD, keyword)
            fragment.arguments = bundle
            return fragment
        }
    }
}
