/*
 * Binds wallpaper items into a RecyclerView: onCreateViewHolder inflates one row layout, and
 * updateUI fills it from a DataDTO and wires its taps. Like, collect, heat and set-wallpaper taps
 * go to the single WallpaperActionListener given to setListener; for like and collect the adapter
 * first writes "add" or "cancel" onto the item's action. A later notify with a "like" or "collect"
 * payload goes through the three-argument onBindViewHolder. That method reads the stored action to
 * step the shown counter by one and set the selected state without a full rebind.
 */
package com.dalsarix.desk.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.WallpaperDetailBean
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.ext.clickNoRepeat

import app.common.base.image.ImageLoader

class WallpaperListAdapter(val context: Context, val datas: List<WallpaperListBean.DataDTO>?) :
    RecyclerView.Adapter<WallpaperListAdapter.VideoHolder>() {

    private var mContext = context
    /**
     * The same list is read by getItemCount and both bind methods; nothing in this class replaces
     * it.
     */
    private var mDatas = datas

    /**
     * A null list counts as zero rows, so the bind methods, which use !!, are only reached with a
     * non-null list.
     */
    override fun getItemCount() = mDatas?.size ?: 0


    /**
     * This is null until setListener is called, and every mlistener?. call is skipped until then,
     * so taps do nothing.
     */
    private var mlistener: WallpaperActionListener? = null

    fun setListener(listener: WallpaperActionListener) {
        this.mlistener = listener
    }

    /**
     * The wallpaper_id values come from the item's id, and action is the "add" or "cancel" written
     * by updateUI.
     */
    interface WallpaperActionListener {
        fun onCollectionClick(wallpaper_id: Int, action: String)

        fun onLikeClick(wallpaper_id: Int, action: String)

        fun onHotDataClick()

        fun onSetWallpaperClick(wallpaper_id: Int)
    }


    /**
     * A null view throws at view!!; ButterKnife.bind then fills every lateinit field from the row
     * layout, so each bound id must exist in item_wallpaper_list.
     */
    class VideoHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @BindView(R.id.wallpaper_img)
        lateinit var mWallpaperImg: ImageView

        @BindView(R.id.iv_cover)
        lateinit var iv_cover: ImageView

        @BindView(R.id.hot_ll)
        lateinit var mHotLl: LinearLayout

        @BindView(R.id.collect_ll)
        lateinit var mCollectLl: LinearLayout

        @BindView(R.id.like_ll)
        lateinit var mLikeLl: LinearLayout

        @BindView(R.id.wallpaper_name)
        lateinit var mWallpaperName: TextView

        @BindView(R.id.wallpaper_info)
        lateinit var mWallpaperInfo: TextView

        @BindView(R.id.wallpaper_author_id)
        lateinit var mWallpaperAuthorId: TextView

        @BindView(R.id.tag_rv)
        lateinit var mTagRv: RecyclerView

        @BindView(R.id.author_head)
        lateinit var mAuthorHead: ImageView

        @BindView(R.id.hot_tv)
        lateinit var mHotTv: TextView

        @BindView(R.id.collect_img)
        lateinit var mCollectImg: ImageView

        @BindView(R.id.collect_tv)
        lateinit var mCollectTv: TextView

        @BindView(R.id.like_img)
        lateinit var mLikeImg: ImageView

        @BindView(R.id.like_tv)
        lateinit var mLikeTv: TextView

        @BindView(R.id.set_wallpaper_tv)
        lateinit var mSetWallpaperTv: TextView

        @BindView(R.id.video_play_layout)
        lateinit var video_play_layout: RelativeLayout

        init {
            ButterKnife.bind(this, view!!)
        }
    }

    fun updateUI(holder: VideoHolder, response: WallpaperListBean.DataDTO?) {
        // Type 1 is a still image; anything else is shown as a video cover
        if (response?.resource?.type == 1) {
            holder.mWallpaperImg.visibility = View.VISIBLE
            holder.video_play_layout.visibility = View.GONE
            ImageLoader.get().showImage(response?.resource?.previewImgUrl, holder.mWallpaperImg)
        } else {
            holder.video_play_layout.visibility = View.VISIBLE
            holder.mWallpaperImg.visibility = View.GONE
            ImageLoader.get().showImage(response?.resource?.previewImgUrl, holder.iv_cover)
        }
        holder.mWallpaperName.text = response?.title
        holder.mWallpaperInfo.text = response?.desc
        holder.mWallpaperAuthorId.text = "番号：${response?.mash}"
        ImageLoader.get().showImage(response?.userInfo?.avatar, holder.mAuthorHead)
        // The payload bind parses mLikeTv and mCollectTv back with toInt, so those two texts carry
        // the counters between full binds.
        holder.mHotTv.text = response?.heat.toString()
        // Comparing with == true maps a null flag to unselected.
        holder.mLikeImg.isSelected = response?.isThumbup == true
        holder.mLikeTv.text = response?.like_num.toString()
        holder.mCollectImg.isSelected = response?.isCollected == true
        holder.mCollectTv.text = response?.collect_num.toString()
        // A new layout manager and a new WdTagAdapter are created on every bind, replacing those
        // of the recycled holder; the tag list is copied by toMutableList, or passed as null when
        // there are no tags.
        holder.mTagRv.setHasFixedSize(true)
        holder.mTagRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter: BaseQuickAdapter<WallpaperDetailBean.TagBean, BaseViewHolder> =
            WdTagAdapter(R.layout.wd_tag_item_view, response?.tag?.toMutableList())
        adapter.setOnItemClickListener(TagItemClickListener)
        holder.mTagRv.adapter = adapter
        holder.mAuthorHead.setOnClickListener(UserAvatarClickListener(response))
        // The action comes from what the icon currently shows, not from isCollected: a selected
        // icon sends "cancel". The icon is not flipped here; it changes only when the payload bind
        // runs.
        holder.mCollectImg.setOnClickListener {
            if (holder.mCollectImg.isSelected) {
                response?.action = "cancel"
            } else {
                response?.action = "add"
            }
            // A null item or id skips the callback.
            response?.id?.let { id -> mlistener?.onCollectionClick(id, response.action) }
        }
        holder.mLikeImg.setOnClickListener {
            if (holder.mLikeImg.isSelected) {
                response?.action = "cancel"
            } else {
                response?.action = "add"
            }
            response?.id?.let { id -> mlistener?.onLikeClick(id, response.action) }
        }
        // This tap passes no item data.
        holder.mHotLl.setOnClickListener {
            mlistener?.onHotDataClick()
        }
        holder.mSetWallpaperTv.clickNoRepeat {
            response?.id?.let { id ->
                mlistener?.onSetWallpaperClick(
                    id
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_wallpaper_list, parent, false)
        return VideoHolder(view)
    }

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        // mDatas is non-null here because getItemCount returned zero otherwise.
        updateUI(holder, mDatas!![position])
    }

    /**
     * An empty payload list means a full rebind, and a single payload means a partial update. When
     * several payloads are merged into one bind, none of them is applied.
     */
    override fun onBindViewHolder(holder: VideoHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads.size == 1) {
                // Partial refresh: only the counter and selected state change
                val payload = payloads.get(0) as String
                val data = mDatas!![position]
                when (payload) {
                    "like" -> {
                        // Any action other than "add", null included, is treated as a cancel. For
                        // example, a like text of "12" with "add" becomes "13" and the icon is
                        // selected; otherwise it becomes "11" and the icon is unselected.
                        if (TextUtils.equals(data.action, "add")) {
                            // If the text is not a plain integer, such as "null", toInt throws
                            // NumberFormatException.
                            holder.mLikeTv.text = (holder.mLikeTv.text.toString().toInt() + 1).toString()
                            holder.mLikeImg.isSelected = true
                        } else {
                            holder.mLikeTv.text = (holder.mLikeTv.text.toString().toInt() - 1).toString()
                            holder.mLikeImg.isSelected = false
                        }
                    }
                    "collect" -> {
                        if (TextUtils.equals(data.action, "add")) {
                            holder.mCollectTv.text = (holder.mCollectTv.text.toString().toInt() + 1).toString()
                            holder.mCollectImg.isSelected = true
                        } else {
                            holder.mCollectTv.text = (holder.mCollectTv.text.toString().toInt() - 1).toString()
                            holder.mCollectImg.isSelected = false
                        }
                    }
                }
            }
        }
    }
}
