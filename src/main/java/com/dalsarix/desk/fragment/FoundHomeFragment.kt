/*
 * Hosts the community screen as a ViewPager2 holding a single FoundHomeListFragment. That child is
 * created with an empty keyword, so it shows its search header and fetches the community banner
 * itself.
 */
package com.dalsarix.desk.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import butterknife.BindView
import com.angcyo.tablayout.DslTabLayout
import com.dalsarix.desk.R
import com.dalsarix.desk.adapter.MyViewPager2Adapter
import com.youth.banner.Banner

/**
 * 社区首页：帖子列表在 FoundHomeListFragment 中，社区 banner 也由它加载
 */
class FoundHomeFragment : BaseFragment() {

    @BindView(R.id.vp)
    lateinit var mViewPager2: ViewPager2

    @BindView(R.id.banner)
    lateinit var mBanner: Banner<*, *>

    @BindView(R.id.dsl_tab)
    lateinit var mDslTab: DslTabLayout

    override fun getLayoutResId(): Int {
        return R.layout.fragment_found_home
    }

    override fun initData() {
        // This fragment's own banner stays hidden, so only the child's banner appears.
        mBanner.visibility = View.GONE
        mViewPager2.adapter = MyViewPager2Adapter(requireActivity()).apply {
            addFragments(arrayOf<Fragment>(FoundHomeListFragment.newInstance("")))
        }
    }
}
