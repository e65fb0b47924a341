/*
 * A profile screen fragment that shows the current user's nickname, introduction, counts and
 * avatar above a tab strip, which switches four child fragments in one container. showFragment
 * hides every child created so far, then either adds the chosen one under a string tag the first
 * time or shows the instance it already has. initData first recovers the children by those same
 * tags and only then shows mIndex. The settings, edit and card actions and every tab after the
 * first check UserManager and send a logged-out user to LoginActivity. onResume calls
 * refreshUserInfo, which copies UserManager's bean into the views and into userBean, and the edit
 * action later passes userBean on.
 */
package com.dalsarix.desk.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentTransaction
import app.common.base.image.ImageLoader
import app.common.util.startActivityWithExtras
import app.core.common.util.UserManager
import butterknife.BindView
import com.angcyo.tablayout.DslTabLayout
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.EditInfoActivity
import com.dalsarix.desk.activity.LoginActivity
import com.dalsarix.desk.activity.SettingActivity
import com.dalsarix.desk.bean.UserBean

class HomeFiveFragment : BaseFragment() {

    @BindView(R.id.dsl_tab)
    lateinit var mDslTab: DslTabLayout

    @BindView(R.id.head_img)
    lateinit var mHeadImg: ImageView

    @BindView(R.id.name_tv)
    lateinit var mNameTv: TextView

    @BindView(R.id.info_tv)
    lateinit var mInfoTv: TextView

    @BindView(R.id.likes_tv)
    lateinit var mLikeTv: TextView

    @BindView(R.id.wallpaper_tv)
    lateinit var mWallpaperTv: TextView

    @BindView(R.id.post_tv)
    lateinit var mPostTv: TextView
    @BindView(R.id.card_view)
    lateinit var mCardView: CardView

    @BindView(R.id.edit_tv)
    lateinit var mEditTv: TextView

    @BindView(R.id.detail_tv)
    lateinit var mDetailTv: TextView
    @BindView(R.id.setting_img)
    lateinit var mSettingImg: ImageView

    /**
     * Each child stays null until it is first shown or found by tag in initData. The same
     * reference serves as the cache for later show calls and as the target for hideFragments.
     */
    private var mLwFragment: LocalWallpaperFragment? = null
    private var mWwFragment: MyWallpaperFragment? = null
    private var mCrFragment: MyPostFragment? = null
    private var mClFragment: CollectFragment? = null

    /**
     * Set only by refreshUserInfo, and kept unchanged when UserManager has no bean.
     */
    private var userBean: UserBean? = null
    /**
     * Hides every child that exists, including the one about to be shown. The show or add later in
     * the same transaction makes that one visible again, so exactly one child is visible after the
     * commit.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        mLwFragment?.let {
            transaction.hide(it)
        }
        mWwFragment?.let {
            transaction.hide(it)
        }
        mCrFragment?.let {
            transaction.hide(it)
        }
        mClFragment?.let {
            transaction.hide(it)
        }
    }

    /**
     * Tab index plus one gives the constant. For example, tab 2 maps to FRAGMENT_CR (3): on the
     * first tap mCrFragment is null, so it is created and added with tag "cr". Later taps only
     * show it.
     */
    private fun showFragment(index: Int) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        // The index is recorded before the commit, so initData on a later call re-shows the last
        // choice.
        mIndex = index
        when (index) {
            FRAGMENT_LW -> {
                if (mLwFragment == null) {
                    mLwFragment = LocalWallpaperFragment.newInstance()
                    fragmentTransaction.add(R.id.fragment_container, mLwFragment!!, "lw")
                } else {
                    fragmentTransaction.show(mLwFragment!!)
                }
            }
            FRAGMENT_WW -> {
                if (mWwFragment == null) {
                    mWwFragment = MyWallpaperFragment.newInstance()
                    fragmentTransaction.add(R.id.fragment_container, mWwFragment!!, "ww")
                } else {
                    fragmentTransaction.show(mWwFragment!!)
                }
            }
            FRAGMENT_CR -> {
                if (mCrFragment == null) {
                    mCrFragment = MyPostFragment.create()
                    fragmentTransaction.add(R.id.fragment_container, mCrFragment!!, "cr")
                } else {
                    fragmentTransaction.show(mCrFragment!!)
                }
            }
            FRAGMENT_CL -> {
                if (mClFragment == null) {
                    mClFragment = CollectFragment.create()
                    fragmentTransaction.add(R.id.fragment_container, mClFragment!!, "cl")
                } else {
                    fragmentTransaction.show(mClFragment!!)
                }
            }
        }
        // The transaction is only scheduled here, so the child is attached after this method
        // returns.
        fragmentTransaction.commit()
    }

    /**
     * Runs before any tab event, so mIndex still holds FRAGMENT_LW the first time and the
     * LocalWallpaperFragment appears by default.
     */
    override fun initData() {
        // A recreated fragment takes back the children its manager restored, so none is added twice.
        mLwFragment = childFragmentManager.findFragmentByTag("lw") as LocalWallpaperFragment?
        mWwFragment = childFragmentManager.findFragmentByTag("ww") as MyWallpaperFragment?
        mCrFragment = childFragmentManager.findFragmentByTag("cr") as MyPostFragment?
        mClFragment = childFragmentManager.findFragmentByTag("cl") as CollectFragment?
        showFragment(mIndex)
    }

    override fun applyEvent() {
        super.applyEvent()
        mSettingImg.setOnClickListener {
            if (UserManager.getLoginInfo() == null) {
                LoginActivity.start(requireActivity())
            } else
                SettingActivity.start(requireActivity())
        }
        // The card reacts only when logged out; for a logged-in user the click does nothing.
        mCardView.setOnClickListener {
            if (UserManager.getLoginInfo() == null) {
                LoginActivity.start(requireActivity())
            }
        }
        mEditTv.setOnClickListener {
            if (UserManager.getLoginInfo() == null) {
                LoginActivity.start(requireActivity())
            } else {
                val bundle = Bundle()
                // userBean is put into the bundle as it stands, so the edit screen receives
                // whatever refreshUserInfo last stored.
                bundle.putSerializable("userBean", userBean)
                startActivityWithExtras(EditInfoActivity::class.java, bundle)
            }
        }
        mDslTab.configTabLayoutConfig {
            // selectList.first() is the selected tab position (0 to 3); other positions fall
            // through the when and change nothing.
            onSelectIndexChange = { _, selectList, _, _ ->
                // tabs other than the first need a logged-in user; otherwise go back to the first tab
                when (selectList.first()) {
                    0 -> {
                        showFragment(FRAGMENT_LW)
                    }
                    1 -> {
                        if (UserManager.getLoginInfo() == null) {
                            LoginActivity.start(requireActivity())
                            // Moves the strip back to the first tab so the highlighted tab matches
                            // the child that is still visible.
                            mDslTab.setCurrentItem(0)
                        } else {
                            showFragment(FRAGMENT_WW)
                        }
                    }
                    2 -> {
                        if (UserManager.getLoginInfo() == null) {
                            LoginActivity.start(requireActivity())
                            mDslTab.setCurrentItem(0)
                        } else {
                            showFragment(FRAGMENT_CR)
                        }
                    }
                    3 -> {
                        if (UserManager.getLoginInfo() == null) {
                            LoginActivity.start(requireActivity())
                            mDslTab.setCurrentItem(0)
                        } else {
                            showFragment(FRAGMENT_CL)
                        }
                    }
                }
            }
        }
        mDetailTv.setOnClickListener {
            // The button's own label is the toggle state. It shows the whole introduction on the
            // first tap and collapses it to one line on the next.
            if (TextUtils.equals(mDetailTv.text, "详情")) {
                mInfoTv.maxLines = Int.MAX_VALUE
                mDetailTv.text = "收起"
            } else {
                mInfoTv.maxLines = 1
                mDetailTv.text = "详情"
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_five
    }

    /**
     * FRAGMENT_LW is the starting value, so the local wallpaper child is the first one shown.
     */
    private var mIndex = FRAGMENT_LW
    /**
     * Runs on every resume, including after LoginActivity or EditInfoActivity closes, so the
     * header reflects the latest UserManager data.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()
    }

    fun refreshUserInfo() {
        // When there is no bean, the whole block is skipped and the views keep their earlier text
        // and visibility.
        UserManager.getUserBean()?.let {
            userBean = it
            mEditTv.visibility = View.VISIBLE
            mNameTv.text = userBean?.userInfo?.nickname
            // TextUtils.isEmpty treats null as empty, so both a missing and a blank introduction
            // clear the text and hide the details button.
            if (!TextUtils.isEmpty(userBean?.userInfo?.introduction)) {
                mInfoTv.text = userBean?.userInfo?.introduction
                mDetailTv.visibility = View.VISIBLE
            } else {
                mInfoTv.text = ""
                mDetailTv.visibility = View.GONE
            }
            mLikeTv.text = userBean?.praiseCount.toString()
            mWallpaperTv.text = userBean?.wallpaperCount.toString()
            mPostTv.text = userBean?.postCount.toString()
            ImageLoader.get().showImage(userBean?.userInfo?.avatar, mHeadImg)
        }
    }

    companion object {
        fun create(): HomeFiveFragment {
            return HomeFiveFragment()
        }

        /**
         * These start at 1 rather than 0, so each one is its tab position plus one.
         */
        private const val FRAGMENT_LW = 1
        private const val FRAGMENT_WW = 2
        private const val FRAGMENT_CR = 3
        private const val FRAGMENT_CL = 4

    }
}
