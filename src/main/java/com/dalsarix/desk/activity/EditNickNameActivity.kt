/*
 * Lets the user edit a nickname: the field is prefilled from the launching intent, the save
 * handler validates the trimmed text and sends it via ApiClient.updateProfile, and updateSuccess
 * stores that same text in the saved user JSON and returns it.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.api.ApiClient
import app.core.common.util.filterAlphanumeric
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.bean.UserBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.http.ResponseItem
import com.dalsarix.desk.widget.NoMenuEditText

class EditNickNameActivity : BaseActivity() {

    override val layoutResId: Int
        get() = R.layout.activity_editnickname

    override fun applyEvent() {
        findViewById<Toolbar>(R.id.nav_bar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Trimmed before every check, so "  Tom  " is validated and sent as "Tom".
            val name = findViewById<NoMenuEditText>(R.id.et_nick_name).text.toString().trim()
            if (name.isEmpty()) {
                showToast("请输入昵称")
                return@setOnClickListener
            }
            // Rejected whenever filterAlphanumeric would change the text.
            if (name != name.filterAlphanumeric()) {
                showToast("不能输入特殊符号")
                return@setOnClickListener
            }
            // Ten chars pass, eleven are refused.
            if (name.length > 10) {
                showToast("昵称过长")
                return@setOnClickListener
            }
            ApiClient.updateProfile(this, "", name, "", "nickname", SHOW_LOADING)
        }
    }

    override fun initData() {
        val nickName = intent.getStringExtra("nickname")
        findViewById<NoMenuEditText>(R.id.et_nick_name).setText(nickName)
        // Throws if the intent lacks a "nickname" extra.
        findViewById<NoMenuEditText>(R.id.et_nick_name).setSelection(nickName!!.length)
    }

    override fun isLoadingEnable(requestId: Int): Boolean = true

    /**
     * Saves the edit field's current text, trimmed as it was sent, not the server response.
     */
    fun updateSuccess(tokenBeanResponseItem: ResponseItem<TokenBean>?) {
        // update local user info
        val userBean = GsonUtils.fromJson(SharedPreferenceUtil.user, UserBean::class.java)
        // With no userInfo nothing changes, yet the JSON is rewritten and the result is still
        // returned.
        userBean.userInfo?.nickname = findViewById<NoMenuEditText>(R.id.et_nick_name).text.toString().trim()
        SharedPreferenceUtil.user = GsonUtils.toJson(userBean)
        val intent = Intent()
        // Returned under "name", not the "nickname" key used to launch this screen.
        intent.putExtra("name", findViewById<NoMenuEditText>(R.id.et_nick_name).text.toString().trim())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
