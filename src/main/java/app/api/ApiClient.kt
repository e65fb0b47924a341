package app.api

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.dalsarix.desk.activity.BaseActivity
import com.dalsarix.desk.activity.ChangePhoneActivity
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.OtherUserInfoActivity
import com.dalsarix.desk.activity.SearchActivity
import com.dalsarix.desk.bean.HotSearchBean
import com.dalsarix.desk.bean.PostListBean
import com.dalsarix.desk.bean.RecommendBean
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.bean.UserBean
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.fragment.CollectWallpaperFragment
import com.dalsarix.desk.fragment.FoundHomeListFragment
import com.dalsarix.desk.fragment.HomeOneFragment
import com.dalsarix.desk.fragment.MyPostFragment
import com.dalsarix.desk.http.ResponseItem
import app.event.ClassEvent
import app.network.http.LoadingListener
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Each nested callback ties one response type to one screen. Its onSuccess casts baseView to that
 * screen's class, so building it with any other view, or with null, throws when the call succeeds.
 */
class ApiClient {

    class TokenRefreshCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<TokenBean>>(baseView, loadingMode) {

        override fun onSuccess(response: ResponseItem<TokenBean>?, baseView: LoadingListener?) {
            // If response or its data is null, Gson writes the text "null", and that text is what
            // gets stored as the token.
            val token = GsonUtils.toJson(response?.data)
            SharedPreferenceUtil.setToken(token)
            (baseView as MainActivity).refreshUserInfo()
        }
    }

    class TokenSaveCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<TokenBean>>(baseView, loadingMode) {

        /**
         * Adds nothing to the base failure handling; failures go straight to BaseApiCallback.
         */
        override fun onFailure(call: Call<ResponseBody>?, t: Throwable?, code: Int) {
            super.onFailure(call, t, code)
        }

        override fun onSuccess(response: ResponseItem<TokenBean>?, baseView: LoadingListener?) {
            // As in TokenRefreshCallback, a null response or null data is stored as the text
            // "null".
            val token = GsonUtils.toJson(response?.data)
            SharedPreferenceUtil.setToken(token)

            // Runs only after setToken, so whatever this ClassEvent sets off finds the new token
            // already saved.
            o.a.a.c.f().q(ClassEvent(BaseActivity::class.java))

        }
    }

    class HotSearchCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<HotSearchBean>>(baseView, loadingMode) {

        /**
         * The response goes to the screen as is, null included, so the screen itself must cope
         * with null.
         */
        override fun onSuccess(response: ResponseItem<HotSearchBean>?, baseView: LoadingListener?) {
            (baseView as SearchActivity).setHotData(response)

        }
    }

    class MainUserInfoCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<UserBean>>(baseView, loadingMode) {

        override fun onSuccess(response: ResponseItem<UserBean>?, baseView: LoadingListener?) {
            (baseView as MainActivity).updateUserInfo(response)

        }
    }

    class BannerCallback(
        private val bannerType: String,
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<List<RecommendBean>>>(baseView, loadingMode) {

        override fun onSuccess(
            response: ResponseItem<List<RecommendBean>>?,
            baseView: LoadingListener?
        ) {
            // The community banner goes to the found page, any other one to the home page
            if ("appCommunityBanner" == bannerType) {
                (baseView as FoundHomeListFragment).updateBannerData(response)

            } else {
                (baseView as HomeOneFragment).updateBannerData(response)
            }
        }
    }

    class SendCodeCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {

        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            (baseView as ChangePhoneActivity).updateSendCode(response)

        }
    }

    class CollectWallpaperCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<WallpaperListBean>>(baseView, loadingMode) {

        override fun onSuccess(
            response: ResponseItem<WallpaperListBean>?,
            baseView: LoadingListener?
        ) {
            (baseView as CollectWallpaperFragment).updateCollectWallpaperList(response)
        }
    }

    class UserInfoCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<UserBean.UserInfoBean>>(baseView, loadingMode) {

        override fun onSuccess(
            response: ResponseItem<UserBean.UserInfoBean>?,
            baseView: LoadingListener?
        ) {
            (baseView as OtherUserInfoActivity).updateUserInfo(response)

        }
    }

    class MyPostCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<PostListBean>>(baseView, loadingMode) {

        override fun onSuccess(
            response: ResponseItem<PostListBean>?,
            baseView: LoadingListener?
        ) {
            (baseView as MyPostFragment).updatePostList(response)
        }
    }

    class EmptyJsonCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {

        /**
         * Left empty on purpose: for these calls only what BaseApiCallback itself does applies.
         */
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
        }
    }

}
