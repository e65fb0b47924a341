// Stand-in for CheckVersionLib's ALog (not served): logs the library's messages.
package com.allenliu.versionchecklib.utils;

import android.util.Log;

public class ALog {
    public static void e(String msg) {
        Log.e("ALog", msg);
    }
}
