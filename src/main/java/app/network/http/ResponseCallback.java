/*
 * Retrofit callbacks built on this class receive a raw ResponseBody and report start, end and
 * error to one LoadingListener. A non-2xx status and any failure while parsing or handling both
 * end in onFailure, with the HTTP status code in the first case and 0 in the second, so a listener
 * can tell them apart.
 */
package app.network.http;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Drives the LoadingListener with the request id and parses the body, after convertResponse, into
 * the type argument the subclass gives. onSuccess(T, view) hands on to handleResponse by default.
 */
public abstract class ResponseCallback<T> extends RequestCallback {

    private final LoadingListener baseView;
    /**
     * Passed back on start, end and error so one listener can tell several requests apart; 0 when
     * the one-argument constructor is used.
     */
    private final int requestId;

    public ResponseCallback(LoadingListener baseView) {
        this(baseView, 0);
    }

    public ResponseCallback(LoadingListener baseView, int requestId) {
        this.baseView = baseView;
        this.requestId = requestId;
    }

    @Override
    public void onStart(Call<ResponseBody> call) {
        if (baseView != null) baseView.start(requestId);
    }

    @Override
    public void onEnd(Call<ResponseBody> call) {
        if (baseView != null) baseView.end(requestId);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t, int code) {
        if (baseView != null) baseView.error(t, code, requestId);
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (!response.isSuccessful()) {
            // A non-2xx status never reaches parsing; the listener gets an HttpException and the
            // status, e.g. 404.
            onFailure(call, new HttpException(response), response.code());
            return;
        }
        try {
            // string() reads the whole body and closes it, so the body can be read only once.
            T item = new Gson().fromJson(convertResponse(response.body().string()), responseType());
            onSuccess(item, baseView);
        } catch (Exception e) {
            // Also catches exceptions thrown from handleResponse, such as a failed activity cast
            // in a subclass, and reports them as code 0.
            onFailure(call, e, 0);
        }
    }

    /**
     * Hook to rewrite the body text before Gson sees it; the default passes it through unchanged.
     */
    public String convertResponse(String response) {
        return response;
    }

    public void onSuccess(T response, LoadingListener baseView) {
        handleResponse(response, baseView);
    }

    public void handleResponse(T response, LoadingListener baseView) {
    }

    // The first superclass whose type argument is concrete, e.g. BaseApiCallback<ResponseItem<X>>.
    private Type responseType() {
        // A type argument that is still a variable, as in a generic intermediate class, is skipped
        // and the search moves up one level.
        for (Class<?> c = getClass(); ; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) return arg;
            }
        }
    }
}
