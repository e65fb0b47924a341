/*
 * Receives one call's lifecycle from HttpRequester.execute: onStart before enqueue, then onSuccess
 * for any HTTP response or onFailure with code 0, then onEnd.
 */
package app.network.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public abstract class RequestCallback {

    public abstract void onFailure(Call<ResponseBody> call, Throwable t, int responseCode);

    // Optional hooks; subclasses override them as needed.
    public void onStart(Call<ResponseBody> call) {
        // default: do nothing
    }

    public abstract void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response);

    public void onEnd(Call<ResponseBody> call) {
        // default: do nothing
    }
}
