/*
 * Shows two child fragments in a ViewPager2 with a TabLayout above it. initData attaches the
 * lazily built adapter, then TabLayoutMediator titles each tab from mTabTexts by page position, so
 * the array order must match the fragment order.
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

class CollectFragment : BaseFragment() {

  companion object {
    fun create(): CollectFragment {
      return CollectFragment()
    }
  }

  @BindView(R.id.tab)
  lateinit var mTab: TabLayout

  @BindView(R.id.view_pager)
  lateinit var mViewPager: ViewPager2

  private val mAdapter by lazy {
    MyViewPager2Adapter(requireActivity()).apply {
      // The order here fixes page positions: index 0 takes the first tab title and index 1 the
      // second.
      addFragments(arrayOf<Fragment>(CollectWallpaperFragment.newInstance(), CollectPostFragment.create()))
    }
  }

  override fun getLayoutResId(): Int {
    return R.layout.fragment_local_wallpaper
  }

  private val mTabTexts by lazy { arrayOf("壁纸", "社区") }

  override fun initData() {
    mViewPager.adapter = mAdapter
    mViewPager.setTouchSlop()
    // attach() needs the pager adapter to be set already, which the first line of initData does.
    TabLayoutMediator(
      mTab, mViewPager
    ) { tab, position -> tab.text = mTabTexts[position] }.attach()
  }
}
