/*
 * Hands the token response of a phone-unbinding request to BindPhoneActivity by calling its
 * unBindPhone.
 */
package app.api

import app.network.http.LoadingListener
import com.dalsarix.desk.activity.BindPhoneActivity
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.http.ResponseItem

class UnbindPhoneCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<TokenBean>>(
        baseView, loadingMode) {
    /**
     * The cast throws if baseView is null or is not a BindPhoneActivity; a null response is passed
     * on as it is.
     */
    override fun handleResponse(response: ResponseItem<TokenBean>?, baseView: LoadingListener?) {
        (baseView as BindPhoneActivity).unBindPhone(response)
    }
}
