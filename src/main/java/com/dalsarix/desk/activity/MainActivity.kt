/*
 * Hosts five tab fragments in one container, switching by hide and show so each keeps its state,
 * and starts login upkeep: token refresh, version check and the first-run agreement popup. The
 * profile fetched through refreshUserInfo is stored by updateUserInfo and pushed to
 * HomeFiveFragment, while noticeH5 sends fresh request headers to web pages over EventBus.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.api.ApiClient
import app.common.util.RequestParamBuilder
import app.core.common.util.UserManager
import app.event.TargetedEvent
import app.update.PopupClickListener
import app.update.VersionChecker
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.UserBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.dialog.CommonPopup
import com.dalsarix.desk.fragment.FoundHomeFragment
import com.dalsarix.desk.fragment.HomeFiveFragment
import com.dalsarix.desk.fragment.HomeOneFragment
import com.dalsarix.desk.fragment.HomeThreeFragment
import com.dalsarix.desk.fragment.HomeTwoFragment
import com.dalsarix.desk.http.ResponseItem
import org.greenrobot.eventbus.EventBus

class MainActivity : BaseActivity() {

    /**
     * Index matches the tab list and the "tab<index>" tag; a null slot means that tab has not been
     * created yet.
     */
    private val mFragments = arrayOfNulls<Fragment>(5)
    private lateinit var mTabs: List<TextView>

    override val layoutResId: Int
        get() = R.layout.activity_main

    override fun initData() {
        // The id order sets each tab's index, which showFragment maps to a fragment, e.g.
        // tab_found is 3 and gives FoundHomeFragment.
        mTabs = listOf(R.id.tab_one, R.id.tab_two, R.id.tab_three, R.id.tab_found, R.id.tab_five).map { findViewById<TextView>(it) }
        // A recreated activity takes back the tabs its manager restored, so none is added twice.
        mFragments.indices.forEach { mFragments[it] = supportFragmentManager.findFragmentByTag("tab$it") }
        showFragment(0)
        // Logged in: a fresh token first, then TokenRefreshCallback asks for the profile.
        UserManager.getLoginInfo()?.let { ApiClient.refreshToken(this, it.refreshToken) }
        VersionChecker.checkVersion(this)
        // The flag stays true until the user taps ok_tv, so the popup comes back on every start
        // until then.
        if (SharedPreferenceUtil.isFirstShowUserAgreeDialog) {
            val popup = CommonPopup(this, "用户协议和隐私政策", "用户协议", "不同意", "我同意")
            popup.setOnMyClickListener(object : PopupClickListener {
                override fun onClick(view: View?) {
                    // Declining the agreement leaves the app.
                    if (view?.id == R.id.ok_tv) SharedPreferenceUtil.isFirstShowUserAgreeDialog = false else finish()
                }
            })
            popup.showPopup()
        }
    }

    override fun applyEvent() {
        mTabs.forEachIndexed { index, tab -> tab.setOnClickListener { showFragment(index) } }
    }

    /**
     * Each tab's fragment is created on its first selection and kept, as HomeFiveFragment does for
     * its own tabs.
     */
    private fun showFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every existing fragment is hidden first, then the chosen one is shown or added, so
        // exactly one is visible after commit.
        mFragments.forEach { it?.let { fragment -> transaction.hide(fragment) } }
        val fragment = mFragments[index]
        if (fragment == null) {
            // Any index above 3 falls to the else branch; the tab list only yields 0 to 4.
            val created = when (index) {
                0 -> HomeOneFragment()
                1 -> HomeTwoFragment.newInstance()
                2 -> HomeThreeFragment.newInstance()
                3 -> FoundHomeFragment()
                else -> HomeFiveFragment.create()
            }
            mFragments[index] = created
            transaction.add(R.id.main_container, created, "tab$index")
        } else {
            transaction.show(fragment)
        }
        // commit runs later on the main thread, so the new fragment's view may not exist right
        // after this, which is why updateUserInfo checks view.
        transaction.commit()
        mTabs.forEachIndexed { i, tab -> tab.setTextColor(resources.getColor(if (i == index) R.color.red else R.color.text_main)) }
    }

    fun refreshUserInfo() {
        ApiClient.fetchProfile(this)
    }

    fun updateUserInfo(response: ResponseItem<UserBean>?) {
        // A null data is stored as "null", which UserManager.getUserBean parses back to null.
        SharedPreferenceUtil.user = GsonUtils.toJson(response?.data)
        // The header is bound only once the fragment's view exists; before that its own onResume
        // reads the stored user.
        val fiveFragment = mFragments[4] as HomeFiveFragment?
        if (fiveFragment?.view != null) {
            fiveFragment.refreshUserInfo()
        }
    }

    /**
     * Hands the web pages the request headers, new token included, as getHeaderParams does.
     */
    fun noticeH5() {
        EventBus.getDefault().post(TargetedEvent(WebViewActivity::class.java, GsonUtils.toJson(RequestParamBuilder.buildCommonParams())))
    }

    companion object {
        /**
         * @param flag true after logout: the task restarts on a fresh main screen.
         */
        fun start(activity: Activity, flag: Boolean = false) {
            val intent = Intent(activity, MainActivity::class.java)
            if (flag) {
                // CLEAR_TASK only takes effect together with NEW_TASK; together they drop every
                // activity in the task before MainActivity starts.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            activity.startActivity(intent)
        }
    }
}
