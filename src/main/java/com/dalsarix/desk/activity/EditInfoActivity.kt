/*
 * Profile editing screen: shows the user from the intent extra at once, then asks the server for a
 * fresh profile. Nickname and introduction rows open editors whose results return through
 * onActivityResult. An avatar change runs picker, cache file, upload, profile update and then an
 * edit of the stored user, each step started from the previous step's callback. A new mobile
 * number arrives as a String on EventBus.
 */
package com.dalsarix.desk.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiClient
import app.common.base.image.ImageLoader
import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.R
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.bean.UserBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.http.ResponseItem
import com.google.gson.JsonObject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class EditInfoActivity : BaseActivity() {
    private lateinit var mHeadImg: ImageView
    private lateinit var mNameTv: TextView
    private lateinit var mIntroductionTv: TextView
    private lateinit var mMobileTv: TextView
    /**
     * Set when the upload answers, and read again in updateSuccess to show and store the same URL.
     */
    private var mAvatarUrl: String? = null

    override val layoutResId: Int
        get() = R.layout.activity_edit_info

    override fun initData() {
        setUpToolbar("编辑资料", true)
        mHeadImg = findViewById(R.id.head_img)
        mNameTv = findViewById(R.id.nickname_tv)
        mIntroductionTv = findViewById(R.id.introduction_tv)
        mMobileTv = findViewById(R.id.mobile_tv)
        // A missing extra gives null, and showUser then leaves the rows as laid out.
        showUser(intent.getSerializableExtra("userBean") as UserBean?)
        ApiClient.fetchSelfProfile(this)
    }

    override fun applyEvent() {
        findViewById<View>(R.id.ll_avatar).setOnClickListener {
            // ACTION_GET_CONTENT returns a content URI rather than a file path, which is why
            // onActivityResult copies the data.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR)
        }
        findViewById<View>(R.id.ll_nickname).setOnClickListener {
            val intent = Intent(this, EditNickNameActivity::class.java).putExtra("nickname", mNameTv.text.toString())
            startActivityForResult(intent, REQUEST_NICKNAME)
        }
        findViewById<View>(R.id.ll_introduction).setOnClickListener {
            val intent = Intent(this, EditPersonDesActivity::class.java).putExtra("introduction", mIntroductionTv.text.toString())
            startActivityForResult(intent, REQUEST_INTRODUCTION)
        }
        findViewById<View>(R.id.ll_mobile).setOnClickListener {
            startActivity(Intent(this, BindPhoneActivity::class.java).putExtra("mobile", mMobileTv.text.toString()))
        }
    }

    private fun showUser(userBean: UserBean?) {
        val userInfo = userBean?.userInfo ?: return
        ImageLoader.get().showImage(userInfo.avatar, mHeadImg)
        mNameTv.text = userInfo.nickname
        mIntroductionTv.text = userInfo.introduction
        mMobileTv.text = userInfo.mobile
    }

    fun updateUserInfo(response: ResponseItem<UserBean>?) {
        showUser(response?.data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or editor gives RESULT_CANCELED or no data and changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            // A missing extra sets the text to null, which shows as empty.
            REQUEST_NICKNAME -> mNameTv.text = data.getStringExtra("name")
            REQUEST_INTRODUCTION -> mIntroductionTv.text = data.getStringExtra("introduction")
            REQUEST_AVATAR -> {
                val uri = data.data ?: return
                // The picked image is copied to the cache, since uploadAvatar sends a File.
                val file = File(cacheDir, "avatar_upload")
                // Each pick overwrites the same file name, so only one avatar copy is kept in the
                // cache.
                contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                ApiClient.uploadAvatar(this, file, SHOW_LOADING)
            }
        }
    }

    /**
     * The upload answers {"url": "..."}; that URL becomes the profile's avatar.
     */
    fun uploadSuccess(response: ResponseItem<JsonObject>?) {
        // A reply without data or url returns here and no update is sent.
        mAvatarUrl = response?.data?.get("url")?.asString ?: return
        // mAvatarUrl was set non-null just above, so the !! cannot fail here.
        ApiClient.updateProfile(this, mAvatarUrl!!, "", "", "avatar", SHOW_LOADING)
    }

    fun updateSuccess(response: ResponseItem<TokenBean>?) {
        ImageLoader.get().showImage(mAvatarUrl, mHeadImg)
        // The stored user JSON is decoded, its avatar set and re-encoded, so screens reading
        // SharedPreferenceUtil.user see the new picture; if nothing decodes, nothing is written.
        GsonUtils.fromJson(SharedPreferenceUtil.user, UserBean::class.java)?.let {
            it.userInfo?.avatar = mAvatarUrl
            SharedPreferenceUtil.user = GsonUtils.toJson(it)
        }
    }

    /**
     * BindPhoneActivity and ChangePhoneActivity post the new number as a String.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMobileChanged(mobile: String) {
        mMobileTv.text = mobile
    }

    companion object {
        /**
         * Request codes that onActivityResult tells apart; any distinct values work.
         */
        private const val REQUEST_AVATAR = 1
        private const val REQUEST_NICKNAME = 2
        private const val REQUEST_INTRODUCTION = 3
    }
}
