/*
 * Sends the token response of a profile update to the editing screen that matches the action
 * string, calling that screen's updateSuccess.
 */
package app.api

import app.network.http.LoadingListener
import com.dalsarix.desk.activity.EditInfoActivity
import com.dalsarix.desk.activity.EditNickNameActivity
import com.dalsarix.desk.activity.EditPersonDesActivity
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.http.ResponseItem

class UserInfoUpdateCallback(private val action: String, private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<TokenBean>>(
        baseView, loadingMode) {
    override fun handleResponse(response: ResponseItem<TokenBean>?, baseView: LoadingListener?) {
        // "introduction" expects an EditPersonDesActivity, "nickname" an EditNickNameActivity and
        // "avatar" an EditInfoActivity; a null or mismatched baseView makes the cast throw, and
        // any other action string does nothing.
        when (action) {
            "introduction" -> {
                (baseView as EditPersonDesActivity).updateSuccess(response)
            }
            "nickname" -> {
                (baseView as EditNickNameActivity).updateSuccess(response)
            }
            "avatar" -> {
                (baseView as EditInfoActivity).updateSuccess(response)
            }
        }
    }
}
