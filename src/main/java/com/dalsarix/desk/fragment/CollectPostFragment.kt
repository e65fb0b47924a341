/*
 * Lists collected posts in a two-column grid, with pull-to-refresh and paged loading. requestData
 * asks ApiClient for page mPage and passes this fragment along, and updatePostList takes a
 * response and branches on mPage. For page 1 it replaces the list and installs the load-more,
 * item-click and empty-view hooks. For later pages it appends the data and marks the load-more as
 * complete. mPage is the shared state: refresh resets it to 1 and load-more increments it.
 */
package com.dalsarix.desk.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.BaseActivity
import com.dalsarix.desk.activity.WebViewActivity
import com.dalsarix.desk.adapter.PostAdapter
import com.dalsarix.desk.bean.PostListBean
import com.dalsarix.desk.http.ResponseItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.api.ApiClient

class CollectPostFragment : BaseFragment() {

  companion object {
    fun create(): CollectPostFragment {
      return CollectPostFragment()
    }
  }

  @BindView(R.id.recycler_view)
  lateinit var mRecyclerView: RecyclerView

  @BindView(R.id.srl)
  lateinit var srl: SmartRefreshLayout

  private var mAdapter: PostAdapter? = null
  private var mPage = 1

  override fun getLayoutResId(): Int {
    return R.layout.fragment_my_post
  }

  override fun applyEvent() {
    srl.setEnableLoadMore(false)
    srl.setOnRefreshListener(object : OnRefreshListener {
      override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 sends the next response down the replace branch of updatePostList.
        mPage = 1
        requestData()
      }
    })
  }

  override fun initData() {
    mRecyclerView.layoutManager = GridLayoutManager(context, 2)
    mAdapter = PostAdapter(R.layout.my_post_item_view, ArrayList(), 2)
    mRecyclerView.adapter = mAdapter
    requestData()
  }

  private fun requestData() {
    ApiClient.fetchMyPostCollection(this@CollectPostFragment, mPage)
  }

  fun updatePostList(response: ResponseItem<PostListBean>?) {
    // A value of 1 means a first load or a refresh, so the list is replaced; any higher value is
    // an appended page.
    if (mPage == 1) {
      srl.finishRefresh()
      mAdapter?.apply {
        setList(response?.data?.data?.toList())
        loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
          override fun onLoadMore() {
            // This compares the rows shown with the total from the page-1 response captured here.
            // For example, 20 shown of a total of 20 ends paging, while 20 of 35 requests page 2.
            if (mAdapter?.data?.size == response?.data?.total) {
              // everything is loaded, hide the load-more footer
              mAdapter?.loadMoreModule?.loadMoreEnd(true)
            } else {
              mPage += 1
              requestData()
            }
          }
        })
      }

      mAdapter?.setOnItemClickListener(object : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
          // position indexes the adapter's current data, which includes any appended pages.
          val postBean = (adapter as PostAdapter).data[position]
          WebViewActivity.launch(
            requireActivity(), ApiClient.buildFrontUrl("/community")
                + "/" + postBean.id + "?from=android", postBean.title
          )
        }
      })

      mAdapter?.apply {
        setEmptyView(
          (activity as BaseActivity).getEmptyView(R.drawable.empty, "这里什么都没有哦")
        )
      }
    } else {
      // A null response or body on a later page appends nothing, but the load-more is still
      // completed.
      response?.data?.data?.also {
        mAdapter?.addData(it)
      }
      mAdapter?.loadMoreModule?.loadMoreComplete()
    }
  }
}
