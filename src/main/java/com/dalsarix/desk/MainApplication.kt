/*
 * Sets up the process when the app starts. onCreate stores the instance, then runs the Umeng and
 * sharing setup, the RxHttp client, pull-to-refresh defaults, initSdk, a debugger guard and
 * finally the crash reporter. The guard ends the process at once if the app is built debuggable or
 * if the status file of this process shows a nonzero TracerPid. A background thread then repeats
 * the debugger and tracer checks every 100 ms.
 */
package com.dalsarix.desk

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Debug
import android.os.Process
import app.api.OkHttpClientFactory
import app.common.util.ChannelUtils
import app.common.util.RequestParamBuilder
import com.blankj.utilcode.util.Utils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Locale
import rxhttp.RxHttpPlugins

/**
 * Resolved on first read and then cached; a read before onCreate sets instance throws, because
 * instance is lateinit.
 */
val appContext by lazy { MainApplication.instance }

class MainApplication : Application() {

    private fun guardAgainstDebugging() {
        // 检查是否为 debug 模式，直接退出 app
        if (isDebuggable()) {
            System.exit(0)
        }

        // 新起一条线程实时监控
        Thread(
            {
                // The loop has no exit, so the thread runs for the life of the process; an
                // InterruptedException during sleep only skips that round.
                while (true) {
                    try {
                        // 每 100ms 中检查一次 debug 状态和 traced 状态
                        Thread.sleep(100)

                        // 检查调试状态
                        if (Debug.isDebuggerConnected()) {
                            // 正在被调试，直接退出app
                            System.exit(0)
                        }

                        // 检查追踪状态
                        if (isTraced()) {
                            // 正在被追踪，直接退出app
                            System.exit(0)
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            },
            "SafeGuardThread"
        )
            .start()

        // 再次检查追踪状态
        if (isTraced()) {
            System.exit(0)
        }
    }

    fun isDebuggable(): Boolean {
        // Masks the debuggable bit out of the flags; any nonzero result means the bit is set.
        return (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    private fun isTraced(): Boolean {
        // Locale.US keeps the pid formatted as plain ASCII digits.
        val statusFile = String.format(Locale.US, "/proc/%d/status", Process.myPid())
        val file = File(statusFile)

        try {
            BufferedReader(FileReader(file)).use { br ->
                var line: String?
                while ((br.readLine().also { line = it }) != null) {
                    // A line like "TracerPid:\t1234" splits on the colon into two parts, and the
                    // trimmed second part gives 1234, nonzero, so true; "TracerPid:\t0" gives 0
                    // and the scan goes on.
                    if (line!!.contains("TracerPid", false)) {
                        val spl = line!!.split(":")
                            .toTypedArray()

                        if (spl.size == 2) {
                            val status = spl[1].trim { it <= ' ' }.toInt()
                            if (status != 0) {
                                return true
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, such as an unreadable file or a value that is not a number, ends the
            // scan and returns false.
            e.printStackTrace()
        }

        return false
    }

    override fun onCreate() {
        super.onCreate()
        // Set before every other step, so the instance is already available while the later init
        // calls run.
        instance = this

        Utils.init(this)

        g.u.a.a.k.l()
            .h(false)

        initUmeng()

        initNetwork()

        initRefreshLayout()

        initSdk()

        f.a.a.o.e()
            .i(f.a.a.p.b().s())

        // Runs before initCrashReport; if it exits the process, crash reporting is never set up.
        guardAgainstDebugging()


        initCrashReport()
    }

    private fun initCrashReport() {
        // The channel comes from ChannelUtils, as in initUmeng, so both services receive the same
        // channel value.
        CrashReport.setAppChannel(this, ChannelUtils.getChannel(this))
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
    }

    private fun initSdk() {
        val config =
            g.p.a.a.a()
                .a("YOUR_ANALYTICS_APP_ID")
                .c(false)
                .b()

        g.p.a.b.b0()
            .e0(applicationContext, config, null)
    }

    private fun initNetwork() {
        // setOnParamAssembly adds the common headers to each request as RxHttp assembles it.
        RxHttpPlugins.init(OkHttpClientFactory.createClientBuilder().build())
            .setDebug(true)
            .setOnParamAssembly { it.addAllHeader(RequestParamBuilder.buildCommonParams()) }
    }

    private fun initRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            ClassicsHeader(context).apply {
                setAccentColor(context.resources.getColor(android.R.color.black))
            }
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).apply {
                // A duration of 0 leaves no delay between load completion and the footer
                // finishing.
                setFinishDuration(0)
                val color = context.resources.getColor(android.R.color.black)
                setAccentColor(color)
            }
        }
    }

    private fun initUmeng() {
        // 日志开关
        UMConfigure.setLogEnabled(false)

        // 友盟
        UMConfigure
            .init(
                this, "YOUR_UMENG_APP_KEY",
                ChannelUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, ""
            )

        // 微信
        PlatformConfig
            .setWeixin(
                "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET"
            )
        // Both file provider authorities are the package name plus ".fileprovider".
        PlatformConfig
            .setWXFileProvider("$packageName.fileprovider")

        // QQ
        PlatformConfig
            .setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig
            .setQQFileProvider("$packageName.fileprovider")
    }

    companion object {
        lateinit var instance: MainApplication
    }
}
