/*
 * Lets the user report an item. A two-column grid lists fixed report categories, and tapping one
 * records its index. The submit button checks that a category is chosen and a description is
 * entered, then sends both with the incoming from_id to ApiClient.submitFeedback. feedbackSuccess
 * shows a toast and closes the screen.
 */
package com.dalsarix.desk.activity

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.dalsarix.desk.R
import com.dalsarix.desk.adapter.FeedBackStylesAdapter
import com.dalsarix.desk.http.ResponseItem
import com.dalsarix.desk.widget.NoMenuEditText

import app.api.ApiClient

class ReportActivity: BaseActivity() {
    private val types = listOf<String>("违禁违法","色情","低俗","血腥暴力","人身攻击","与应用内其它内容重复","不良内容/标题","其它")
    private var from_id:String? = null
    /**
     * Index into types of the chosen category; -1 means nothing is chosen yet, which blocks
     * submission.
     */
    private var mPosition = -1
    /**
     * Created in initData and used in applyEvent, so initData must run first or the lateinit
     * access throws.
     */
    private lateinit var feedBackStylesAdapter: FeedBackStylesAdapter
    override val layoutResId: Int
        get() = R.layout.activity_report_back

    override fun initData() {
        setUpToolbar("举报", true)

        from_id = intent.getStringExtra("from_id")

        findViewById<RecyclerView>(R.id.rv_style).apply {
            layoutManager = GridLayoutManager(this@ReportActivity,2)
            // The adapter gets a copy of types in the same order, so a tapped position indexes
            // types directly.
            feedBackStylesAdapter = FeedBackStylesAdapter(R.layout.item_feedback_style,types.toMutableList())
            adapter = feedBackStylesAdapter
        }


    }

    override fun applyEvent() {
        findViewById<LinearLayout>(R.id.ll_submit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val editText = findViewById<NoMenuEditText>(R.id.et_question)
                val content = editText.text.toString()
                if (mPosition==-1){
                    showToast("请选择类型")
                }else if (content.isEmpty()){
                    showToast("请输入描述信息")
                }else{
                    ApiClient.submitFeedback(this@ReportActivity,"wallpaper",from_id!!,
                        types[mPosition],content)
                }
            }
        })

        feedBackStylesAdapter.setOnItemClickListener { adapter, view, position ->
            mPosition = position
            // Kept in both places: mPosition feeds the submission, and the adapter receives the
            // same index as clickPosition.
            feedBackStylesAdapter.clickPosition = position
        }
    }

    fun feedbackSuccess(response: ResponseItem<JsonObject>?) {
        showToast("举报成功")
        finish()
    }

}
