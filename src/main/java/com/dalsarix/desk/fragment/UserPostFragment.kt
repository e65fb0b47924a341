/*
 * Shows one user's posts in a two-column grid, with paging, pull-to-refresh and deletion. initData
 * reads the uid, builds the adapter and asks ApiClient for page 1, passing this fragment along.
 * updatePostList takes a posts reply and uses mPage to choose what to do: on page 1 it replaces
 * the list and re-wires the listeners, and on later pages it appends. Pull-to-refresh and
 * updatePostData reset mPage to 1 before requesting again. A delete confirmed in the popup goes to
 * ApiClient.deleteNote.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.BaseActivity
import com.dalsarix.desk.activity.WebViewActivity
import com.dalsarix.desk.adapter.PostAdapter
import com.dalsarix.desk.bean.PostListBean
import com.dalsarix.desk.dialog.CommonPopup
import com.dalsarix.desk.http.ResponseItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.api.ApiClient
import app.update.PopupClickListener

class UserPostFragment : BaseFragment() {
    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.srl)
    lateinit var srl: SmartRefreshLayout
    /**
     * Page for the next request and for reading the next reply. A value of 1 means replace the
     * list; anything higher means append.
     */
    private var mPage = 1
    private var mAdapter: PostAdapter? = null
    /**
     * Set once in initData from the fragment arguments and sent with every page request.
     */
    private var mUid = ""
    override fun getLayoutResId(): Int {
        return R.layout.fragment_my_post
    }

    companion object {
        /**
         * Stores the uid under "uid". initData reads that key with !!, so a fragment built without
         * it throws there.
         */
        fun newInstance(uid: String): UserPostFragment {
            val fragment = UserPostFragment()
            val bundle = Bundle()
            bundle.putString("uid", uid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        mUid = arguments?.getString("uid")!!
        val layoutManager = GridLayoutManager(
            context, 2
        )
        mRecyclerView.layoutManager = layoutManager
        mAdapter = PostAdapter(
            R.layout.my_post_item_view, ArrayList(), 2
        )
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.adapter = mAdapter
        requestData()
    }

    private fun requestData() {
        ApiClient.fetchUserPosts(this, mPage, mUid)
    }

    fun updatePostList(response: ResponseItem<PostListBean>?) {
        // Page-1 replies also finish the refresh spinner and set the listeners again, each time
        // with a load-more closure that holds this reply's total.
        if (mPage == 1) {
            srl.finishRefresh()
            mAdapter?.setList(response?.data?.data)
            //上拉加载更多
            mAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    // Paging stops once the loaded count reaches the total from the page-1
                    // response. Each page-1 load re-registers this listener with its own total.
                    if ((mAdapter?.data?.size ?: 0) >= (response?.data?.total ?: 0)) {
                        mAdapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        mPage++
                        requestData()
                    }
                }
            })
            mAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int) {
                    // The cast holds because initData installs a PostAdapter.
                    val bean = (adapter as PostAdapter).data[position]
                    // With an id of 42 this opens the front URL for "/community" followed by
                    // "/42?from=android", titled with the post title.
                    WebViewActivity.launch(requireActivity(), ApiClient.buildFrontUrl("/community") + "/" + bean.id + "?from=android", bean.title)
                }
            })
            mAdapter?.setEmptyView(
                (activity as BaseActivity).getEmptyView(
                    R.drawable.empty, "这里什么都没有哦"
                )
            )
            // Registering tv_delete is what routes its taps to the child-click listener below.
            mAdapter?.addChildClickViewIds(R.id.tv_delete)
            mAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    if (view.id == R.id.tv_delete) {
                        showDeleteDialog(position)
                    }
                }
            })
        } else {
            //上拉加载
            response?.data?.data?.let { mAdapter?.addData(it) }
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    override fun applyEvent() {
        // Paging runs through the adapter's loadMoreModule, so the refresh layout's own load-more
        // stays off.
        srl.setEnableLoadMore(false)
        //下拉刷新
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                requestData()
            }
        })
    }

    /**
     * The position is captured when tapped, and the item is read only when OK is pressed. Only
     * ok_tv is handled here.
     */
    fun showDeleteDialog(position: Int) {
        val popup =
            CommonPopup(requireActivity(), "", "是否确认删除", "取消", "确定")
        popup.showPopup()
        popup.setOnMyClickListener(object : PopupClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.ok_tv -> {
                        popup.dismiss()
                        val bean = mAdapter?.data?.get(position)
                        // A null item or id sends no delete.
                        bean?.id?.let { deleteMyNote(it) }
                    }
                }
            }
        })
    }

    fun deleteMyNote(id: Int) {
        // Nothing here removes the item from the adapter. The list changes only on a later reload,
        // such as updatePostData.
        ApiClient.deleteNote(this, id)
    }

    fun updatePostData() {
        // Going back to page 1 makes the reply replace the list.
        mPage = 1
        requestData()
    }
}
