/*
 * Pages full screen through a list of wallpapers passed in as JSON, one item per snap, starting at
 * the given position. Taps on an item come back through WallpaperActionListener. The activity
 * looks up the item's index by id and sends it with each ApiClient request. The matching update
 * method then changes that item in mDatas and asks the adapter to redraw only the changed part.
 * Two file-level helpers serve the detail page too: openReport starts the report screen, and
 * applyWallpaper downloads and sets the chosen wallpaper.
 */
package com.dalsarix.desk.activity

import android.app.WallpaperManager
import android.content.Intent
import android.os.Build
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.dalsarix.desk.R
import com.dalsarix.desk.adapter.WallpaperListAdapter
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.common.VideoWallpaper
import com.dalsarix.desk.fragment.downloadedWallpapers
import com.dalsarix.desk.http.ResponseItem
import app.api.ApiClient
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * 壁纸列表（整屏翻页），从 "walldatas"/"position" 取数据
 */
class WallpaperListActivity : BaseActivity(), WallpaperListAdapter.WallpaperActionListener {

    @BindView(R.id.back_img)
    lateinit var mBackImg: ImageView

    @BindView(R.id.pc_img)
    lateinit var mPcImg: ImageView

    @BindView(R.id.iv_report)
    lateinit var ivReport: ImageView

    @BindView(R.id.rv_wallpaper)
    lateinit var rvWallpaper: RecyclerView

    override val layoutResId = R.layout.activity_wallpaper_list

    private var mDatas: List<WallpaperListBean.DataDTO> = emptyList()

    /** The page on screen; kept when the list stops scrolling. */
    private var mPosition = 0

    override fun initData() {
        // A null parse result falls back to an empty list.
        mDatas = GsonUtils.fromJson<List<WallpaperListBean.DataDTO>>(
            intent.getStringExtra("walldatas"), GsonUtils.getListType(WallpaperListBean.DataDTO::class.java)
        ) ?: emptyList()
        mPosition = intent.getIntExtra("position", 0)
        val layoutManager = LinearLayoutManager(this)
        rvWallpaper.layoutManager = layoutManager
        PagerSnapHelper().attachToRecyclerView(rvWallpaper)
        rvWallpaper.adapter = WallpaperListAdapter(this, mDatas).apply { setListener(this@WallpaperListActivity) }
        rvWallpaper.scrollToPosition(mPosition)
        rvWallpaper.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findFirstVisibleItemPosition gives -1 when nothing is laid out, so the value
                    // is kept at 0 or above.
                    mPosition = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
                }
            }
        })
    }

    override fun applyEvent() {
        mBackImg.setOnClickListener { finish() }
        ivReport.setOnClickListener { openReport(mDatas.getOrNull(mPosition)?.id) }
    }

    /**
     * Returns -1 if no item has that id.
     */
    private fun indexOf(wallpaperId: Int) = mDatas.indexOfFirst { it.id == wallpaperId }

    override fun onCollectionClick(wallpaper_id: Int, action: String) {
        ApiClient.collectWallpaper(this, wallpaper_id, action, position = indexOf(wallpaper_id))
    }

    override fun onLikeClick(wallpaper_id: Int, action: String) {
        ApiClient.thumbUpWallpaper(this, wallpaper_id, action, position = indexOf(wallpaper_id))
    }

    override fun onHotDataClick() {
    }

    override fun onSetWallpaperClick(wallpaper_id: Int) {
        ApiClient.downloadWallpaper(this, wallpaper_id, position = indexOf(wallpaper_id))
    }

    fun updateLike(response: ResponseItem<JsonObject>?, action: String, wallpaperId: Int, position: Int) {
        val add = action == "add"
        // position is the index looked up when the request was made. Add sets the flag and adds
        // one; cancel clears it and subtracts one, so 10 likes become 11 on add.
        mDatas[position].apply {
            isThumbup = add
            like_num += if (add) 1 else -1
            // The refresh reads this request's own action, not the one a later tap left.
            this.action = action
        }
        // The "like" payload goes to the adapter's partial bind instead of a full rebind of the
        // item.
        rvWallpaper.adapter?.notifyItemChanged(position, "like")
    }

    fun updateCollect(response: ResponseItem<JsonObject>?, action: String, wallpaperId: Int, position: Int) {
        val add = action == "add"
        mDatas[position].apply {
            isCollected = add
            collect_num += if (add) 1 else -1
            this.action = action
        }
        rvWallpaper.adapter?.notifyItemChanged(position, "collect")
    }

    fun setWallpaper(response: ResponseItem<JsonObject>?, position: Int) {
        applyWallpaper(mDatas[position], response)
    }
}

/** 举报壁纸 */
internal fun BaseActivity.openReport(wallpaperId: Int?) {
    // The id is sent as text under from_id.
    startActivity(Intent(this, ReportActivity::class.java).putExtra("from_id", wallpaperId.toString()))
}

/**
 * Downloads the file the download reply names ("url"), off the main thread, then sets it: a still
 * image (resource type 1) through WallpaperManager, anything else as the VideoWallpaper live wallpaper.
 * The wallpaper is then recorded in SharedPreferenceUtil.downloadWallpaper (one entry per id).
 */
internal fun BaseActivity.applyWallpaper(dto: WallpaperListBean.DataDTO, response: ResponseItem<JsonObject>?) {
    // Nothing happens when the reply has no url.
    val url = response?.data?.get("url")?.asString ?: return
    // The name is the id, an underscore and the last URL segment without its query: id 42 and
    // .../w/b.mp4?x=1 give 42_b.mp4. Without external storage the cache directory is used.
    val file = File(getExternalFilesDir(null) ?: cacheDir, "${dto.id}_" + url.substringAfterLast('/').substringBefore('?'))
    Thread {
        // Any failure, including a non-success status caught by check, makes downloaded false; the
        // result is then handled on the UI thread.
        val downloaded = runCatching {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { reply ->
                check(reply.isSuccessful)
                file.outputStream().use { reply.body!!.byteStream().copyTo(it) }
            }
        }.isSuccess
        runOnUiThread {
            if (!downloaded) {
                showToast("下载失败")
            } else {
                if (dto.resource?.type == 1) {
                    file.inputStream().use {
                        val manager = WallpaperManager.getInstance(this)
                        // From Android N the image goes to the home screen only, with backup
                        // allowed and no crop hint.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) manager.setStream(it, null, true, WallpaperManager.FLAG_SYSTEM)
                        else manager.setStream(it)
                    }
                } else {
                    VideoWallpaper().setVideoWallpaper(this, file.path)
                }
                // Filtering out this id before appending moves a re-applied wallpaper to the end:
                // ids 3 and 7 plus 3 give 7 then 3.
                SharedPreferenceUtil.downloadWallpaper = GsonUtils.toJson(downloadedWallpapers().filter { it.id != dto.id } + dto)
                showToast("设置成功")
            }
        }
    }.start()
}
