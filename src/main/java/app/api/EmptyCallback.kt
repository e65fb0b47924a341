/*
 * Receives a token response and does nothing with it, so only what BaseApiCallback itself does
 * with baseView and loadingMode takes effect.
 */
package app.api

import app.network.http.LoadingListener
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.http.ResponseItem

class EmptyCallback(private val loadingListener: LoadingListener, private val requestType: Int, baseView: LoadingListener, loadingMode: Int) : BaseApiCallback<ResponseItem<TokenBean>>(
        baseView, loadingMode) {
    override fun handleResponse(response: ResponseItem<TokenBean>?, baseView: LoadingListener?) {
    }
}
