/*
 * Settings screen with four entries: sign out, account phone management, about and feedback.
 * initData only sets the titled toolbar with a back arrow. applyEvent wires each row to its
 * action, and start opens the screen from any Activity.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import app.core.common.util.UserManager
import butterknife.BindView
import com.dalsarix.desk.R

class SettingActivity : BaseActivity() {
    @BindView(R.id.exit_login_tv)
    lateinit var mExitLoginTv: TextView
    @BindView(R.id.ll_account_manager)
    lateinit var llAccountManager: LinearLayout
    @BindView(R.id.ll_about_us)
    lateinit var llAboutUs: LinearLayout
    @BindView(R.id.ll_feedback)
    lateinit var llFeedback: LinearLayout

    override val layoutResId: Int
        get() = R.layout.activity_setting

    override fun initData() {
        setUpToolbar("设置", isShowBack = true)
    }

    override fun applyEvent() {
        mExitLoginTv.setOnClickListener { exitLogin() }
        // A bound number is verified first (then changed); without one the number is bound.
        llAccountManager.setOnClickListener {
            // The mobile extra is null when no user or user info is stored, and BindPhoneActivity
            // then reads it as a missing string.
            startActivity(Intent(this, BindPhoneActivity::class.java).putExtra("mobile", UserManager.getUserBean()?.userInfo?.mobile))
        }
        // Each of the remaining rows opens its screen with no extras.
        llAboutUs.setOnClickListener { startActivity(Intent(this, AbountUsActivity::class.java)) }
        llFeedback.setOnClickListener { startActivity(Intent(this, FeedbackActivity::class.java)) }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }
}
