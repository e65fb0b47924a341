/*
 * Shows two tabs of uploaded wallpapers in a ViewPager2, each page an UploadWallpaperFragment
 * built with a different argument. initData sets the pager's adapter, then attaches a
 * TabLayoutMediator that labels each tab from mTabTexts by position. The order of the tab texts
 * must match the order of the fragments.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalsarix.desk.R
import com.dalsarix.desk.adapter.MyViewPager2Adapter
import app.common.util.setTouchSlop

class MyWallpaperFragment : BaseFragment() {
    @BindView(R.id.tab)
    lateinit var mTab: TabLayout

    @BindView(R.id.view_pager)
    lateinit var mViewPager: ViewPager2

    private val mTabTexts: Array<String> by lazy {
        arrayOf("动态壁纸", "静态壁纸")
    }

    /**
     * Built lazily on first access in initData, so requireActivity() runs only once the fragment
     * is attached.
     */
    private val mAdapter: MyViewPager2Adapter by lazy {
        MyViewPager2Adapter(
            requireActivity()
        ).apply {
            addFragments(
                arrayOf<Fragment>(
                    UploadWallpaperFragment.newInstance(2),
                    UploadWallpaperFragment.newInstance(1)
                )
            )
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_local_wallpaper


    override fun initData() {

        mViewPager.adapter = mAdapter
        mViewPager.setTouchSlop()
        // The mediator needs the adapter already set; attach() makes one tab per page and calls
        // the lambda with each position.
        TabLayoutMediator(mTab, mViewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = mTabTexts[position]
        }.attach()
    }

    companion object {
        fun newInstance(): MyWallpaperFragment {
            val fragment = MyWallpaperFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
