/*
 * Shows the signed-in user's collected wallpapers in a two-column grid, with pull-to-refresh and
 * page-by-page loading through ApiClient.fetchMyWallpaperCollection. Each page response is handed
 * to updateCollectWallpaperList, and mPage decides what it does: page 1 replaces the list, binds
 * the listeners and attaches the adapter, while later pages are appended. The adapter is created
 * in initData but only set on the RecyclerView when the first page arrives. Like events change
 * counts in place without a new request.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.BaseActivity
import com.dalsarix.desk.activity.WallpaperListActivity
import com.dalsarix.desk.adapter.CollectWallpaperAdapter
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.http.ResponseItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.api.ApiClient
import app.common.util.startActivityWithExtras
import app.event.LikeEvent
import app.event.MessageEvent

class CollectWallpaperFragment : BaseFragment(){
    @BindView(R.id.srl)
    lateinit var srl : SmartRefreshLayout

    override fun getLayoutResId(): Int = R.layout.fragment_wallpaper_category;

    /**
     * Null until initData runs, and not attached to the RecyclerView until the first page response
     * is handled.
     */
    private var mAdapter: CollectWallpaperAdapter? = null;

    /**
     * One-based page number of the last request; 1 means the next response replaces the whole
     * list.
     */
    private var mPage = 1;

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView : RecyclerView

    /**
     * Only LikeEvent is handled here; every message still goes to the base class first.
     */
    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        when(messageEvent){
            is LikeEvent -> refreshLike(messageEvent.id,messageEvent.action,messageEvent.position);
        }
    }


    /**
     * 更新点赞信息
     */
    private fun refreshLike(id:Int,action:String,position: Int){
        val data = mAdapter?.data
        // Matches the item by id, not by the position in the event, and returns after the first
        // match, so at most one row changes.
        for (index in data!!.indices) {
            val dto = data[index]
            if (dto.id == id) {
                // "add" raises the count and marks the item liked, for example 5 becomes 6; any
                // other action lowers it and clears the flag.
                if(TextUtils.equals(action, "add")){
                    ++dto.thumb_up_quantity;
                    dto.isThumbup = true;
                }else{
                    --dto.thumb_up_quantity;
                    dto.isThumbup = false;
                }
                // Redraws only the changed row instead of the whole grid.
                mAdapter?.notifyItemChanged(index)
                return
            }
        }
    }

    override fun initData() {
        //两列网格
        mRecyclerView.layoutManager = GridLayoutManager(context,2);
        mAdapter = CollectWallpaperAdapter(R.layout.wallpaper_item_view,ArrayList());
        requestData();
    }

    private fun requestData() {
        ApiClient.fetchMyWallpaperCollection(this,mPage);
    }

    override fun applyEvent() {
        //禁止加载更多
        srl.setEnableLoadMore(false);
         // Going back to page 1 makes the next response replace the list and set up its listeners
         // again.
         srl.setOnRefreshListener {
            mPage = 1;
            requestData();
        }
    }


    /**
     * 更新收藏壁纸数据
     */
    fun updateCollectWallpaperList(response: ResponseItem<WallpaperListBean>?) {
        // First-page path: stops the refresh spinner, replaces the data, then binds the load-more
        // and click listeners.
        if(mPage==1){
            srl.finishRefresh();
            //设置数据
            if(mAdapter!=null){
                mAdapter?.setList(response?.data?.data?.toList());
            }

            mAdapter?.loadMoreModule?.setOnLoadMoreListener {
                 // The total comes from the first page response. If 20 of 30 items are loaded,
                 // page 2 is requested; once the sizes are equal, loading ends.
                 if(mAdapter?.data?.size==response?.data?.total){
                     mAdapter?.loadMoreModule?.loadMoreEnd(true);
                 }else{
                     ++mPage;
                     requestData();
                 }
            }
            //监听事件
            mAdapter?.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
                val dtos = (adapter as CollectWallpaperAdapter).data;
                // Changes the adapter's own items: the flat fields are copied into new nested
                // resource and user info objects and into the like and collect counts, and every
                // item is marked collected.
                dtos.forEach {
                    val dtoResource = WallpaperListBean.DataDTO.ResourceDTO();
                    val dtoUserInfo = WallpaperListBean.DataDTO.UserInfoDTO();
                    dtoResource.previewImgUrl = it.previewImgUrl;
                    dtoResource.previewVideoUrl = it.previewVideoUrl;
                    dtoResource.type = it.type;
                    dtoUserInfo.avatar = it.avatar;
                    dtoUserInfo.uid = it.uid;
                    dtoUserInfo.userId = it.userId;
                    it.like_num = it.thumb_up_quantity;
                    it.collect_num = it.collect_quantity;
                    it.isCollected = true;
                    it.resource = dtoResource;
                    it.userInfo = dtoUserInfo;
                }
                val bundle = Bundle();
                // The whole list goes as JSON, together with the clicked index and the current
                // page, so the detail screen can page through it.
                bundle.putString("walldatas", GsonUtils.toJson(dtos));
                bundle.putInt("position",position);
                bundle.putInt("page",mPage);
                arguments?.let {
                    bundle.putInt("cate_id", it.getInt(CATEGORY_ID))
                }
                //是否启用广告
                bundle.putBoolean("isShowAd",false);
                startActivityWithExtras(
                    WallpaperListActivity::class.java, bundle
                );
            });
            // Shown by the adapter whenever the list is empty.
            mAdapter?.setEmptyView((activity as BaseActivity).getEmptyView(R.drawable.empty,"这里什么都没有哦"));
            mRecyclerView.adapter = mAdapter
        }else{
            // Later pages are appended, then the load-more footer is released for the next page.
            response?.data?.data?.let {
                mAdapter?.addData(it);
            }
            mAdapter?.loadMoreModule?.loadMoreComplete();
        }
    }


    companion object {

        private const val TYPE = "type";
        private const val CATEGORY_ID = "category_id";

        fun newInstance(): CollectWallpaperFragment {
            return CollectWallpaperFragment()
        }
    }

}
