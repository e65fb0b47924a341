/*
 * Static entry point for the HTTP layer: the request methods forward unchanged to the
 * HttpRequester singleton, while createService turns a Retrofit interface into a service bound to
 * a given base URL. Configuration is opt-in through initConfig, which stores the HttpClientConfig
 * singleton; until then config is null and Retrofits are built with Retrofit's default client.
 * initConfig and the client settings need to come before the first request method, because
 * HttpRequester reads the config only once, when its singleton is created.
 */
package app.network.http;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class HttpManager {

    /**
     * Null until initConfig runs; getConfig and both Retrofit build paths treat null as meaning no
     * custom client.
     */
    private static HttpClientConfig config;
    /**
     * Shared and reused by every createService call and by HttpClientConfig's factory setters, so
     * factories added once apply to all later services.
     */
    private static volatile Retrofit.Builder retrofitBuilder;

    /**
     * Each call builds a fresh Retrofit and, when config is set, a fresh OkHttpClient, so repeated
     * calls produce separate clients rather than one reused instance.
     */
    public static <T> T createService(Class<T> service, String baseUrl) {
        return buildRetrofit(baseUrl).create(service);
    }

    public static void delete(
            String url, Map<String, String> formData, RequestCallback callback
    ) {
        HttpRequester.getInstance().delete(url, formData, callback);
    }

    public static void deleteWithHeaders(
            String url, Map<String, String> headers, Map<String, String> formData,
            RequestCallback callback
    ) {
        HttpRequester.getInstance().deleteWithHeaders(url, headers, formData, callback);
    }

    public static void download(String url, RequestCallback callback) {
        HttpRequester.getInstance().download(url, callback);
    }

    public static void get(String url, RequestCallback callback) {
        HttpRequester.getInstance().get(url, callback);
    }

    public static void getWithQuery(
            String url, Map<String, String> query, RequestCallback callback
    ) {
        HttpRequester.getInstance().getWithQuery(url, query, callback);
    }

    public static HttpClientConfig getConfig() {
        return config;
    }

    /**
     * Synchronized because it sets baseUrl on the shared builder and then builds; without the
     * lock, two threads with different URLs could each build with the other's base URL.
     */
    private static synchronized Retrofit buildRetrofit(String baseUrl) {
        getRetrofitBuilder().baseUrl(baseUrl);

        if (HttpManager.config != null) {
            OkHttpClient.Builder clientBuilder = HttpManager.config.getClientBuilder();
            getRetrofitBuilder().client(clientBuilder.build());
        }
        return getRetrofitBuilder().build();
    }

    /**
     * Double-checked lazy creation; the volatile field makes the builder visible to other threads
     * once it is set.
     */
    public static Retrofit.Builder getRetrofitBuilder() {
        if (HttpManager.retrofitBuilder == null) {
            synchronized (HttpManager.class) {
                if (HttpManager.retrofitBuilder == null) {
                    HttpManager.retrofitBuilder = new Retrofit.Builder();
                }
            }
        }
        return HttpManager.retrofitBuilder;
    }

    public static void getWithHeaders(
            String url, Map<String, String> headers, RequestCallback callback
    ) {
        HttpRequester.getInstance().getWithHeaders(url, headers, callback);
    }

    public static void getWithHeadersQuery(
            String url, Map<String, String> headers, Map<String, String> query,
            RequestCallback callback
    ) {
        HttpRequester.getInstance().getWithHeadersQuery(url, headers, query, callback);
    }

    /**
     * Repeated calls return the same HttpClientConfig, so settings accumulate rather than reset.
     */
    public static HttpClientConfig initConfig() {
        HttpManager.config = HttpClientConfig.getInstance();
        return HttpManager.config;
    }

    public static void patchForm(
            String url, Map<String, String> formData, RequestCallback callback
    ) {
        HttpRequester.getInstance().patchForm(url, formData, callback);
    }

    public static void post(String url, RequestCallback callback) {
        HttpRequester.getInstance().post(url, callback);
    }

    public static void postForm(String url, Map<String, String> formData, RequestCallback callback) {
        HttpRequester.getInstance().postForm(url, formData, callback);
    }

    public static void postText(String url, String text, RequestCallback callback) {
        HttpRequester.getInstance().postText(url, text, callback);
    }

    public static void postJson(
            String url, Map<String, String> headers, String json, RequestCallback callback
    ) {
        HttpRequester.getInstance().postJson(url, headers, json, callback);
    }

    public static void postFormWithHeaders(
            String url, Map<String, String> headers, Map<String, String> formData,
            RequestCallback callback
    ) {
        HttpRequester.getInstance().postFormWithHeaders(url, headers, formData, callback);
    }

    public static void putForm(String url, Map<String, String> formData, RequestCallback callback) {
        HttpRequester.getInstance().putForm(url, formData, callback);
    }

    public static void putFormWithHeaders(
            String url, Map<String, String> headers, Map<String, String> formData,
            RequestCallback callback
    ) {
        HttpRequester.getInstance().putFormWithHeaders(url, headers, formData, callback);
    }

    public static void upload(
            String url, Map<String, String> query, List<MultipartBody.Part> parts,
            RequestCallback callback
    ) {
        HttpRequester.getInstance().upload(url, query, parts, callback);
    }
}
