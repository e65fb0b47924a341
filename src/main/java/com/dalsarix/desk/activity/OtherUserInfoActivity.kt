/*
 * Shows a user's profile header and switches between two lazily created lists for that user,
 * wallpapers and posts. initData reads the uid, calls ApiClient.fetchUpStatus with it, shows the
 * wallpaper list and hooks up the tab bar; updateUserInfo fills the header when a response is
 * passed to it. showFragment hides whatever is visible and then adds or re-shows the chosen
 * fragment in one transaction, so each list is built once and kept across tab switches.
 */
package com.dalsarix.desk.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import app.api.ApiClient
import app.common.base.image.ImageLoader
import butterknife.BindView
import com.angcyo.tablayout.DslTabLayout
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.UserBean
import com.dalsarix.desk.fragment.UserPostFragment
import com.dalsarix.desk.fragment.UserWallpaperFragment
import com.dalsarix.desk.http.ResponseItem

/**
 * 其他用户的主页：作品 / 帖子
 */
class OtherUserInfoActivity : BaseActivity() {

    @BindView(R.id.head_img)
    lateinit var mHeadImg: ImageView

    @BindView(R.id.name_tv)
    lateinit var mNameTv: TextView

    @BindView(R.id.info_tv)
    lateinit var mInfoTv: TextView

    @BindView(R.id.dsl_tab)
    lateinit var mDslTab: DslTabLayout

    /**
     * Empty when the intent carries no uid; it must be set before the first showFragment, because
     * each fragment is created with it.
     */
    private var mUid = ""
    private var mWwFragment: UserWallpaperFragment? = null
    private var mCrFragment: UserPostFragment? = null

    override val layoutResId get() = R.layout.activity_other_user_info

    override fun initData() {
        mUid = intent.getStringExtra("uid") ?: ""
        setUpToolbar(isShowBack = true)
        ApiClient.fetchUpStatus(mUid, this)
        showFragment(FRAGMENT_WW)
        mDslTab.configTabLayoutConfig(TabConfigLambda(this))
    }

    fun updateUserInfo(response: ResponseItem<UserBean.UserInfoBean>?) {
        // A null response or null data leaves the header untouched.
        val info = response?.data ?: return
        ImageLoader.get().showImage(info.avatar, mHeadImg)
        mNameTv.text = info.nickname
        mInfoTv.text = info.introduction
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        mWwFragment?.let { transaction.hide(it) }
        mCrFragment?.let { transaction.hide(it) }
    }

    /**
     * Same ids as HomeFiveFragment: 2 shows the wallpapers, 3 the posts (TabSelectLambda).
     */
    fun showFragment(index: Int) {
        // Hiding both before adding or showing one keeps exactly one list visible; an index other
        // than 2 or 3 hides both and shows nothing.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        when (index) {
            FRAGMENT_WW -> {
                if (mWwFragment == null) {
                    mWwFragment = UserWallpaperFragment.newInstance(mUid)
                    fragmentTransaction.add(R.id.fragment_container, mWwFragment!!, "ww")
                } else {
                    fragmentTransaction.show(mWwFragment!!)
                }
            }
            FRAGMENT_CR -> {
                if (mCrFragment == null) {
                    mCrFragment = UserPostFragment.newInstance(mUid)
                    fragmentTransaction.add(R.id.fragment_container, mCrFragment!!, "cr")
                } else {
                    fragmentTransaction.show(mCrFragment!!)
                }
            }
        }
        fragmentTransaction.commit()
    }

    companion object {
        private const val FRAGMENT_WW = 2
        private const val FRAGMENT_CR = 3
    }
}
