/*
 * Resends a request whose response is not 2xx until it succeeds or maxRetries extra attempts are
 * spent, and returns the last response. For example, with maxRetries 2 and three 503s, the third
 * 503 is returned.
 */
package app.network.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// This interceptor retries failed (non-successful) responses up to "maxRetries" times.
public class RetryInterceptor implements Interceptor {

    private int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // counted per request so that earlier failures do not use up the retries of later calls
        int retryCount = 0;
        // An IOException from proceed is not caught, so only completed non-2xx responses are
        // retried; a maxRetries of 0 or less means one attempt.
        while (!response.isSuccessful() && retryCount < maxRetries) {
            retryCount++;
            // the previous response must be closed before the chain can proceed again
            response.close();
            response = chain.proceed(request);
        }

        return response;
    }
}
