/*
 * Detail page for a single wallpaper. initData picks the own or the public detail request by the
 * isOwn extra. updateWallpaperDetail then stores the DataDTO in mData and fills the page: a still
 * image for resource type 1, otherwise the video view with its cover. The like, collect and set
 * buttons read mData, so they do nothing until the detail has arrived, and updateLike,
 * updateCollect and setWallpaper work on that same object. The video surface follows the
 * activity's resume, pause and destroy.
 */
package com.dalsarix.desk.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.google.gson.JsonObject
import com.dalsarix.desk.R
import com.dalsarix.desk.adapter.TagItemClickListener
import com.dalsarix.desk.adapter.UserAvatarClickListener
import com.dalsarix.desk.adapter.WdTagAdapter
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.http.ResponseItem
import com.dalsarix.desk.widget.MySurfaceView
import app.api.ApiClient
import app.common.base.image.ImageLoader
import app.common.util.startActivityWithExtras

/**
 * 壁纸详情：extras "wallpaper_id" 与 "isOwn"（自己上传的壁纸走自有详情接口）
 */
class WallpaperDetailActivity : BaseActivity() {

    @BindView(R.id.back_img)
    lateinit var mBackImg: ImageView
    @BindView(R.id.pc_img)
    lateinit var mPcImg: ImageView
    @BindView(R.id.hot_ll)
    lateinit var mHotLl: LinearLayout
    @BindView(R.id.collect_ll)
    lateinit var mCollectLl: LinearLayout
    @BindView(R.id.like_ll)
    lateinit var mLikeLl: LinearLayout
    @BindView(R.id.wallpaper_video)
    lateinit var mWallpaperVideo: MySurfaceView
    @BindView(R.id.wallpaper_img)
    lateinit var mWallpaperImg: ImageView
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
    @BindView(R.id.author_name)
    lateinit var mAuthorName: TextView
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
    @BindView(R.id.iv_report)
    lateinit var ivReport: ImageView
    @BindView(R.id.iv_cover)
    lateinit var ivCover: ImageView

    override val layoutResId = R.layout.activity_wallpaper_detail

    /**
     * The loaded wallpaper; null until updateWallpaperDetail runs, and the single copy in which
     * the like and collect counts are kept.
     */
    private var mData: WallpaperListBean.DataDTO? = null

    override fun initData() {
        // A missing extra gives id 0, which is still sent.
        val id = intent.getIntExtra("wallpaper_id", 0)
        if (intent.getBooleanExtra("isOwn", false)) {
            ApiClient.fetchOwnWallpaperDetail(this, id)
        } else {
            ApiClient.fetchWallpaperDetail(this, id)
        }
    }

    override fun applyEvent() {
        mBackImg.setOnClickListener { finish() }
        // The report uses the id from the intent, so it works before the detail has loaded.
        ivReport.setOnClickListener { openReport(intent.getIntExtra("wallpaper_id", 0)) }
        // Selected means "cancel", otherwise "add", as in the list
        mLikeImg.setOnClickListener {
            mData?.id?.let { ApiClient.thumbUpWallpaper(this, it, if (mLikeImg.isSelected) "cancel" else "add") }
        }
        mCollectImg.setOnClickListener {
            mData?.id?.let { ApiClient.collectWallpaper(this, it, if (mCollectImg.isSelected) "cancel" else "add") }
        }
        mSetWallpaperTv.setOnClickListener {
            mData?.id?.let { ApiClient.downloadWallpaper(this, it) }
        }
    }

    fun updateWallpaperDetail(response: ResponseItem<WallpaperListBean.DataDTO>?) {
        // A null response or missing data leaves the page and mData unchanged.
        val data = response?.data ?: return
        mData = data
        // Type 1 is a still picture. Any other or missing type takes the video path, which shows
        // the preview image on ivCover and passes ivCover to the video view's play call.
        if (data.resource?.type == 1) {
            mWallpaperImg.visibility = View.VISIBLE
            mWallpaperVideo.visibility = View.GONE
            ivCover.visibility = View.GONE
            ImageLoader.get().showImage(data.resource?.previewImgUrl, mWallpaperImg)
        } else {
            mWallpaperImg.visibility = View.GONE
            ImageLoader.get().showImage(data.resource?.previewImgUrl, ivCover)
            mWallpaperVideo.play(data.resource?.previewVideoUrl, ivCover)
        }
        mWallpaperName.text = data.title
        mWallpaperInfo.text = data.desc
        mWallpaperAuthorId.text = "番号：${data.mash}"
        mAuthorName.text = data.userInfo?.nickname
        ImageLoader.get().showImage(data.userInfo?.avatar, mAuthorHead)
        mAuthorHead.setOnClickListener(UserAvatarClickListener(data))
        mHotTv.text = data.heat.toString()
        // Comparing with true treats a null flag as not liked; the same holds for isCollected.
        mLikeImg.isSelected = data.isThumbup == true
        mLikeTv.text = data.like_num.toString()
        mCollectImg.isSelected = data.isCollected == true
        mCollectTv.text = data.collect_num.toString()
        mTagRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // A null tag list is passed on as null; each tag tap goes to TagItemClickListener.
        mTagRv.adapter = WdTagAdapter(R.layout.wd_tag_item_view, data.tag?.toMutableList()).apply {
            setOnItemClickListener(TagItemClickListener)
        }
    }

    fun updateLike(response: ResponseItem<JsonObject>?, action: String, wallpaperId: Int, position: Int) {
        // Only the action decides the new state: the reply, wallpaperId and position are not read,
        // and nothing happens if the detail never loaded.
        val data = mData ?: return
        val add = action == "add"
        data.isThumbup = add
        // For example, 5 likes and action add give 6 with the icon selected; cancel from 5 gives
        // 4.
        data.like_num += if (add) 1 else -1
        mLikeImg.isSelected = add
        mLikeTv.text = data.like_num.toString()
    }

    fun updateCollect(response: ResponseItem<JsonObject>?, action: String, wallpaperId: Int, position: Int) {
        val data = mData ?: return
        val add = action == "add"
        data.isCollected = add
        // Mirrors updateLike for the collect count and icon.
        data.collect_num += if (add) 1 else -1
        mCollectImg.isSelected = add
        mCollectTv.text = data.collect_num.toString()
    }

    fun setWallpaper(response: ResponseItem<JsonObject>?, position: Int) {
        // Does nothing before the detail loads; position is ignored because this page holds one
        // wallpaper.
        mData?.let { applyWallpaper(it, response) }
    }

    override fun onResume() {
        super.onResume()
        mWallpaperVideo.resume()
    }

    override fun onPause() {
        super.onPause()
        mWallpaperVideo.pause()
    }

    override fun onDestroy() {
        // The video is released before the base teardown runs.
        mWallpaperVideo.release()
        super.onDestroy()
    }

    companion object {
        fun start(wallpaperId: Int, isOwn: Boolean) {
            // The bundle keys are the ones initData reads.
            startActivityWithExtras(WallpaperDetailActivity::class.java, Bundle().apply {
                putInt("wallpaper_id", wallpaperId)
                putBoolean("isOwn", isOwn)
            })
        }
    }
}
