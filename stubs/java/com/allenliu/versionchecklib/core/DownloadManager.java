// Stand-in for CheckVersionLib's DownloadManager (not served): tells whether a downloaded APK is kept.
package com.allenliu.versionchecklib.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

public class DownloadManager {
    /** True when the file is an APK of this app with a version other than the installed one. */
    public static boolean checkAPKIsExists(Context context, String downloadPath) {
        if (!new File(downloadPath).exists()) return false;
        try {
            PackageInfo apk = context.getPackageManager().getPackageArchiveInfo(downloadPath, 0);
            PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return apk != null && context.getPackageName().equals(apk.packageName)
                    && apk.versionCode != installed.versionCode;
        } catch (Exception e) {
            return false;
        }
    }
}
