/*
 * Runs a search screen with a text field, a chip list of past searches and a chip list of hot
 * keywords. initData builds both lists and applyEvent wires up the input. Every search that passes
 * the blank check ends in addSearchRecord: the right-hand button while it reads 搜索, the keyboard
 * search action, or a tap on any chip. addSearchRecord opens SearchResultActivity and writes the
 * history back to SharedPreferenceUtil as JSON, newest first and capped at ten. mSearchHistory is
 * the in-memory history that the add, delete and expand paths all read and replace, and the hot
 * list is built by the public setHotData.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalsarix.desk.R
import com.dalsarix.desk.adapter.TagAdapter
import com.dalsarix.desk.bean.HotSearchBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.dialog.CommonPopup
import com.dalsarix.desk.http.ResponseItem

import app.api.ApiClient
import app.update.PopupClickListener
import app.common.util.HistoryUtils

/**
 * @package: com.dalsarix.desk.activity
 * @description: 搜索页面
 */

class SearchActivity : BaseActivity(), TextView.OnEditorActionListener {

    @BindView(R.id.ll_out_view)
    lateinit var ll_out_view: LinearLayout


    @BindView(R.id.search_ll)
    lateinit var mSearchLl: LinearLayout

    @BindView(R.id.search_et)
    lateinit var mSearchEt: EditText

    @BindView(R.id.cancel_tv)
    lateinit var mCancelTv: TextView

    @BindView(R.id.history_ll)
    lateinit var mHistoryLl: LinearLayout

    @BindView(R.id.tv_more_history)
    lateinit var tv_more_history: TextView

    @BindView(R.id.delete_img)
    lateinit var mDeleteImg: ImageView

    @BindView(R.id.history_rv)
    lateinit var mHistoryRv: RecyclerView

    @BindView(R.id.trend_ll)
    lateinit var mTrendLl: LinearLayout

    @BindView(R.id.trend_rv)
    lateinit var mTrendRv: RecyclerView

    /**
     * Working copy of the history; it starts empty and is replaced by the list from HistoryUtils
     * in initSearchHistory and addSearchRecord.
     */
    private var mSearchHistory: MutableList<String>? = ArrayList()
    private var mHistoryAdapter: TagAdapter? = null
    /**
     * Last long-pressed history position, handed to the adapter's setLongClick;
     * clearSingleSearchRecord later passes -1 instead.
     */
    private var mPosition = 0

    override val layoutResId: Int
        get() = R.layout.activity_search

    /**
     * The annotation marks initData as needing API level 26 (Android O) or higher for lint checks.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun initData() {
        initSearchHistory()
        initSearchTrend()
    }

    /**
     * 分词搜索历史
     */
    private fun initSearchHistory() {
        mSearchHistory = HistoryUtils.getSearchHistory()
        val layoutManager = ChipsLayoutManager.newBuilder(this)
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            .build()
        mHistoryRv.setHasFixedSize(true)
        mHistoryRv.layoutManager = layoutManager
        mHistoryRv.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.item_space),
                resources.getDimensionPixelSize(R.dimen.item_space)
            )
        )
        mHistoryAdapter = TagAdapter(R.layout.tag_item_view, mSearchHistory, R.drawable.shape_search_history_item,
            resources.getColor(R.color.search_history_color))
        mHistoryAdapter!!.setDeleteListener(object : TagAdapter.OnDeleteListener {
            override fun onDelete(position: Int) {//清除某一个
                clearSingleSearchRecord(position)
            }
        })
        // Expand state lives in this local captured by the click lambda, so it starts collapsed
        // each time initSearchHistory runs, and the label flips between 查看更多 and 收起 with it.
        var isExpand = false
        tv_more_history.setOnClickListener {
            if (isExpand) {
                tv_more_history.text = "查看更多"
                // Collapsing shows only the first ten entries, which are the ten newest because
                // additions go to index 0.
                mHistoryAdapter?.setNewInstance(mSearchHistory?.subList(0, 10))
                isExpand = false
            } else {
                tv_more_history.text = "收起"
                mHistoryAdapter?.setNewInstance(mSearchHistory)
                isExpand = true
            }
        }
        mHistoryAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A tap reuses the chip's text as a new search: it fills the field, puts the
                // cursor after the last character, then records the term and opens results.
                var searchContent = (adapter as TagAdapter).data[position]
                mSearchEt.setText(searchContent)
                mSearchEt.setSelection(searchContent.length)
                addSearchRecord(searchContent)
            }
        })
        mHistoryAdapter?.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ): Boolean {
                mPosition = position
                mHistoryAdapter?.setLongClick(mPosition)
                // A full refresh is requested so every chip rebinds against the new long-click
                // position, not only the pressed one.
                mHistoryAdapter?.notifyDataSetChanged()
                return true
            }
        })
        mHistoryRv.adapter = mHistoryAdapter
        // The section hides only for a non-null empty list; a null history leaves it visible
        // because null?.isEmpty() == true is false.
        if (mSearchHistory?.isEmpty() == true) {
            mHistoryLl.visibility = View.GONE
        } else {
            mHistoryLl.visibility = View.VISIBLE
        }
    }

    /**
     * 标签搜索热点关键字
     */
    private fun initSearchTrend() {
        val layoutManager = ChipsLayoutManager.newBuilder(this)
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            .build()
        mTrendRv.setHasFixedSize(true)
        mTrendRv.layoutManager = layoutManager
        mTrendRv.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.item_space),
                resources.getDimensionPixelSize(R.dimen.item_space)
            )
        )
        // The trend list's layout and spacing are set before the request, so setHotData only has
        // to attach an adapter.
        requestSearchTrend()
    }

    override fun applyEvent() {
        super.applyEvent()
        mSearchEt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            //切换选中状态
            mSearchLl.isSelected = hasFocus
        }

        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The button label doubles as state: an empty field shows 取消, while any text, even
                // spaces, shows 搜索.
                if (TextUtils.isEmpty(mSearchEt.text)) {
                    mCancelTv.text = "取消"
                } else {
                    mCancelTv.text = "搜索"
                }
            }
        })

        findViewById<ImageView>(R.id.back_img).setOnClickListener { finish() }
        mCancelTv.setOnClickListener {
            // Typing three spaces gives the label 搜索, so the click reaches the blank check in
            // requestSearchResult and shows its toast; any other label just closes the screen.
            if (TextUtils.equals(mCancelTv.text, "搜索")) {
                requestSearchResult()
            } else {
                finish()
            }
        }

        mDeleteImg.setOnClickListener {
            val popup = CommonPopup(
                this@SearchActivity, "",
                "确认删除全部搜索历史？", "取消", "确定"
            )
            popup.setOnMyClickListener(object : PopupClickListener {
                override fun onClick(view: View?) {
                    if (view != null) {
                        // Only the confirm button clears; a click on the other button passes
                        // through here with no effect.
                        if (view.id == R.id.ok_tv) {
                            clearAllSearchRecord() //清除搜索历史
                        }
                    }
                }
            })
            popup.showPopup()
        }
        mSearchEt.setOnEditorActionListener(this)
        // Tapping the outer layout hides the keyboard.
        ll_out_view.setOnClickListener {
            KeyboardUtils.hideSoftInput(this@SearchActivity)
        }
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击键盘上的搜索
            requestSearchResult()
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search starts.
        return false
    }

    override fun onResume() {
        super.onResume()
        // The keyboard opens on every return to the foreground and is hidden again in onPause, for
        // example when SearchResultActivity starts.
        KeyboardUtils.showSoftInput(mSearchEt)
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(this)
    }


    /**
     * 搜索结果
     */
    private fun requestSearchResult() {

        val key: String = mSearchEt.getText().toString()
        // The blank check uses the trimmed text, so three spaces show the toast and stop; the term
        // passed on is trimmed as well, so "  cat " becomes "cat".
        if (TextUtils.isEmpty(key.trim())) {
            showToast("请输入您要搜索的内容")
            return
        }

        val searchContent = mSearchEt.getText().trim().toString()
        addSearchRecord(searchContent)
    }

    /**
     * 添加搜索记录
     *
     * @param searchContent
     */
    private fun addSearchRecord(searchContent: String) {
        // The edit starts from the list HistoryUtils returns, not from the current in-memory one.
        mSearchHistory = HistoryUtils.getSearchHistory()
        // Results open before the history is updated, and the section is shown because it will now
        // hold at least one entry.
        SearchResultActivity.start(this, searchContent)
        mHistoryLl.visibility = View.VISIBLE
        // New searches go to the front, so the list is newest first. An older copy of the term is
        // removed first, so a full history of 10 keeps its oldest entry when a saved term is
        // searched again.
        mSearchHistory?.remove(searchContent)
        mSearchHistory?.add(0,searchContent)
        // Example: ten saved terms plus a new one gives eleven, and the subList keeps indexes 0 to
        // 9, dropping the oldest.
        if (mSearchHistory!!.size > 10) {
            tv_more_history.visibility = View.GONE
            mSearchHistory = mSearchHistory?.subList(0, 10);
        } else {
            tv_more_history.visibility = View.GONE
        }
        //给历史搜索记录加一个去重
        mSearchHistory = mSearchHistory?.distinct() as MutableList<String>?

        mSearchHistory = ArrayList(mSearchHistory)

        // By this point the list has been copied into a new ArrayList, so it no longer depends on
        // any subList view and stays mutable for removeAt in clearSingleSearchRecord.
        SharedPreferenceUtil.searchHistory = GsonUtils.toJson(mSearchHistory)
        mHistoryAdapter?.setList(mSearchHistory)
    }

    /**
     * 清空所有搜索历史
     */
    private fun clearAllSearchRecord() {
        // Clearing stores an empty string as the saved history rather than a JSON array.
        mHistoryLl.visibility = View.GONE
        SharedPreferenceUtil.searchHistory = ""
        mHistoryAdapter?.notifyDataSetChanged()
    }


    /**
     * 清空某一个搜索历史
     *
     * @param position
     */
    private fun clearSingleSearchRecord(position: Int) {
        // position comes from the adapter's delete callback and is used directly as an index into
        // mSearchHistory.
        mSearchHistory?.removeAt(position)
        if (mSearchHistory?.size == 0) {
            mHistoryLl.visibility = View.GONE
        } else {
            mHistoryLl.visibility = View.VISIBLE
        }
        SharedPreferenceUtil.searchHistory = GsonUtils.toJson(mSearchHistory)
        // Passes -1 to setLongClick, undoing the position set by the long press, before handing
        // over the shortened list.
        mHistoryAdapter?.setLongClick(-1)
        mHistoryAdapter?.setList(mSearchHistory)
    }
    //接口请求搜索热度
    // 标签搜索热点关键字
    private fun requestSearchTrend() {
        // No list is built here; setHotData builds the trend adapter from a response.
        ApiClient.fetchHotSearch(this, "hot_search")
    }

    fun setHotData(response: ResponseItem<HotSearchBean>?) {
        var hotData = response?.data
        val datas: MutableList<String>? = hotData?.hotSearch
        // Only a non-null empty list hides the trend section; if data or hotSearch is null,
        // datas?.size == 0 is false, so the section is shown and TagAdapter receives a null list.
        if (datas?.size == 0) {
            mTrendLl.visibility = View.GONE
            return
        } else {
            mTrendLl.visibility = View.VISIBLE
        }
        // A new adapter is created on every call and replaces the previous one on mTrendRv.
        val tagAdapter: BaseQuickAdapter<String, BaseViewHolder> = TagAdapter(R.layout.tag_item_view, datas,
            R.drawable.shape_search_trend_item, resources.getColor(R.color.search_trend_color))
        tagAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Trend taps follow the same path as history taps, so the keyword is also saved
                // into the history.
                var searchContent = (adapter as TagAdapter).data[position]
                mSearchEt.setText(searchContent)
                mSearchEt.setSelection(searchContent.length)
                addSearchRecord(searchContent)
            }
        })
        mTrendRv.adapter = tagAdapter
    }

    companion object {
        /**
         * Opens the screen with no extras, using the caller's activity as the launch context.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, SearchActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
