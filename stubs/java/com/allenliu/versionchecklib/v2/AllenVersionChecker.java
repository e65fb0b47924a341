// Stand-in for CheckVersionLib's AllenVersionChecker (not served): starts and cancels version-check missions.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.BuilderManager;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public DownloadBuilder requestVersion() {
        return new DownloadBuilder();
    }

    /** A mission whose builder is no longer current delivers nothing more. */
    public void cancelAllMission() {
        BuilderManager.INSTANCE.clearDownloadBuilder();
    }
}
