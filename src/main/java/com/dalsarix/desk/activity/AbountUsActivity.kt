/*
 * An about screen that fills the base activity's layout hook, shows the app's version label, and
 * binds three taps: one runs a version check, and two open web pages built from front-end paths.
 */
package com.dalsarix.desk.activity

import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiClient
import app.common.util.getVersionLabel
import app.update.VersionChecker
import com.dalsarix.desk.R

class AbountUsActivity : BaseActivity() {
    override val layoutResId: Int
        get() = R.layout.activity_abount_us

    override fun initData() {
        setUpToolbar("关于我们", true)
        val tvVersionName = findViewById<TextView>(R.id.tv_version_name)
        tvVersionName.text = getVersionLabel()
    }

    override fun applyEvent() {
        findViewById<LinearLayout>(R.id.ll_version_check).setOnClickListener {
            VersionChecker.checkVersion(this, false)
        }
        findViewById<TextView>(R.id.tv_user_agree).setOnClickListener {
            // Both links build their address from a relative path through ApiClient, so the two
            // pages differ only in path and title.
            WebViewActivity.launch(this, ApiClient.buildFrontUrl("/user/community"), "用户协议")
        }
        findViewById<TextView>(R.id.tv_user_private).setOnClickListener {
            WebViewActivity.launch(this, ApiClient.buildFrontUrl("/privacy/community"), "隐私政策")
        }
    }

}
