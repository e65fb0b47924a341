/*
 * Shows two pages of downloaded wallpapers in a ViewPager2 with a labelled tab strip above it.
 * initData sets the lazily built adapter on the pager and then links the tabs to its pages.
 */
package com.dalsarix.desk.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalsarix.desk.R
import com.dalsarix.desk.adapter.MyViewPager2Adapter
import app.common.util.setTouchSlop

class LocalWallpaperFragment : BaseFragment() {

    @BindView(R.id.tab)
    lateinit var mTab: TabLayout

    @BindView(R.id.view_pager)
    lateinit var mViewPager: ViewPager2

    //下载壁纸适配器
    private val mAdapter by lazy {
        // requireActivity throws if the fragment is not attached, so mAdapter must first be read
        // only after attachment.
        MyViewPager2Adapter(requireActivity()).apply {
            // Page order must match mTabTexts: position 0 (argument 2) takes the first label,
            // position 1 (argument 1) the second.
            addFragments(
                arrayOf<Fragment>(
                    DownloadWallpaperFragment.newInstance(2),
                    DownloadWallpaperFragment.newInstance(1)
                )
            )
        }
    }

    //tab字符串数组
    private val mTabTexts by lazy {
        arrayOf("动态壁纸", "静态壁纸")
    }

    companion object {
        fun newInstance(): LocalWallpaperFragment {
            return LocalWallpaperFragment()
        }
    }

    override fun initData() {
        // The adapter must be set before attach, because TabLayoutMediator throws when the pager
        // has no adapter.
        mViewPager.adapter = mAdapter
        mViewPager.setTouchSlop()
        //将tab与viewPager2关联
        TabLayoutMediator(mTab, mViewPager) { tab, position ->
            tab.text = mTabTexts[position]
        }.attach()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_local_wallpaper
    }
}
