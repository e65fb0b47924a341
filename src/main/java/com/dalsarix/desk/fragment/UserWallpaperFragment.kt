/*
 * Shows a user's uploaded wallpapers in two swipeable tabs: initData reads the uid from the
 * arguments, the lazy adapter builds one UserUploadWallpaperFragment per tab with it, and
 * TabLayoutMediator labels each tab from mTabTexts by position.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.common.util.setTouchSlop
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalsarix.desk.R
import com.dalsarix.desk.adapter.MyViewPager2Adapter

/**
 * @description 作品
 *
 */
class UserWallpaperFragment : BaseFragment() {
    companion object {
        /**
         * Stores uid under the "uid" key that initData reads back; without it, the !! there
         * throws.
         */
        fun newInstance(uid: String): UserWallpaperFragment {
            val fg = UserWallpaperFragment()
            val bundle = Bundle()
            bundle.putString("uid", uid)
            fg.arguments = bundle
            return fg
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_local_wallpaper

    private var mUid = ""
    /**
     * Pages go in order type 2 then type 1, so position 0 pairs with the first label in mTabTexts.
     */
    private val mAdapter by lazy {
        MyViewPager2Adapter(requireActivity()).apply {
            addFragments(
                arrayOf<Fragment>(
                    UserUploadWallpaperFragment.newInstance(2, mUid),
                    UserUploadWallpaperFragment.newInstance(1, mUid)
                )
            )
        }
    }

    private val mTabTexts by lazy {
        arrayOf("动态壁纸", "静态壁纸")
    }

    @BindView(R.id.tab)
    lateinit var mTab: TabLayout

    @BindView(R.id.view_pager)
    lateinit var mViewPager: ViewPager2

    override fun initData() {
        // Must come before the adapter assignment, because the first access to mAdapter passes
        // mUid into both pages.
        mUid = arguments?.getString("uid")!!
        mViewPager.adapter = mAdapter
        mViewPager.setTouchSlop()
        TabLayoutMediator(mTab, mViewPager) { tab, position ->
            tab.text = mTabTexts[position]
        }.attach()
    }
}
