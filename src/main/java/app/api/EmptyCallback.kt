package app.api

import app.network.http.LoadingListener
import com.dalsarix.desk.bean.TokenBean
import com.dalsarix.desk.http.ResponseItem

class EmptyCallback(private val loadingView: LoadingListener, private val code: Int, baseView: LoadingListener, flags: Int) : BaseApiCallback<ResponseItem<TokenBean>>(
        baseView, flags) {
    /**
     * The response is discarded, so a success updates no view here.
     */
    override fun handleResponse(response: ResponseItem<TokenBean>?, baseView: LoadingListener?) {
    }
}
