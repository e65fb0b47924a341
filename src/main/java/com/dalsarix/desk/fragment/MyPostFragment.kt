/*
 * Shows the user's own posts in a two-column grid with pull-to-refresh and paged loading, and lets
 * the user open an approved post or delete one after confirming. initData builds an empty adapter
 * and requests page 1 through ApiClient, passing the fragment itself. updatePostList takes each
 * reply and either replaces the list and registers the adapter listeners (page 1) or appends to it
 * (later pages). mPage is the shared state: refresh and updatePostData reset it to 1, and
 * load-more raises it before the next request.
 */
package com.dalsarix.desk.fragment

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
import app.api.ApiClient
import app.update.PopupClickListener

 class MyPostFragment: BaseFragment() {
    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView : RecyclerView;

    @BindView(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    private var mAdapter: PostAdapter? = null
    /**
     * Sent with every request; updatePostList reads it to choose between replacing the list (page
     * 1) and appending (any higher page).
     */
    private var mPage = 1

    override fun getLayoutResId(): Int = R.layout.fragment_my_post

    override fun initData() {

         mRecyclerView.layoutManager = GridLayoutManager(context,2)
         // The adapter starts empty and gets its posts only from updatePostList.
         mAdapter = PostAdapter(R.layout.my_post_item_view, mutableListOf(),1)
         mRecyclerView.setHasFixedSize(true)
         mRecyclerView.adapter = mAdapter

         requestData()
    }

    override fun applyEvent() {
        // Only the layout's own footer loading is turned off; paging is driven by the adapter's
        // load-more module, set up in updatePostList.
        srl.setEnableLoadMore(false)
        srl.setOnRefreshListener {
            mPage = 1
            requestData()
        }

    }

    private fun requestData(){
        ApiClient.fetchMyPosts(this, mPage)
    }

    /**
     * Goes back to page 1, so the reply replaces the list.
     */
    fun updatePostData(){
        mPage = 1
        requestData()
    }

    fun deleteMyNote(id: Int){
        ApiClient.deleteNote(this,id);
    }


    fun updatePostList(response: ResponseItem<PostListBean>?) {
        if(mPage == 1){
             srl.finishRefresh()
             mAdapter?.setList(response?.data?.data)

            // Registered again on every page-1 reply, so the total it checks comes from the newest
            // first page.
            mAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    // Stop loading once the adapter holds as many posts as the first page reported in total
                    if ((mAdapter?.data?.size ?: 0) >= (response?.data?.total ?: 0)) {
                        mAdapter?.loadMoreModule?.loadMoreEnd(true)
                    } else {
                        // Raised before the request so the reply lands in the append branch; with
                        // 10 posts loaded and a total of 25, page 1 becomes 2.
                        mPage++
                        requestData()
                    }
                }
            })

            mAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    var item = (adapter as PostAdapter).data[position]
                    // Taps on posts whose audit_status is not 1 do nothing.
                    if(item.audit_status == 1){
                        WebViewActivity.launch(
                            requireActivity(),
                            "${ApiClient.buildFrontUrl("/community")}/${item.id}?from=android",
                            item.title
                        );
                    }
                }
            })

            mAdapter?.setEmptyView((activity as BaseActivity).getEmptyView(R.drawable.empty,"这里什么都没有哦"))

            // Child clicks are reported only for registered view ids, so the delete button must be
            // added here for the listener below to see it.
            mAdapter?.addChildClickViewIds(R.id.tv_delete)

            mAdapter?.setOnItemChildClickListener(object :OnItemChildClickListener{
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    when(view.id){
                        R.id.tv_delete ->{
                            showDeleteDialog(position)
                        }
                    }
                }
            })
        } else {
            // A reply with no data appends nothing but still ends the loading state.
            response?.data?.data?.let { mAdapter?.addData(it) }
            mAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    fun showDeleteDialog(position : Int){
        var popup= CommonPopup(requireActivity(), "", "是否确认删除", "取消", "确定")
        popup.showPopup()

        popup.setOnMyClickListener(object : PopupClickListener {
            override fun onClick(view: View?) {
                // Only the ok_tv click deletes; other clicks leave the popup open.
                when (view?.id) {
                    R.id.ok_tv -> {
                        popup.dismiss()
                        // The post is looked up by the position passed in when the dialog opened;
                        // a missing post or id sends no delete request.
                        var bean = mAdapter?.data?.get(position)
                        bean?.id?.let { deleteMyNote(it) }
                    }
                }
            }
        })
    }

     companion object {
        fun create() : MyPostFragment{
            return MyPostFragment()
        }
    }
}
