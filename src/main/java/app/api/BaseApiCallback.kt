/*
 * Checks each raw response before the superclass converts it. Gson parses it into a ResponseItem,
 * and an ApiException with the item's code and message is thrown when isSuccess is false.
 * Otherwise a null data field is rewritten to an empty object.
 */
package app.api

import app.network.http.LoadingListener
import app.network.http.ResponseCallback
import com.google.gson.Gson
import com.dalsarix.desk.exception.ApiException
import com.dalsarix.desk.http.ResponseItem

/**
 * 返回值的基类回调
 **/
abstract class BaseApiCallback<T> : ResponseCallback<T> {
    
    constructor(baseView: LoadingListener?) : super(baseView)

    override fun convertResponse(response: String):String{
        //json 格式
        val responseItem = Gson().fromJson(response, ResponseItem::class.java)
        if (!responseItem.isSuccess()) {
            throw ApiException(responseItem.getCode(), responseItem.getMessage())
        }
        // Both branches apply the same replacement to every "data":null. The first test matches
        // only when a comma follows.
        if (response.contains("\"data\":null,")) {
            return super.convertResponse(response.replace("\"data\":null", "\"data\":{}"))

        }
        else if (response.contains("\"data\":null")) {
            return super.convertResponse(response.replace("\"data\":null", "\"data\":{}"))

        }
        

        return super.convertResponse(response)

    }

    constructor(baseView: LoadingListener?, requestId: Int) : super(baseView, requestId)

}
