/*
 * Builds the home screen from two requests sent in initData: the recommendations for appHomeBanner
 * and the category list. updateBannerData fills the banner, and a click on an item opens a web
 * page. updateCategories puts one WallpaperCategoryFragment per category into the ViewPager2. It
 * then names each tab after its category through TabLayoutMediator.
 */
package com.dalsarix.desk.fragment

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.SearchActivity
import com.dalsarix.desk.activity.WebViewActivity
import com.dalsarix.desk.adapter.MyViewPager2Adapter
import com.dalsarix.desk.bean.CategoryBean
import com.dalsarix.desk.bean.RecommendBean
import com.dalsarix.desk.http.ResponseItem
import app.api.ApiClient
import app.common.base.image.ImageLoader
import app.common.util.setTouchSlop

/**
 * 首页：轮播图 + 每个分类一页动态壁纸
 */
class HomeOneFragment : BaseFragment() {

    @BindView(R.id.banner)
    lateinit var mBanner: Banner<RecommendBean, BannerImageAdapter<RecommendBean>>

    @BindView(R.id.tab)
    lateinit var mTab: TabLayout

    @BindView(R.id.view_pager)
    lateinit var mViewPager2: ViewPager2

    @BindView(R.id.search_ll)
    lateinit var searchLl: LinearLayout

    override fun getLayoutResId(): Int = R.layout.fragment_home_one

    override fun initData() {
        ApiClient.fetchRecommendations(this, "appHomeBanner")
        ApiClient.fetchCategories(this)
    }

    override fun applyEvent() {
        searchLl.setOnClickListener { SearchActivity.start(requireActivity()) }
    }

    fun updateBannerData(response: ResponseItem<List<RecommendBean>>?) {
        // A null reply leaves the banner with an empty list.
        mBanner.setAdapter(object : BannerImageAdapter<RecommendBean>(response?.data ?: emptyList()) {
            override fun onBindView(holder: BannerImageHolder, data: RecommendBean, position: Int, size: Int) {
                ImageLoader.get().showImage(data.image, holder.imageView)
            }
        })
        // A click opens the item's url, with its name as the page title.
        mBanner.setOnBannerListener { data, _ -> WebViewActivity.launch(requireActivity(), data.url, data.name) }
    }

    fun updateCategories(response: ResponseItem<List<CategoryBean>>?) {
        // A null reply or missing data returns before the pager gets an adapter, so no tabs
        // appear.
        val list = response?.data ?: return
        // One page of dynamic wallpapers (type 2) per category, with no tag filter
        mViewPager2.adapter = MyViewPager2Adapter(requireActivity()).apply {
            // Page index equals list index, and the tab naming below relies on that.
            addFragments(Array<Fragment>(list.size) {
                WallpaperCategoryFragment.newInstance(2, list[it].id, "", false, -1)
            })
        }
        mViewPager2.setTouchSlop()
        // The mediator is attached only after the adapter is set, because attach throws
        // IllegalStateException when the pager has no adapter.
        TabLayoutMediator(mTab, mViewPager2) { tab, position ->
            tab.text = list[position].name
        }.attach()
    }
}
