/*
 * Runs the generic requests behind HttpManager through one RetrofitService proxy, created when the
 * singleton is first requested. Each public method turns its arguments into a Retrofit call and
 * hands it to execute. execute fires the RequestCallback hooks around an asynchronous enqueue,
 * with results delivered through the main looper. The client is taken from HttpManager's config at
 * creation time only, so later configuration changes leave this instance's api untouched.
 */
package app.network.http;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRequester {

    private static volatile HttpRequester instance;
    /**
     * Built once in the constructor and shared by all request methods.
     */
    private RetrofitService api;

    private HttpRequester() {
        initRetrofit();
    }

    /**
     * onStart runs synchronously on the caller's thread before enqueue. onSuccess or onFailure,
     * and then onEnd, arrive later via the callback executor, so onEnd always follows exactly one
     * of the two.
     */
    private void execute(Call<ResponseBody> call, final RequestCallback callback) {
        callback.onStart(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures without an HTTP response, such as an IOException from the connection,
                // carry no status code, so 0 is passed.
                callback.onFailure(call, t, 0);
                callback.onEnd(call);
            }

            @Override
            public void onResponse(
                    Call<ResponseBody> call, Response<ResponseBody> response
            ) {
                // Any HTTP response lands here, including 4xx and 5xx statuses, so callers must
                // check response.isSuccessful() themselves.
                callback.onSuccess(call, response);
                callback.onEnd(call);
            }
        });
    }

    public static HttpRequester getInstance() {
        if (HttpRequester.instance == null) {
            synchronized (HttpRequester.class) {
                if (HttpRequester.instance == null) HttpRequester.instance =
                        new HttpRequester();
            }
        }
        return HttpRequester.instance;
    }

    private void initRetrofit() {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Every RetrofitService method takes @Url, so an absolute URL argument replaces this base
        // while a relative one is resolved against it.
        retrofitBuilder.baseUrl(HttpClientConfig.BASE_URL);
        // Callbacks touch views: deliver them on the main thread on every host.
        retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);

        // If initConfig has not run, Retrofit falls back to its own default OkHttpClient, so the
        // interceptors and timeouts from HttpClientConfig are absent.
        if (HttpManager.getConfig() != null) {
            OkHttpClient.Builder clientBuilder = HttpManager.getConfig().getClientBuilder();
            retrofitBuilder.client(clientBuilder.build());
        }

        // Only the Retrofit.Builder made here is used, not HttpManager's shared one, so factories
        // added through HttpClientConfig do not reach these calls and responses stay raw
        // ResponseBody.
        this.api = retrofitBuilder.build().create(RetrofitService.class);
    }

    public void delete(String url, Map<String, String> formData, RequestCallback callback) {
        Call<ResponseBody> call = this.api.deleteForm(url, formData);
        execute(call, callback);
    }

    public void deleteWithHeaders(
            String url, Map<String, String> headers, Map<String, String> formData,
            RequestCallback callback
    ) {
        Call<ResponseBody> call = this.api.deleteFormWithHeaders(url, headers, formData);
        execute(call, callback);
    }

    public void download(String url, RequestCallback callback) {
        Call<ResponseBody> call = this.api.downloadStream(url);
        execute(call, callback);
    }

    public void get(String url, RequestCallback callback) {
        Call<ResponseBody> call = this.api.get(url);
        execute(call, callback);
    }

    public void getWithQuery(String url, Map<String, String> query, RequestCallback callback) {
        Call<ResponseBody> call = this.api.getWithQuery(url, query);
        execute(call, callback);
    }

    public void getWithHeaders(
            String url, Map<String, String> headers, RequestCallback callback
    ) {
        Call<ResponseBody> call = this.api.getWithHeaders(url, headers);
        execute(call, callback);
    }

    public void getWithHeadersQuery(
            String url, Map<String, String> headers, Map<String, String> query,
            RequestCallback callback
    ) {
        Call<ResponseBody> call = this.api.getWithHeadersQuery(url, headers, query);
        execute(call, callback);
    }

    public void patchForm(String url, Map<String, String> formData, RequestCallback callback) {
        Call<ResponseBody> call = this.api.patchForm(url, formData);
        execute(call, callback);
    }

    public void post(String url, RequestCallback callback) {
        Call<ResponseBody> call = this.api.post(url);
        execute(call, callback);
    }

    public void postForm(String url, Map<String, String> formData, RequestCallback callback) {
        Call<ResponseBody> call = this.api.postForm(url, formData);
        execute(call, callback);
    }

    public void postText(String url, String text, RequestCallback callback) {
        // The text becomes the raw request body with a UTF-8 plain-text content type.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), text);
        Call<ResponseBody> call = this.api.postBody(url, body);
        execute(call, callback);
    }

    public void postJson(
            String url, Map<String, String> headers, String json, RequestCallback callback
    ) {
        // The json string is not validated; it is sent verbatim as the body with an
        // application/json UTF-8 content type, alongside the given headers.
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        Call<ResponseBody> call = this.api.postBodyWithHeaders(url, headers, body);
        execute(call, callback);
    }

    public void postFormWithHeaders(
            String url, Map<String, String> headers, Map<String, String> formData,
            RequestCallback callback
    ) {
        Call<ResponseBody> call = this.api.postFormWithHeaders(url, headers, formData);
        execute(call, callback);
    }

    public void putForm(String url, Map<String, String> formData, RequestCallback callback) {
        Call<ResponseBody> call = this.api.putForm(url, formData);
        execute(call, callback);
    }

    public void putFormWithHeaders(
            String url, Map<String, String> headers, Map<String, String> formData,
            RequestCallback callback
    ) {
        Call<ResponseBody> call = this.api.putFormWithHeaders(url, headers, formData);
        execute(call, callback);
    }

    public void upload(
            String url, Map<String, String> query, List<MultipartBody.Part> parts,
            RequestCallback callback
    ) {
        Call<ResponseBody> call = this.api.uploadMultipart(url, query, parts);
        execute(call, callback);
    }
}
