/*
 * Lists users matching a keyword passed in the arguments, one page at a time. requestData asks
 * ApiClient for page mPage, with this fragment passed to the call; updateUserList handles a
 * response for the current mPage. For page 1 it builds a new adapter with load-more, click and
 * empty-view wiring. Later pages append their rows and end the loading state. Reaching the
 * load-more footer bumps mPage and requests again, until the shown count equals the reported
 * total.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.BaseActivity
import com.dalsarix.desk.adapter.SearchUserAdapter
import com.dalsarix.desk.bean.SearchUserListBean
import com.dalsarix.desk.http.ResponseItem
import app.api.ApiClient

/**
 * 用来展示搜索到的用户信息
 */
class SearchUserFragment : BaseFragment() {

    private var mPage: Int = 1

    private var mAdapter : SearchUserAdapter? = null

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    override fun getLayoutResId(): Int = R.layout.fragment_serach_user

    override fun initData() {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        requestData()
    }

    private fun requestData() {
        // With no arguments nothing is requested, so the list stays unset.
        if (arguments != null) {
            ApiClient.instance.searchUsers(
                this,
                requireArguments().getString(KEY_WORD, ""),
                mPage
            )
        }
    }

    fun updateUserList(response: ResponseItem<SearchUserListBean>?) {
        if (mPage == 1) {
            mAdapter = SearchUserAdapter(
                R.layout.search_user_item_view,
                response?.data?.data?.toMutableList()
            )

            //当加载更多在出现时会调用这个方法
            mAdapter?.loadMoreModule?.setOnLoadMoreListener {
                //当前页面已经展示条目的数量
                val size: Int? = mAdapter?.data?.size
                // total comes from the page-1 response captured in this closure, so later pages
                // don't change it; for example, 45 shown of 45 ends loading.
                val totalSize = response?.data?.total
                //在发起新的请求之前就比较
                if (size == totalSize) {
                    mAdapter?.loadMoreModule?.loadMoreEnd(true)//指定为true，则数据全部加载完毕后，会隐藏底部的loading布局
                } else {
                    // mPage is advanced before the request, so updateUserList takes the append
                    // branch for the reply.
                    mPage += 1
                    requestData()
                }
            }

            mAdapter?.setOnItemClickListener(ItemClickHandler)
            mAdapter?.setEmptyView((activity as BaseActivity).getEmptyView(R.drawable.empty, "这里什么都没有哦"))
            mRecyclerView.adapter = mAdapter
        } else {
            response?.data?.data?.let {
                mAdapter?.addData(it)
            }
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    companion object {
        private const val KEY_WORD = "key_word";

        fun newInstance(keyWord: String? = ""): SearchUserFragment {
            val fragment = SearchUserFragment()
            val bundle = Bundle()
            bundle.putString(KEY_WORD, keyWord)
            fragment.arguments = bundle
            return fragment
        }
    }
}
