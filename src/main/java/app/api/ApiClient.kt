/*
 * Builds the app's REST requests and sends each reply back to the screen that asked for it. Most
 * public functions fill a string map of form or query values and prefix the path through
 * buildApiUrl. They then hand the URL, the common values from RequestParamBuilder, the map and a
 * purpose-built callback to one HttpManager verb. Each callback extends BaseApiCallback, and its
 * onSuccess casts the LoadingListener it was given to one concrete activity or fragment, so the
 * caller must be that screen type. Two detail requests use RxHttp with a Consumer pair that checks
 * the status and logs errors. Token replies are saved to SharedPreferenceUtil, and login and like
 * replies also post EventBus events.
 */
package app.api

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.common.util.ChannelUtils
import app.common.util.RequestParamBuilder
import app.event.LikeEvent
import app.network.http.HttpManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalsarix.desk.activity.BaseActivity
import com.dalsarix.desk.activity.BindPhoneActivity
import com.dalsarix.desk.activity.ChangePhoneActivity
import com.dalsarix.desk.activity.EditInfoActivity
import com.dalsarix.desk.activity.FeedbackActivity
import com.dalsarix.desk.activity.MainActivity
import com.dalsarix.desk.activity.OtherUserInfoActivity
import com.dalsarix.desk.activity.ReportActivity
import com.dalsarix.desk.activity.SearchActivity
import com.dalsarix.desk.activity.WallpaperDetailActivity
import com.dalsarix.desk.activity.WallpaperListActivity
import com.dalsarix.desk.bean.CategoryBean
import com.dalsarix.desk.bean.FoundListHomeBean
import com.dalsarix.desk.bean.HotSearchBean
import com.dalsarix.desk.bean.PostListBean
import com.dalsarix.desk.bean.RecommendBean
import com.dalsarix.desk.bean.SearchUserListBean
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.bean.UserBean
import com.dalsarix.desk.bean.WallpaperListBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.exception.ApiException
import com.dalsarix.desk.fragment.CollectPostFragment
import com.dalsarix.desk.fragment.CollectWallpaperFragment
import com.dalsarix.desk.fragment.FoundHomeListFragment
import com.dalsarix.desk.fragment.HomeOneFragment
import com.dalsarix.desk.fragment.MyPostFragment
import com.dalsarix.desk.fragment.SearchUserFragment
import com.dalsarix.desk.fragment.UploadWallpaperFragment
import com.dalsarix.desk.fragment.UserPostFragment
import com.dalsarix.desk.fragment.UserUploadWallpaperFragment
import com.dalsarix.desk.fragment.WallpaperCategoryFragment
import com.dalsarix.desk.http.ResponseItem
import app.event.ClassEvent
import app.network.http.LoadingListener
import io.reactivex.rxjava3.functions.Consumer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import org.greenrobot.eventbus.EventBus
import rxhttp.RxHttp
import java.io.File

/**
 * A singleton with no fields of its own, so each call builds a fresh parameter map and callback
 * and two calls share only the singletons they call into.
 */
object ApiClient {

    /**
     * Returns the object itself, so ApiClient.instance.fetchProfile(...) and
     * ApiClient.fetchProfile(...) run the same code.
     */
    val instance: ApiClient get() = this

    /**
     * Reply to refreshToken. Every callback in this object is built as X(extra values...,
     * baseView, requestId, baseView, requestId), so loadingListener and the base class's baseView
     * are the same listener, and requestType and loadingMode both hold the requestId.
     */
    class TokenRefreshCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<TokenBean>>(baseView, loadingMode) {

        override fun onSuccess(response: ResponseItem<TokenBean>?, baseView: LoadingListener?) {
            // The whole TokenBean is turned back into JSON text, so the stored token value is the
            // serialized bean rather than a single field of it.
            val token = GsonUtils.toJson(response?.data)
            // Stored before refreshUserInfo is called, so anything that method reads from
            // SharedPreferenceUtil already holds the new value; the cast below means refreshToken
            // must be started from a MainActivity.
            SharedPreferenceUtil.token = token
            (baseView as MainActivity).refreshUserInfo()
        }
    }

    /**
     * Reply to loginByMobile. Unlike TokenRefreshCallback it casts nothing and calls no screen
     * method, so any LoadingListener may start the login.
     */
    class TokenSaveCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<TokenBean>>(baseView, loadingMode) {

        /**
         * Only defers to BaseApiCallback; call, throwable and code pass through unchanged.
         */
        override fun onFailure(call: Call<ResponseBody>?, t: Throwable?, code: Int) {
            super.onFailure(call, t, code)
        }

        override fun onSuccess(response: ResponseItem<TokenBean>?, baseView: LoadingListener?) {
            val token = GsonUtils.toJson(response?.data)
            SharedPreferenceUtil.token = token

            // Posted only after the token is stored, so a subscriber that reacts by reading
            // SharedPreferenceUtil.token sees the new login. The event carries BaseActivity's
            // class, not the class of the calling screen.
            EventBus.getDefault().post(ClassEvent(BaseActivity::class.java))

        }
    }

    /**
     * Reply to fetchHotSearch. The caller must be a SearchActivity, and it receives the whole
     * ResponseItem, status included, not only its data.
     */
    class HotSearchCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<HotSearchBean>>(baseView, loadingMode) {

        override fun onSuccess(response: ResponseItem<HotSearchBean>?, baseView: LoadingListener?) {
            (baseView as SearchActivity).setHotData(response)

        }
    }

    /**
     * Reply to fetchProfile, routed to MainActivity. fetchSelfProfile sends the same GET but uses
     * SelfProfileCallback, so the function chosen decides which screen is updated.
     */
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

    /**
     * bannerType is the same name fetchRecommendations sent as its query value, kept here so
     * onSuccess can pick the receiving fragment.
     */
    class BannerCallback(
        private val bannerType: String,
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<List<RecommendBean>>>(baseView, loadingMode) {

        /**
         * Example: fetchRecommendations(view, "appCommunityBanner") needs view to be a
         * FoundHomeListFragment; any other name needs a HomeOneFragment, or the cast throws.
         */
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

    /**
     * Reply to sendSmsCode. Whatever action was requested, this callback casts to
     * ChangePhoneActivity, so sendSmsCode only works when called from that screen.
     */
    class SendCodeCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {

        /**
         * The raw JsonObject reply is passed on without being read here.
         */
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            (baseView as ChangePhoneActivity).updateSendCode(response)

        }
    }

    /**
     * Reply to the GET in fetchMyWallpaperCollection, routed to CollectWallpaperFragment.
     */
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

    /**
     * Reply to fetchUpStatus. The data is UserBean.UserInfoBean, not the full UserBean that the
     * profile replies carry, and it goes to OtherUserInfoActivity.
     */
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

    /**
     * Reply to fetchMyPosts, routed to MyPostFragment. MyPostCollectionCallback and
     * UserPostsCallback take the same PostListBean shape but feed other fragments.
     */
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

    /**
     * Used by fetchMyWallpaperFavorites. onSuccess is empty, so beyond what BaseApiCallback does
     * the reply goes nowhere and no cast is made; any LoadingListener can be passed.
     */
    class EmptyJsonCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
    ) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {

        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
        }
    }

    /**
     * Reply to fetchMyPostCollection, routed to CollectPostFragment.
     */
    class MyPostCollectionCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<PostListBean>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<PostListBean>?, baseView: LoadingListener?) {
            (baseView as CollectPostFragment).updatePostList(response)
        }
    }

    /**
     * Reply to bindMobile; BindPhoneActivity receives the raw JsonObject reply.
     */
    class BindMobileCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            (baseView as BindPhoneActivity).updatePhone(response)
        }
    }

    /** No screen takes the result: only what BaseApiCallback itself does applies. */
    class BindOAuthCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode)

    /**
     * Reply to changeMobile. It targets the same ChangePhoneActivity as SendCodeCallback but calls
     * changePhone instead of updateSendCode.
     */
    class ChangeMobileCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            (baseView as ChangePhoneActivity).changePhone(response)
        }
    }

    /**
     * Reply to fetchSelfProfile, routed to EditInfoActivity.
     */
    class SelfProfileCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<UserBean>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<UserBean>?, baseView: LoadingListener?) {
            (baseView as EditInfoActivity).updateUserInfo(response)
        }
    }

    /**
     * Reply to uploadAvatar; the upload reply goes to EditInfoActivity, the same screen that
     * SelfProfileCallback feeds.
     */
    class UploadAvatarCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            (baseView as EditInfoActivity).uploadSuccess(response)
        }
    }

    /**
     * Reply to fetchCategories, routed to HomeOneFragment, which is also BannerCallback's target
     * for every banner name except the community one.
     */
    class CategoriesCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<List<CategoryBean>>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<List<CategoryBean>>?, baseView: LoadingListener?) {
            (baseView as HomeOneFragment).updateCategories(response)
        }
    }

    /** The reply is {"url", "type"} of the file to set. */
    class DownloadWallpaperCallback(private val position: Int, private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            // A WallpaperListActivity is tested first, and any other view is cast to
            // WallpaperDetailActivity. position is the value passed to downloadWallpaper and is
            // handed back unchanged.
            if (baseView is WallpaperListActivity) baseView.setWallpaper(response, position)
            else (baseView as WallpaperDetailActivity).setWallpaper(response, position)
        }
    }

    /**
     * Reply to fetchMyWallpapers. fetchUserWallpapers uses UserWallpapersCallback for the same
     * WallpaperListBean shape, aimed at another user's fragment.
     */
    class MyWallpapersCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<WallpaperListBean>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<WallpaperListBean>?, baseView: LoadingListener?) {
            (baseView as UploadWallpaperFragment).updateWallpaperList(response)
        }
    }

    class UserWallpapersCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<WallpaperListBean>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<WallpaperListBean>?, baseView: LoadingListener?) {
            (baseView as UserUploadWallpaperFragment).updateWallpaperList(response)
        }
    }

    /** Also tells other lists (LikeEvent) once the server has taken the like. */
    class ThumbUpCallback(private val position: Int, private val action: String, private val wallpaperId: Int, private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            // Same two-way routing as DownloadWallpaperCallback. action, wallpaperId and position
            // are the values captured when thumbUpWallpaper was called, not read back from the
            // reply.
            if (baseView is WallpaperListActivity) baseView.updateLike(response, action, wallpaperId, position)
            else (baseView as WallpaperDetailActivity).updateLike(response, action, wallpaperId, position)
            // Posted after the screen update, whichever of the two screen types made the call,
            // with the same id, action and position.
            EventBus.getDefault().post(LikeEvent(wallpaperId, action, position))
        }
    }

    /**
     * Reply to collectWallpaper. It routes like ThumbUpCallback but posts no EventBus event.
     */
    class CollectWallpaperActionCallback(private val position: Int, private val action: String, private val wallpaperId: Int, private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            if (baseView is WallpaperListActivity) baseView.updateCollect(response, action, wallpaperId, position)
            else (baseView as WallpaperDetailActivity).updateCollect(response, action, wallpaperId, position)
        }
    }

    /**
     * Reply to fetchWallpaperDetail. OwnWallpaperDetailCallback also ends in
     * updateWallpaperDetail, but for the RxHttp request.
     */
    class WallpaperDetailCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<WallpaperListBean.DataDTO>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<WallpaperListBean.DataDTO>?, baseView: LoadingListener?) {
            (baseView as WallpaperDetailActivity).updateWallpaperDetail(response)
        }
    }

    /**
     * isScroll comes from searchWallpapers and is handed to updateWallpaperList unchanged; it is
     * never sent to the server.
     */
    class SearchWallpapersCallback(private val isScroll: Boolean, private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<WallpaperListBean>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<WallpaperListBean>?, baseView: LoadingListener?) {
            (baseView as WallpaperCategoryFragment).updateWallpaperList(response, isScroll)
        }
    }

    /**
     * Reply to fetchUserPosts, routed to UserPostFragment.
     */
    class UserPostsCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<PostListBean>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<PostListBean>?, baseView: LoadingListener?) {
            (baseView as UserPostFragment).updatePostList(response)
        }
    }

    /**
     * Reply to searchUsers, routed to SearchUserFragment.
     */
    class SearchUsersCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<SearchUserListBean>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<SearchUserListBean>?, baseView: LoadingListener?) {
            (baseView as SearchUserFragment).updateUserList(response)
        }
    }

    /** The community list and the search results' posts tab are both FoundHomeListFragments. */
    class SearchPostsCallback(private val searchContent: String, private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<FoundListHomeBean>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<FoundListHomeBean>?, baseView: LoadingListener?) {
            (baseView as FoundHomeListFragment).updatePostList(response)
        }
    }

    /** Feedback and report share the endpoint; the view's type picks the screen. */
    class FeedbackCallback(private val contact: String, private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            // Tested in this order: a ReportActivity is handled first, and any other view is cast
            // to FeedbackActivity.
            if (baseView is ReportActivity) baseView.feedbackSuccess(response)
            else (baseView as FeedbackActivity).feedbackSuccess(response)
        }
    }

    /**
     * Reply to deleteNote. The reply body is not read. Success only makes the fragment reload
     * through updatePostData: a UserPostFragment if the view is one, otherwise a MyPostFragment.
     */
    class DeleteNoteCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            if (baseView is UserPostFragment) baseView.updatePostData()
            else (baseView as MyPostFragment).updatePostData()
        }
    }

    /**
     * Reply to deleteMyWallpaper. wallpaperId is the id that went into the delete path, so the
     * fragment removes that item without the reply naming it.
     */
    class DeleteMyWallpaperCallback(private val wallpaperId: Int, private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(baseView, loadingMode) {
        override fun onSuccess(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
            (baseView as UploadWallpaperFragment).removeWallpaper(wallpaperId)
        }
    }

    /**
     * onNext of the RxHttp requests. A failed reply throws ApiException, which RxJava hands to the
     * paired error handler.
     */
    class MyPostDetailCallback(private val baseView: LoadingListener) : Consumer<String> {
        override fun accept(t: String) {
            // Parsed with the raw ResponseItem class, so data stays untyped; only the success
            // flag, code and message are used here.
            val item = Gson().fromJson(t, ResponseItem::class.java)
            // For a reply whose isSuccess() is false, the ApiException carries that reply's code
            // and message, and the subscription goes to its error handler instead of going on.
            if (!item.isSuccess()) throw ApiException(item.getCode(), item.getMessage())
        }
    }

    class OwnWallpaperDetailCallback(private val baseView: LoadingListener) : Consumer<String> {
        override fun accept(t: String) {
            // Runs the shared status check first. On a failed reply it throws, and the typed parse
            // and screen update below never run.
            MyPostDetailCallback(baseView).accept(t)
            // The same text is parsed again, this time through a TypeToken, so Gson builds data as
            // WallpaperListBean.DataDTO instead of a generic map.
            val item: ResponseItem<WallpaperListBean.DataDTO> = Gson().fromJson(t, object : TypeToken<ResponseItem<WallpaperListBean.DataDTO>>() {}.type)
            // The screen update is posted to the main looper, whatever thread accept runs on. The
            // cast happens inside the posted block, so a wrong view type throws on the main
            // thread, outside the RxJava chain, and OwnWallpaperDetailErrorHandler never sees it.
            Handler(Looper.getMainLooper()).post { (baseView as WallpaperDetailActivity).updateWallpaperDetail(item) }
        }
    }

    /**
     * Errors, including the ApiException thrown by MyPostDetailCallback, are only logged; no
     * method is called on the screen.
     */
    object MyPostDetailErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) = LogUtils.e(t)
    }

    /**
     * Same log-only handling for fetchOwnWallpaperDetail; WallpaperDetailActivity gets no call on
     * failure.
     */
    object OwnWallpaperDetailErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) = LogUtils.e(t)
    }

    // region 我的帖子收藏

    /**
     * 获取我收藏的帖子列表。
     */
    fun fetchMyPostCollection(
        baseView: LoadingListener,
        page: Int,
        pageSize: Int = 20,
        requestId: Int = 0
    ) {
        // page and page_size are sent as query strings. Nothing here checks them, so a zero or
        // negative page goes out as given.
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        // GET with the common values plus the query map; the list reaches CollectPostFragment
        // through MyPostCollectionCallback.
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/community/myCollection"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            MyPostCollectionCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 获取我的单个帖子详情（/api/community/myPost/{id}）
     */
    fun fetchMyPostDetail(baseView: LoadingListener, postId: Int, requestId: Int = 0) {
        // %d puts the id into the path, so postId 42 gives "/api/community/myPost/42".
        val url = String.format("/api/community/myPost/%d", postId)
        RxHttp.get(url).asString().subscribe(MyPostDetailCallback(baseView), MyPostDetailErrorHandler)
    }

    // endregion

    /**
     * 发送短信验证码
     */
    fun sendSmsCode(baseView: LoadingListener, mobile: String, requestId: Int = 0, action: String = "USER_LOGIN") {
        val params = HashMap<String, String>()
        // action tells the server what the code is for, and defaults to the login action; both
        // fields go in a form POST.
        params["action"] = action
        params["mobile"] = mobile
        HttpManager.postFormWithHeaders(
            buildApiUrl("/api/sendCode"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            SendCodeCallback(baseView, requestId, baseView, requestId)
        )
    }

    /** 发送短信验证码（回调中携带 action） */
    fun sendCodeWithAction(baseView: LoadingListener, mobile: String, requestId: Int = 0, action: String = "USER_LOGIN") {
        // Builds the same form as sendSmsCode. Only the callback differs, and that callback is
        // also given the action.
        val params = HashMap<String, String>()
        params["action"] = action
        params["mobile"] = mobile
        HttpManager.postFormWithHeaders(
            buildApiUrl("/api/sendCode"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            ActionSendCodeCallback(action, baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 短信登录
     */
    fun loginByMobile(baseView: LoadingListener, mobile: String, code: String, requestId: Int = 0) {
        val params = HashMap<String, String>()
        // login_type is fixed to "mobile"; the token in the reply is stored by TokenSaveCallback.
        params["login_type"] = "mobile"
        params["mobile"] = mobile
        params["code"] = code
        HttpManager.postFormWithHeaders(
            buildApiUrl("/api/login"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            TokenSaveCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 第三方登录
     */
    fun loginByThirdParty(baseView: LoadingListener, loginType: String, code: String?, requestId: Int = 0) {
        // The map allows null values because code may be null; driver carries loginType.
        val params = HashMap<String, String?>()
        params["driver"] = loginType
        params["code"] = code
        HttpManager.postFormWithHeaders(
            buildApiUrl("/api/thirdLogin"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            ThirdPartyTokenSaveCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 绑定手机号
     */
    fun bindMobile(baseView: LoadingListener, mobile: String, code: String, requestId: Int = 0) {
        val params = HashMap<String, String>()
        params["mobile"] = mobile
        params["code"] = code
        HttpManager.postFormWithHeaders(
            buildApiUrl("/api/bindMobile"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            BindMobileCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 绑定第三方账户
     */
    fun bindOAuth(baseView: LoadingListener, loginType: String, code: String?, requestId: Int = 0) {
        // Same fields as loginByThirdParty, posted to the bind endpoint; BindOAuthCallback has no
        // onSuccess of its own.
        val params = HashMap<String, String?>()
        params["driver"] = loginType
        params["code"] = code
        HttpManager.postFormWithHeaders(
            buildApiUrl("/api/bindOAuth"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            BindOAuthCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 解绑手机号
     */
    fun unbindMobile(baseView: LoadingListener, mobile: String, code: String, requestId: Int = 0) {
        // Sends the same mobile and code pair as bindMobile, to the unbind endpoint.
        val params = HashMap<String, String>()
        params["mobile"] = mobile
        params["code"] = code
        HttpManager.postFormWithHeaders(
            buildApiUrl("/api/unbindMobile"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            UnbindPhoneCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 更换手机号
     */
    fun changeMobile(baseView: LoadingListener, mobile: String, code: String, key: String, requestId: Int = 0) {
        val params = HashMap<String, String>()
        // key is sent next to the new mobile and code and is passed through without any check
        // here.
        params["key"] = key
        params["mobile"] = mobile
        params["code"] = code
        HttpManager.postFormWithHeaders(
            buildApiUrl("/api/changeMobile"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            ChangeMobileCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 获取用户状态
     */
    fun fetchUpStatus(id: String?, baseView: LoadingListener, requestId: Int = 0) {
        // id is placed straight into the path; there is no query map.
        HttpManager.getWithHeaders(
            buildApiUrl("/api/up/$id"),
            RequestParamBuilder.instance.buildCommonParams(),
            UserInfoCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 刷新 token
     */
    fun refreshToken(baseView: LoadingListener, refreshToken: String?, requestId: Int = 0) {
        val mapParams: MutableMap<String, String?> = HashMap<String, String?>()
        // The refresh token travels as a query value on a GET, not in a form body.
        mapParams["refresh_token"] = refreshToken
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/refresh"),
            RequestParamBuilder.instance.buildCommonParams(),
            mapParams,
            TokenRefreshCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 获取用户信息
     */
    fun fetchSelfProfile(baseView: LoadingListener, requestId: Int = 0) {
        // Same GET as fetchProfile; only the callback, and so the receiving screen, differs.
        HttpManager.getWithHeaders(
            buildApiUrl("/api/profile"),
            RequestParamBuilder.instance.buildCommonParams(),
            SelfProfileCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 上传图片
     */
    fun uploadAvatar(baseView: LoadingListener, file: File, requestId: Int = 0) {
        val parts = ArrayList<MultipartBody.Part>()
        // First part: the plain form field prefix=avatar, sent ahead of the file.
        val prefixValue = MultipartBody.Part.createFormData("prefix", "avatar")
        parts.add(prefixValue)
        // The file body gets the multipart/form-data media type, and the part below uses the
        // file's own name as its filename.
        val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        parts.add(filePart)
        // The parts are sent in the order they were added: prefix first, then file.
        HttpManager.upload(
            buildApiUrl("/api/upload"),
            RequestParamBuilder.instance.buildCommonParams(),
            parts,
            UploadAvatarCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 更新个人资料（头像、昵称、简介）
     */
    fun updateProfile(
        baseView: LoadingListener,
        avatar: String,
        nickname: String,
        introduction: String,
        type: String,
        requestId: Int = 0
    ) {
        val updateMap = HashMap<String, String>()
        // 只提交 type 对应的那一项
        when (type) {
            "avatar" -> updateMap["avatar"] = avatar
            "nickname" -> updateMap["nickname"] = nickname
            "introduction" -> updateMap["introduction"] = introduction
        }
        // type is always sent. Example: type "nickname" with nickname "abc" sends {nickname=abc,
        // type=nickname} and ignores the avatar and introduction arguments; an unknown type sends
        // only {type=...}.
        updateMap["type"] = type
        // PUT as a form; type is also handed to UserInfoUpdateCallback.
        HttpManager.putFormWithHeaders(
            buildApiUrl("/api/profile"),
            RequestParamBuilder.instance.buildCommonParams(),
            updateMap,
            UserInfoUpdateCallback(type, baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 获取推荐列表
     */
    fun fetchRecommendations(baseView: LoadingListener, name: String, requestId: Int = 0) {
        val mapParams: MutableMap<String, String> = HashMap<String, String>()
        // name is both the query value and, through BannerCallback, the key that picks the
        // receiving fragment.
        mapParams["name"] = name
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/recommend"),
            RequestParamBuilder.instance.buildCommonParams(),
            mapParams,
            BannerCallback(name, baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 拼接接口地址
     */
    private fun buildApiUrl(path: String): String {
        // A set system property replaces the default base. The path is appended with no separator
        // added, so each path must start with a slash: base plus "/api/profile" gives base +
        // "/api/profile".
        return (System.getProperty("desk.api.base") ?: "https://api.app.example") + path
    }

    /**
     * 获取壁纸分类列表
     */
    fun fetchCategories(
        baseView: LoadingListener,
        requestId: Int = 0
    ) {
        HttpManager.getWithHeaders(
            buildApiUrl("/api/category"),
            RequestParamBuilder.instance.buildCommonParams(),
            CategoriesCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 获取热搜列表
     */
    fun fetchHotSearch(
        baseView: LoadingListener,
        hot_search: String,
        requestId: Int = 0
    ) {
        val params: MutableMap<String, String> = HashMap<String, String>()
        // The caller's hot_search value is sent under the name key to the config endpoint.
        params["key"] = hot_search
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/config"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            HotSearchCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 下载壁纸
     */
    fun downloadWallpaper(
        baseView: LoadingListener,
        wallpaperId: Int,
        requestId: Int = 0,
        position: Int = 0
    ) {
        val params: MutableMap<String, String> = HashMap<String, String>()
        params["wallpaper_id"] = wallpaperId.toString()
        // position is not sent to the server. It only travels to DownloadWallpaperCallback.
        params["platform"] = "2"
        HttpManager.postFormWithHeaders(
            buildApiUrl("/api/wallpaper/download"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            DownloadWallpaperCallback(position, baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 我的壁纸收藏（PUT 提交）
     */
    fun fetchMyWallpaperFavorites(
        baseView: LoadingListener,
        page: Int,
        pageSize: Int = 30,
        requestId: Int = 0
    ) {
        val params: MutableMap<String, String> = HashMap<String, String>()
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        // PUT to the same path that fetchMyWallpaperCollection reads with GET, without platform;
        // the reply goes to EmptyJsonCallback.
        HttpManager.putFormWithHeaders(
            buildApiUrl("/api/wallpaper/myCollection"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            EmptyJsonCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 获取我的壁纸收藏
     */
    fun fetchMyWallpaperCollection(
        baseView: LoadingListener,
        page: Int,
        pageSize: Int = 30,
        requestId: Int = 0
    ) {
        val params: MutableMap<String, String> = HashMap<String, String>()
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        // Unlike the PUT in fetchMyWallpaperFavorites, this GET also sends platform.
        params["platform"] = "2"
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/wallpaper/myCollection"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            CollectWallpaperCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 获取自有壁纸列表
     * @param type 壁纸类型
     * @param page 页码
     * @param pageSize 每页数量
     */
    fun fetchMyWallpapers(
        baseView: LoadingListener,
        type: Int,
        page: Int,
        pageSize: Int = 30,
        requestId: Int = 0
    ) {
        val params = HashMap<String, String>()
        // type, platform, page and page_size are all query values; there is no id in the path.
        params["type"] = type.toString()
        params["platform"] = "2"
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/myWallpaper"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            MyWallpapersCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 获取自有壁纸详情
     */
    fun fetchOwnWallpaperDetail(
        baseView: LoadingListener,
        wallpaperId: Int,
        requestId: Int = 0
    ) {
        // %d puts the id into the path, so 7 gives "/api/myWallpaper/7", the same path
        // deleteMyWallpaper sends its DELETE to.
        val url = String.format("/api/myWallpaper/%d", wallpaperId)
        // Unlike fetchWallpaperDetail, this goes through RxHttp. OwnWallpaperDetailCallback checks
        // the status and then posts the typed data to WallpaperDetailActivity on the main thread.
        RxHttp.get(url).asString().subscribe(OwnWallpaperDetailCallback(baseView), OwnWallpaperDetailErrorHandler)
    }

    /**
     * 获取别人的壁纸列表
     * @param type 壁纸类型
     * @param uid 用户ID
     * @param page 页码
     * @param pageSize 每页数量
     */
    fun fetchUserWallpapers(
        baseView: LoadingListener,
        type: Int,
        uid: String,
        page: Int,
        pageSize: Int = 30,
        requestId: Int = 0
    ) {
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        params["platform"] = "2"
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        // uid is placed in the path; the query values are the same four as in fetchMyWallpapers.
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/userWallpaper/$uid"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            UserWallpapersCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 获取我的信息
     */
    fun fetchProfile(
        baseView: LoadingListener,
        requestId: Int = 0
    ) {
        HttpManager.getWithHeaders(
            buildApiUrl("/api/profile"),
            RequestParamBuilder.instance.buildCommonParams(),
            MainUserInfoCallback(baseView, requestId, baseView, requestId)
        )
    }

    /** 点赞壁纸 */
    fun thumbUpWallpaper(baseView: LoadingListener, wallpaperId: Int, action: String, requestId: Int = 0, position: Int = 0) {
        val params = HashMap<String, String>()
        params["action"] = action
        // wallpaperId goes in the path, not the form. It is also handed to the callback along with
        // action and position, none of which the server sees except action.
        val url = String.format("/api/wallpaper/thumbUp/%d", wallpaperId)
        HttpManager.putFormWithHeaders(
            buildApiUrl(url),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            ThumbUpCallback(position, action, wallpaperId, baseView, requestId, baseView, requestId)
        )
    }

    /** 收藏/取消收藏壁纸 */
    fun collectWallpaper(baseView: LoadingListener, wallpaperId: Int, action: String, requestId: Int = 0, position: Int = 0) {
        val params = HashMap<String, String>()
        params["action"] = action
        // Unlike thumbUpWallpaper, this request also sends platform.
        params["platform"] = "2"
        val url = String.format("/api/wallpaper/collection/%d", wallpaperId)
        HttpManager.putFormWithHeaders(
            buildApiUrl(url),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            CollectWallpaperActionCallback(position, action, wallpaperId, baseView, requestId, baseView, requestId)
        )
    }

    /** 获取壁纸详情 */
    fun fetchWallpaperDetail(baseView: LoadingListener, wallpaperId: Int, requestId: Int = 0) {
        val params = HashMap<String, String>()
        params["platform"] = "2"
        val url = String.format("/api/wallpaper/%d", wallpaperId)
        // Only platform goes in the query; the id is in the path.
        HttpManager.getWithHeadersQuery(
            buildApiUrl(url),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            WallpaperDetailCallback(baseView, requestId, baseView, requestId)
        )
    }

    /** 搜索壁纸列表（值为 -1 或空串的条件不提交） */
    fun searchWallpapers(
    baseView: LoadingListener,
    type: Int,
    categoryId: Int,
        tagId: Int = -1,
        title: String = "",
        platform: Int = 2,
        order: String = "",
        isRecommend: Int = -1,
        keyword: String = "",
        page: Int,
        pageSize: Int = 10,
        requestId: Int = 0,
    isScroll: Boolean = false
) {
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        // Example: type 1, categoryId -1 and page 1, with all other defaults, send {type=1,
        // platform=2, page=1, page_size=10}. type, platform, page and page_size are always sent,
        // even if one of them is -1.
        if (categoryId != -1) params["category_id"] = categoryId.toString()
        params["platform"] = platform.toString()
        if (tagId != -1) params["tag_id"] = tagId.toString()
        if (!TextUtils.isEmpty(title)) params["title"] = title
        if (!TextUtils.isEmpty(order)) params["order"] = order
        if (isRecommend != -1) params["is_recommend"] = isRecommend.toString()
        if (!TextUtils.isEmpty(keyword)) params["keyword"] = keyword
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/wallpaper"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            SearchWallpapersCallback(isScroll, baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 获取用户的帖子
     */
    fun fetchUserPosts(baseView: LoadingListener, page: Int, uid: String, pageSize: Int = 20, requestId: Int = 0) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/community/userPost/$uid"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            UserPostsCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * Searches users by keyword and hands the page to SearchUserFragment; page_size defaults to
     * 20.
     */
    fun searchUsers(
    baseView: LoadingListener,
    keyword: String? = "",
        page: Int,
        pageSize: Int = 20,
        requestId: Int = 0
) {
        val params = HashMap<String, String>()
        // TextUtils.isEmpty is true for both null and "", so the keyword field is left out in
        // those cases and the !! only runs on a non-empty value.
        if (!TextUtils.isEmpty(keyword)) params["keyword"] = keyword!!
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/user"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            SearchUsersCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * Searches community posts. With an empty searchContent only page and page_size are sent; the
     * page size defaults to 15.
     */
    fun searchPosts(baseView: LoadingListener, page: Int, searchContent: String = "", pageSize: Int = 15, requestId: Int = 0) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        if (!TextUtils.isEmpty(searchContent)) {
            params["keyword"] = searchContent
        }
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/community/post"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            SearchPostsCallback(searchContent, baseView, requestId, baseView, requestId)
        )
    }

    /**
     * Posts a feedback or report. All six fields are always sent, contact as an empty string when
     * none is given.
     */
    fun submitFeedback(
        baseView: LoadingListener,
        from_type: String,
        from_id: String,
        title: String,
        desc: String,
        contact: String = "",
        requestId: Int = 0
    ) {
        val params = HashMap<String, String>()
        params["from_type"] = from_type
        params["from_id"] = from_id
        params["title"] = title
        params["desc"] = desc
        params["contact"] = contact
        HttpManager.postFormWithHeaders(
            buildApiUrl("/api/feedback"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            FeedbackCallback(contact, baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 前端地址
     */
    fun buildFrontUrl(uri: String, keyword: String? = ""): String {
        // A null or empty keyword returns the plain front-end URL. Otherwise the keyword is
        // appended after "?keyword=" as given: uri "/a" with keyword "cat" gives front base +
        // "/a?keyword=cat".
        return if (TextUtils.isEmpty(keyword)) {
            "https://front.app.example" + uri
        } else {
            "https://front.app.example" + uri + "?keyword=" + keyword
        }
    }

    /**
     * 获取升级版本url
     */
    fun buildVersionUrl(): String {
        val params = HashMap<String, String>()
        params["apply_type"] = "1"
        params["is_test"] = "0"
        // channel comes from ChannelUtils for the running app; the other three values are fixed.
        params["channel"] = ChannelUtils.getChannel(Utils.getApp())
        params["type"] = "0"

        // Only builds a URL, and nothing is sent here; how the map becomes a query string is
        // decided by RequestParamBuilder.buildQueryString.
        return buildApiUrl("/api/version") + RequestParamBuilder.instance.buildQueryString(params)
    }

    /**
     * Loads the user's own posts for MyPostFragment, 20 per page by default.
     */
    fun fetchMyPosts(baseView: LoadingListener, page: Int, pageSize: Int = 20, requestId: Int = 0) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        HttpManager.getWithHeadersQuery(
            buildApiUrl("/api/community/myPost"),
            RequestParamBuilder.instance.buildCommonParams(),
            params,
            MyPostCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 删除我的帖子
     */
    fun deleteNote(baseView: LoadingListener, id: Int, requestId: Int = 0) {
        // DELETE with an empty parameter map; the only request data is the id in the path.
        HttpManager.deleteWithHeaders(
            buildApiUrl("/api/community/myPost/$id"),
            RequestParamBuilder.instance.buildCommonParams(),
            HashMap<String, String>(),
            DeleteNoteCallback(baseView, requestId, baseView, requestId)
        )
    }

    /**
     * 删除我的壁纸
     */
    fun deleteMyWallpaper(baseView: LoadingListener, id: Int, requestId: Int = 0) {
        // id goes in the path and is also kept by the callback, which uses it to drop that
        // wallpaper from the fragment.
        HttpManager.deleteWithHeaders(
            buildApiUrl("/api/myWallpaper/$id"),
            RequestParamBuilder.instance.buildCommonParams(),
            HashMap<String, String>(),
            DeleteMyWallpaperCallback(id, baseView, requestId, baseView, requestId)
        )
    }
}
