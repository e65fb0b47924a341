/*
 * Shows two wallpaper category pages for one tag in a swipeable pager with a tab strip, and keeps
 * the selected tab and page in step both ways. initData reads the tag id from the launching intent
 * before it first touches the lazy adapter, so both fragments get that id.
 */
package com.dalsarix.desk.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.common.util.setTouchSlop
import butterknife.BindView
import com.angcyo.tablayout.DslTabLayout
import com.dalsarix.desk.R
import com.dalsarix.desk.adapter.MyViewPager2Adapter
import com.dalsarix.desk.fragment.WallpaperCategoryFragment

class CateWallpaperActivity : BaseActivity() {
    override val layoutResId = R.layout.activity_catewallpaper

    @BindView(R.id.dsl_tab)
    lateinit var mDslTab: DslTabLayout

    @BindView(R.id.view_pager)
    lateinit var mViewPager2: ViewPager2

    private var name:String?=null
    private var tag_id:Int=0
    
    /**
     * The adapter is built on first access in initData, after tag_id is read. Reading it earlier
     * would create both fragments with tag 0.
     */
    private val mAdapter: MyViewPager2Adapter by lazy {
        MyViewPager2Adapter(this).apply {
            val fragments = arrayOf<Fragment>(
                WallpaperCategoryFragment.newInstance(2, 0, "", false, tag_id),
                WallpaperCategoryFragment.newInstance(1, 0, "", false, tag_id)
            )
            addFragments(fragments)
        }
    }

    override fun initData() {
        // The intent must carry a "title" extra, because the name!! below throws without it. A
        // missing "tag_id" falls back to 0.
        name=intent.getStringExtra("title")
        tag_id=intent.getIntExtra("tag_id",0)
        //标题
        setUpToolbar(name!!, true)
        mViewPager2.adapter = mAdapter
        mViewPager2.isSaveEnabled = true
        mViewPager2.setTouchSlop()
        mDslTab.configTabLayoutConfig {
            // The first selected tab index becomes the pager's current page.
            onSelectIndexChange = { _, selectList, _, _ ->
                mViewPager2.setCurrentItem(selectList.first())
            }
        }
        //页面切换时同步标签
        mViewPager2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // A swipe moves the tab selection to the new page's index.
            override fun onPageSelected(position: Int) =
                mDslTab.setCurrentItem(position)
        })
        
    }
}
