package app.update

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.widget.ProgressBar
import android.widget.TextView
import app.api.ApiClient
import app.common.util.channel.ChannelUtils
import app.common.util.getVersionLabel
import app.dialog.CommonDialog
import com.allenliu.versionchecklib.core.http.HttpHeaders
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.BaseActivity
import g.b.a.e.c.h_2

object VersionChecker {
    /**
     * 检测新版本
     *
     * @param activity
     */
    fun checkVersion(activity: BaseActivity, isAuto: Boolean = true) {
        // A manual check (isAuto false) shows the activity's loading state with id -1. Both
        // callback methods end it on that same condition, so automatic checks never show or close
        // it.
        if (!isAuto) {
            activity.start(-1)
        }
        // These headers send the app, platform, installed version name, channel and device id to
        // the version endpoint.
        val versionHeaders = HttpHeaders()
        versionHeaders.put("App", "Dalsarix_app")
        versionHeaders.put("Platform", "android")
        versionHeaders.put("Version", AppUtils.getAppVersionName())
        versionHeaders.put("Source", ChannelUtils.getChannel(Utils.getApp()))
        versionHeaders.put("DeviceID", DeviceUtils.getUniqueDeviceId())
        val builder = g.b.a.e.a.d().e()
            .g(versionHeaders)
            .j(ApiClient.buildVersionUrl())
            .f(DownloadCallback(isAuto, activity))
        // These custom factories supply the update and download progress dialogs.
        builder.J(UpdateDialogFactory)
        builder.I(ProgressDialogFactory())

        builder.c(activity)
    }

    class DownloadCallback(val isAuto: Boolean, val activity: BaseActivity) : h_2 {


        override fun a(message: String?) {
            activity.showToast(message)
            if (!isAuto) {
                activity.end(-1)
            }
        }

        override fun b(
            downloadBuilder: g.b.a.e.b.a?, result: String?
        ): g.b.a.e.b.d_2? {
            // The loading state ends before parsing, so it closes even when parsing throws.
            if (!isAuto) {
                activity.end(-1)
            }
            try {
                val jsonObject = JsonParser.parseString(result!!).asJsonObject
                // Update data is returned only for status_code 1000 and a version above
                // getVersionLabel(). A null return means no update dialog.
                if (jsonObject.get("status_code").asInt == 1000) {
                    val data = jsonObject.get("data").asJsonObject
                    val versionName = data.get("version").asString
                    if (versionName > getVersionLabel()) {
                        val uiData = g.b.a.e.b.d_2.a()
                        uiData.h("发现新版本")
                        uiData.f("暂无更新说明")
                        uiData.g(jsonObject.get("data").asJsonObject.get("download_url").asString)
                        return uiData
                    }
                }
                
                // Only a manual check tells the user that no update was found.
                if (!isAuto) {
                    activity.showToast(activity.resources.getString(R.string.new_version))
                }
                return null
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

    }

    object UpdateDialogFactory : g.b.a.e.c.d_2 {
        override fun a(context: Context, uiData: g.b.a.e.b.d_2?):Dialog {
            val layoutId = R.layout.version_update
            val dialog = CommonDialog(
                context,
                R.style.BaseDialog,
                layoutId
            )
            val tv: TextView = dialog.findViewById(R.id.content_tv)
            tv.text = Html.fromHtml(uiData?.b())
            return dialog
        }
    }

    class ProgressDialogFactory : g.b.a.e.c.b {
        override fun a(context: Context, progress: Int, uiData: g.b.a.e.b.d_2?): Dialog {
            val layoutId = R.layout.version_progress
            return CommonDialog(
                context,
                R.style.BaseDialog,
                layoutId
            )
        }

        override fun b(dialog: Dialog?, progress: Int, uiData: g.b.a.e.b.d_2?) {
            // The same value drives the bar and the label, e.g. 42 shows "42%".
            dialog?.findViewById<ProgressBar>(R.id.version_progress)?.progress = progress
            dialog?.findViewById<TextView>(R.id.message_tv)?.text = "${progress}%"
        }
    }
}
