// Stand-in for RxHttp's Param (not served): a request's URL and headers.
package rxhttp.wrapper.param;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public class Param {
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();

    public Param(String url) {
        this.url = url;
    }

    public Param addAllHeader(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Here set replaces an earlier value under the same name; RxHttp's addAllHeader adds
            // each header, keeping duplicates.
            this.headers.set(header.getKey(), header.getValue());
        }
        return this;
    }

    /** A GET; a bare path ("/api/...") goes to the base set by -Ddesk.api.base, as ApiClient.buildApiUrl does. */
    public Request buildRequest() {
        String full = url.startsWith("http") ? url : System.getProperty("desk.api.base", "https://api.app.example") + url;
        return new Request.Builder().url(full).headers(headers.build()).build();
    }
}
