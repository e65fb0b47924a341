/*
 * Binds a TabLayout and a ViewPager2 from its layout but sets no adapter, tabs or listeners, so
 * only the bare layout shows.
 */
package com.dalsarix.desk.fragment

import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.dalsarix.desk.R

class DynamicFragment : BaseFragment() {

    @BindView(R.id.tab)
    lateinit var mTab: TabLayout

    @BindView(R.id.view_pager)
    lateinit var mViewPager2: ViewPager2

    /**
     * Same tab + pager id set as fragment_local_wallpaper. Nothing creates this fragment and initData loads nothing.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_local_wallpaper

    override fun initData() {
    }
}
