// Stand-in for the ad SDK's AdManager (not served): no ad is ever shown; showSplash reports onError.
package ad.sdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public interface AdListener {
        void onAdLoad(String id);

        void onAdShow(String id);

        void onAdDismiss(String id);

        void onAdClick(String id);

        void onError(String id, int code, String message);
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void showSplash(Activity activity, String posId, ViewGroup container, int timeoutMs, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(posId, -1, "no ad"));
    }
}
