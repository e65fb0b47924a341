// Stand-in for Umeng share's PlatformConfig (not served): keeps the WeChat and QQ keys the app registers.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId, weixinSecret, wxFileProvider, qqId, qqKey, qqFileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static String getWeixinId() {
        return weixinId;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
