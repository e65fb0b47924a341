// Stand-in for Umeng share's UMShareAPI (not served): sign-in answers onError "not authorised" unless a test has set a result.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> TEST_RESULTS = new EnumMap<>(SHARE_MEDIA.class);
    private static final int ACTION_GET_INFO = 2;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Test hook: the user data a later sign-in on this platform completes with; null takes it back. */
    public static synchronized void setTestResult(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) TEST_RESULTS.remove(platform);
        else TEST_RESULTS.put(platform, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data;
        synchronized (UMShareAPI.class) {
            data = TEST_RESULTS.get(platform);
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (data != null) listener.onComplete(platform, ACTION_GET_INFO, data);
            else listener.onError(platform, ACTION_GET_INFO, new IllegalStateException("not authorised"));
        });
    }

    /**
     * Empty here, whereas the library passes QQ's sign-in reply from here to the listener; here
     * every answer comes from getPlatformInfo.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
