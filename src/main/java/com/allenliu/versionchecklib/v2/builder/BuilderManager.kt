/*
 * Holds one process-wide DownloadBuilder and Context for the update flow, and routes
 * checkForceUpdate and checkAndDeleteAPK through withDownloadBuilder, so a missing builder cancels
 * all missions instead of failing. initialize must run before anything reads context, since a
 * lateinit property throws until it is set.
 */
package com.allenliu.versionchecklib.v2.builder

import android.content.Context
import com.allenliu.versionchecklib.R
import com.allenliu.versionchecklib.core.DownloadManager
import com.allenliu.versionchecklib.utils.ALog
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import java.io.File

object BuilderManager {
    /**
     * The setter is private, so only initialize and clearDownloadBuilder change it.
     */
    var downloadBuilder: DownloadBuilder? = null
        private set

    lateinit var context: Context

    /**
     * 初始化context
     */
    fun initialize(context: Context, downloadBuilder: DownloadBuilder): BuilderManager {
        this.context = context
        this.downloadBuilder = downloadBuilder
        return this
    }

    /**
     * Runs block on the current builder. When none is set, it runs nullBlock, then
     * AllenVersionChecker.getInstance().cancelAllMission(), and returns null.
     */
    fun <T> withDownloadBuilder(
        nullBlock: (() -> T)? = null,
        block: DownloadBuilder.() -> T
    ): T? {
        // Copied to a local so the smart cast holds, since the var property could change between
        // the null check and the call.
        val builder = downloadBuilder
        if (builder != null) {
            return builder.block()
        }
        nullBlock?.invoke()
        AllenVersionChecker.getInstance().cancelAllMission()
        return null
    }

    fun checkForceUpdate() {
        withDownloadBuilder {
            // With no listener set, nothing happens.
            forceUpdateListener?.onShouldForceUpdate()
        }
    }

    fun checkAndDeleteAPK() {
        withDownloadBuilder {
            try {
                // The file name from the string resource, formatted with the package name, is
                // joined directly to downloadAPKPath, so that path must already end with a
                // separator.
                val path =
                    downloadAPKPath + context.getString(
                        R.string.versionchecklib_download_apkname,
                        context.packageName
                    )
                // The APK is deleted only when checkAPKIsExists returns false for this path. Any
                // exception is printed, not rethrown.
                if (!DownloadManager.checkAPKIsExists(context, path)) {
                    ALog.e("删除本地apk")
                    File(path).delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearDownloadBuilder() {
        // After this, callers of withDownloadBuilder take the null branch and cancel all missions.
        downloadBuilder = null
    }
}
