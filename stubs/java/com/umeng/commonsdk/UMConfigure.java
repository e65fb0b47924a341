// Stand-in for Umeng common's UMConfigure: the served SDK's classes fail bytecode verification under Robolectric
// (no stack map frames), so this keeps the settings it is given and reports nothing anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static boolean logEnabled;
    static String appKey;
    static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }
}
