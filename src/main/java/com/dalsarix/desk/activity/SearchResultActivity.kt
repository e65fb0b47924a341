/*
 * Shows search results for one keyword under three tabs: wallpapers, users and posts. The keyword
 * comes from the intent extra written by start. It is shown in the search box and handed to each
 * tab's fragment when that fragment is created. A tab selection calls showFragment, which hides
 * every existing fragment and then adds or re-shows the one for the chosen index in a single
 * transaction.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import com.angcyo.tablayout.DslTabLayout
import com.dalsarix.desk.R
import com.dalsarix.desk.fragment.FoundHomeListFragment
import com.dalsarix.desk.fragment.SearchUserFragment
import com.dalsarix.desk.fragment.WallpaperCategoryFragment

/**
 * 搜索结果：壁纸 / 用户 / 帖子
 */
class SearchResultActivity : BaseActivity() {

    @BindView(R.id.search_ll)
    lateinit var mSearchLl: LinearLayout

    @BindView(R.id.search_tv)
    lateinit var mSearchTv: TextView

    @BindView(R.id.cancel_tv)
    lateinit var mCancelTv: TextView

    @BindView(R.id.search_result_ll)
    lateinit var mSearchResultLl: LinearLayout

    @BindView(R.id.dsl_tab)
    lateinit var mDslTab: DslTabLayout

    private var mKeyword = ""
    /**
     * One slot per tab, indexed as the tab bar reports it; a null slot means that tab has not been
     * opened yet.
     */
    private val mFragments = arrayOfNulls<Fragment>(3)

    override val layoutResId get() = R.layout.activity_search_result

    override fun initData() {
        mKeyword = intent.getStringExtra(KEY_WORD) ?: ""
        mSearchTv.text = mKeyword
        // The first tab is shown before any selection event arrives.
        showFragment(0)
    }

    override fun applyEvent() {
        super.applyEvent()
        // SearchActivity stays underneath, so closing this screen returns to it.
        mSearchLl.setOnClickListener { finish() }
        mCancelTv.setOnClickListener { finish() }
        mDslTab.configTabLayoutConfig {
            // Only the first selected index is used to pick the fragment.
            onSelectIndexChange = { _, selectList, _, _ ->
                showFragment(selectList.first())
            }
        }
    }

    /**
     * Each tab's fragment is created on its first selection and kept afterwards.
     */
    private fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding every created fragment first keeps only the chosen one visible.
        mFragments.forEach { it?.let { fragment -> transaction.hide(fragment) } }
        val fragment = mFragments[index]
        if (fragment == null) {
            // Type 0 lists both kinds of wallpaper; -1 leaves category and tag out of the query.
            val created = when (index) {
                0 -> WallpaperCategoryFragment.newInstance(0, -1, mKeyword, false, -1)
                1 -> SearchUserFragment.newInstance(mKeyword)
                else -> FoundHomeListFragment.newInstance(mKeyword)
            }
            // Storing the new fragment means later selections of this tab reuse it instead of
            // creating another.
            mFragments[index] = created
            transaction.add(R.id.fragment_container, created)
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
    }

    companion object {
        private const val KEY_WORD = "keyword"

        fun start(activity: Activity, keyword: String) {
            val intent = Intent(activity, SearchResultActivity::class.java)
            intent.putExtra(KEY_WORD, keyword)
            activity.startActivity(intent)
        }
    }
}
