/*
 * Delivers the reply to a send-code request back to the activity that made it, by calling that
 * activity's updateSendCode with the parsed ResponseItem. Binding and unbinding a mobile number
 * both go to BindPhoneActivity, and phone login goes to PhoneLoginActivity, so one callback class
 * serves all three screens.
 */
package app.api

import app.network.http.LoadingListener
import com.google.gson.JsonObject
import com.dalsarix.desk.activity.BindPhoneActivity
import com.dalsarix.desk.activity.PhoneLoginActivity
import com.dalsarix.desk.http.ResponseItem

/**
 * Routes a send-code response to the screen that asked for it. The action string selects which
 * activity type baseView is cast to.
 */
class ActionSendCodeCallback(private val action: String, private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<JsonObject>>(
        baseView, loadingMode) {
    /**
     * The response may be null and is passed on unchanged; each updateSendCode decides how to
     * treat it.
     */
    override fun handleResponse(response: ResponseItem<JsonObject>?, baseView: LoadingListener?) {
        // Matching is exact and case-sensitive. An unknown action does nothing. A baseView that is
        // null or of another activity type throws at the cast.
        when (action) {
            "BIND_MOBILE" -> {
                (baseView as BindPhoneActivity).updateSendCode(response)
            }
            "USER_LOGIN" -> {
                (baseView as PhoneLoginActivity).updateSendCode(response)
            }
            "UNBIND_MOBILE" -> {
                (baseView as BindPhoneActivity).updateSendCode(response)
            }
        }
    }
}
