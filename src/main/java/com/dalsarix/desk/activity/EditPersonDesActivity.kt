/*
 * Edits the user's introduction: the field and its n/100 counter are prefilled from the intent, a
 * TextWatcher keeps the counter in step while typing, save sends the trimmed text through
 * ApiClient.updateProfile, and updateSuccess writes that text into the stored user JSON before
 * returning it to the caller.
 */
package com.dalsarix.desk.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.api.ApiClient
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.bean.UserBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.http.ResponseItem
import com.dalsarix.desk.widget.NoMenuEditText

class EditPersonDesActivity : BaseActivity() {

    override val layoutResId: Int
        get() = R.layout.activity_editpersondes

    @SuppressLint("SetTextI18n")
    override fun applyEvent() {
        findViewById<NoMenuEditText>(R.id.et_introduction).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after each edit, so typing "abc" shows "3/100"; the 100 is only display
                // text here.
                findViewById<TextView>(R.id.tv_count).setText(s?.length.toString() + "/100")
            }
        })
        findViewById<Toolbar>(R.id.nav_bar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Trimmed but not checked for emptiness, so a blank introduction is sent as an empty
            // string.
            val introduction = findViewById<NoMenuEditText>(R.id.et_introduction).text?.trim().toString()
            // Only the introduction argument and the "introduction" field tag carry data.
            ApiClient.updateProfile(this, "", "", introduction, "introduction", SHOW_LOADING)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val introduction = intent.getStringExtra("introduction")
        findViewById<NoMenuEditText>(R.id.et_introduction).setText(introduction)
        // Throws if the intent lacks an "introduction" extra.
        findViewById<NoMenuEditText>(R.id.et_introduction).setSelection(introduction!!.length)
        // Set directly so the counter matches the prefilled text even if the watcher is not
        // attached yet.
        findViewById<TextView>(R.id.tv_count).setText(introduction.length.toString() + "/100")
    }

    override fun isLoadingEnable(requestId: Int): Boolean = true

    fun updateSuccess(tokenBeanResponseItem: ResponseItem<TokenBean>?) {
        // update local user info
        val userBean = GsonUtils.fromJson(SharedPreferenceUtil.user, UserBean::class.java)
        // A null userInfo leaves the JSON unchanged, though it is still saved.
        userBean.userInfo?.introduction = findViewById<NoMenuEditText>(R.id.et_introduction).text.toString().trim()
        SharedPreferenceUtil.user = GsonUtils.toJson(userBean)
        val intent = Intent()
        // Sends back the trimmed text, as the server got it.
        intent.putExtra("introduction", findViewById<NoMenuEditText>(R.id.et_introduction).text.toString().trim())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
