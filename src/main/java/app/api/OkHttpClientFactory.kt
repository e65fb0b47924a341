/*
 * Returns a new OkHttpClient.Builder on each call. Cookies are kept by CookieStore in an
 * RxHttpCookie file under the app's external cache directory, and connect, read and write each
 * time out after 15 seconds.
 */
package app.api

import com.dalsarix.desk.appContext
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import rxhttp.wrapper.cookie.CookieStore

object OkHttpClientFactory {

    fun createClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .cookieJar(CookieStore(File(appContext.externalCacheDir, "RxHttpCookie")))
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
    }
}
