/*
 * Collects settings for one shared OkHttpClient.Builder behind a lazily created singleton, with
 * chained setters that each return the same instance. Client settings only take effect when a
 * Retrofit is built, because HttpManager.buildRetrofit and HttpRequester.initRetrofit each call
 * build() on this builder at that moment. Changes made afterwards do not reach clients that were
 * already built. The call adapter, converter and call factory setters do not touch this builder;
 * they write into HttpManager's shared Retrofit.Builder instead.
 */
package app.network.http;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * Maintains Builders of OkHttpClient and Retrofit and configure them.
 */
public class HttpClientConfig {

    public static final String BASE_URL = "http://square.github.io/retrofit/";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile HttpClientConfig instance;
    private OkHttpClient.Builder clientBuilder;

    private HttpClientConfig() {
        clientBuilder = new OkHttpClient.Builder();
    }

    public static HttpClientConfig getInstance() {
        if (HttpClientConfig.instance == null) {
            synchronized (HttpClientConfig.class) {
                if (HttpClientConfig.instance == null) HttpClientConfig.instance =
                        new HttpClientConfig();
            }
        }
        return HttpClientConfig.instance;
    }

    /**
     * Goes to HttpManager's shared Retrofit.Builder, so it affects services made by
     * HttpManager.createService but not the Retrofit that HttpRequester builds for itself.
     */
    public HttpClientConfig addCallAdapterFactory(CallAdapter.Factory factory) {
        HttpManager.getRetrofitBuilder().addCallAdapterFactory(factory);
        return this;
    }

    public HttpClientConfig addConverterFactory(Converter.Factory factory) {
        HttpManager.getRetrofitBuilder().addConverterFactory(factory);
        return this;
    }

    /**
     * Adds an application interceptor to the OkHttp client.
     */
    public HttpClientConfig addInterceptor(Interceptor interceptor) {
        // application interceptor in clientBuilder
        clientBuilder.addInterceptor(interceptor);
        return this;
    }

    /**
     * Adds a network interceptor to the OkHttp client.
     */
    public HttpClientConfig addNetworkInterceptor(Interceptor interceptor) {
        clientBuilder.addNetworkInterceptor(interceptor);
        return this;
    }

    /**
     * Sets Call.Factory. If you set a call factory, that Call.Factory is responsible to build every
     * new Call object.And then Retrofit will construct every request by calling a `newCall` method
     * on it.
     */
    public HttpClientConfig setCallFactory(Call.Factory factory) {
        HttpManager.getRetrofitBuilder().callFactory(factory);
        return this;
    }

    public HttpClientConfig connectTimeout(int timeoutSeconds) {
        clientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        return this;
    }

    public HttpClientConfig setCookieJar(CookieJar cookieJar) {
        clientBuilder.cookieJar(cookieJar);
        return this;
    }

    /**
     * Passing false adds nothing and does not remove a logging interceptor added by an earlier
     * call; each call with true adds another one.
     */
    public HttpClientConfig enableLogging(boolean enabled) {
        if (enabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            addInterceptor(loggingInterceptor);
        }
        return this;
    }

    /**
     * Returns the live builder held in the field, so callers that change it alter what every later
     * build() produces.
     */
    public OkHttpClient.Builder getClientBuilder() {
        return clientBuilder;
    }

    public HttpClientConfig readTimeout(int timeoutSeconds) {
        clientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        return this;
    }

    // This interceptor retries failed (non-successful) responses up to "maxRetries" times.
    public HttpClientConfig addRetryInterceptor(int maxRetries) {
        // Added as an application interceptor after those already registered, so interceptors
        // added earlier sit outside the retry loop and run once per call, seeing only the final
        // response.
        addInterceptor(new RetryInterceptor(maxRetries));
        return this;
    }

    public HttpClientConfig trustAllCertificates() {
        X509TrustManager x509TrustManager = SslHelper.getTrustManager();
        clientBuilder.sslSocketFactory(SslHelper.getSslSocketFactory(x509TrustManager), x509TrustManager);
        clientBuilder.hostnameVerifier(SslHelper.getHostnameVerifier());
        return this;
    }

    public HttpClientConfig writeTimeout(int timeoutSeconds) {
        clientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        return this;
    }
}
