/*
 * Saves the token from a login reply into SharedPreferenceUtil as JSON, then posts a ClassEvent
 * naming BaseActivity on the EventBus. UserManager.getLoginInfo and RequestParamBuilder later read
 * this JSON back into a TokenBean.
 */
package app.api

import com.blankj.utilcode.util.GsonUtils
import com.dalsarix.desk.activity.BaseActivity
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.common.SharedPreferenceUtil
import com.dalsarix.desk.http.ResponseItem
import app.network.http.LoadingListener
import org.greenrobot.eventbus.EventBus
import app.event.ClassEvent

class ThirdPartyTokenSaveCallback(
        private val loadingListener: LoadingListener,
        private val requestType: Int,
        baseView: LoadingListener,
        loadingMode: Int
) : BaseApiCallback<ResponseItem<TokenBean>>(baseView, loadingMode) {
    override fun handleResponse(response: ResponseItem<TokenBean>?, baseView: LoadingListener?) {
        // When data is null, Gson serialises it as the string "null", and that string is stored as
        // the token.
        val json = GsonUtils.toJson(response?.data)
        // This replaces any earlier token outright; nothing is merged.
        SharedPreferenceUtil.token = json

        // Posted only after the token is saved, so receivers already read the new token.
        EventBus.getDefault().post(ClassEvent(BaseActivity::class.java))
    }
}
