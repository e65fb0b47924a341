// Stand-in for RxHttp (not served): a GET on RxHttpPlugins' OkHttpClient as an RxJava3 Observable, delivered on the main thread.
package rxhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.param.Param;

public class RxHttp {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN::post);
    private final String url;

    private RxHttp(String url) {
        this.url = url;
    }

    public static RxHttp get(String url) {
        return new RxHttp(url);
    }

    /** Emits the body of a 2xx reply; any other status is an error. */
    public Observable<String> asString() {
        // Results come on the main thread here; the library stays off it unless asked.
        return Observable.fromCallable(this::execute).subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }

    private String execute() throws IOException {
        Request request = RxHttpPlugins.assemble(new Param(url)).buildRequest();
        try (Response response = RxHttpPlugins.getClient().newCall(request).execute()) {
            if (RxHttpPlugins.isDebug()) Log.d("RxHttp", request.url() + " -> " + response.code());
            // A plain IOException here, where the library throws its HttpStatusCodeException.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + request.url());
            return response.body().string();
        }
    }
}
