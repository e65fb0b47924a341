package com.allenliu.versionchecklib.v2.builder

import android.content.Context
import com.allenliu.versionchecklib.R
import g.b.a.e.b.a
import java.io.File

object BuilderManager {
    var downloadBuilder: a? = null
        private set

    /**
     * initialize must run before checkAndDeleteAPK, which reads this context; an earlier call
     * throws because it is still unset.
     */
    lateinit var context: Context

    /**
     * 初始化context
     */
    fun initialize(context: Context, downloadBuilder: a): BuilderManager {
        this.context = context
        this.downloadBuilder = downloadBuilder
        return this
    }

    /**
     * Runs block on the current builder. When none is set, it runs nullBlock, then
     * g.b.a.e.a.d().a(), and returns null.
     */
    fun <T> withDownloadBuilder(
        nullBlock: (() -> T)? = null,
        block: a.() -> T
    ): T? {
        val builder = downloadBuilder
        if (builder != null) {
            return builder.block()
        }
        nullBlock?.invoke()
        g.b.a.e.a.d().a()
        return null
    }

    fun checkForceUpdate() {
        withDownloadBuilder {
            o()?.a()
        }
    }

    fun checkAndDeleteAPK() {
        withDownloadBuilder {
            try {
                val path =
                    j() + context.getString(
                        R.string.versionchecklib_download_apkname,
                        context.packageName
                    )
                // The APK is deleted only when g.b.a.c.b.e returns false for this path. Any
                // exception is printed, not rethrown.
                if (!g.b.a.c.b.e(context, path)) {
                    g.b.a.d.a.a("删除本地apk")
                    File(path).delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearDownloadBuilder() {
        downloadBuilder = null
    }
}
