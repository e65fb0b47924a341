/*
 * Collects a feedback report: the user taps one of six types in a two-column grid, types a
 * description and a phone number, and submit validates these in order before calling
 * ApiClient.submitFeedback; feedbackSuccess then shows a toast and closes. initData must run
 * before applyEvent, since the latter uses the lateinit adapter.
 */
package com.dalsarix.desk.activity

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject
import com.dalsarix.desk.R
import com.dalsarix.desk.adapter.FeedBackStylesAdapter
import com.dalsarix.desk.http.ResponseItem
import com.dalsarix.desk.widget.NoMenuEditText

class FeedbackActivity : BaseActivity() {
    /**
     * Index into types of the tapped entry, -1 until one is chosen.
     */
    private var mPosition: Int = -1
    private lateinit var feedBackStylesAdapter: FeedBackStylesAdapter
    private val types = listOf("账号问题", "壁纸问题", "版权相关", "社区相关", "充值/付费相关", "其他功能建议")
    override val layoutResId: Int
        get() {
            return R.layout.activity_feed_back
        }

    override fun applyEvent() {
        findViewById<LinearLayout>(R.id.ll_submit).setOnClickListener(View.OnClickListener {
            val desc = findViewById<NoMenuEditText>(R.id.et_question).text.toString()
            val phone = findViewById<NoMenuEditText>(R.id.et_mobile).text.toString()
            // Checks run in order and stop at the first failure, so with no type chosen the
            // description and phone are not examined.
            if (mPosition == -1) {
                showToast("请选择反馈类型")
                return@OnClickListener
            } else if (desc.isEmpty()) {
                showToast("请输入问题描述")
                return@OnClickListener
            } else if (!RegexUtils.isMobileSimple(phone)) {
                showToast("请输入正确的手机号")
                return@OnClickListener
            } else
                ApiClient.submitFeedback(this, "other", "1", types[mPosition], desc, phone)
        })
        // Positions match types because the adapter was built from a copy of the same list.
        feedBackStylesAdapter.setOnItemClickListener { adapter, view, position ->
            mPosition = position
            feedBackStylesAdapter.clickPosition = position
        }
    }

    fun feedbackSuccess(result: ResponseItem<JsonObject>?) {
        showToast("反馈成功")
        finish()
    }

    override fun initData() {
        setUpToolbar("反馈", true)
        findViewById<RecyclerView>(R.id.rv_style).layoutManager = GridLayoutManager(this, 2)
        feedBackStylesAdapter = FeedBackStylesAdapter(R.layout.item_feedback_style, types.toMutableList())
        findViewById<RecyclerView>(R.id.rv_style).adapter = feedBackStylesAdapter
    }
}
