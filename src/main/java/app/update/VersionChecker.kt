/*
 * Runs the app's update check through AllenVersionChecker. checkVersion sends a version request
 * with identifying headers, and VersionRequestCallback turns the JSON reply into UIData only when
 * the server reports a higher version. The library then shows the UpdateDialogFactory dialog and,
 * while downloading, a ProgressDialogFactory dialog whose percentage updateUI refreshes. The
 * isAuto flag decides the feedback: automatic checks show no loading state or "no update" toast,
 * but request failures toast the message in both modes.
 */
package app.update

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.widget.ProgressBar
import android.widget.TextView
import app.api.ApiClient
import app.common.util.ChannelUtils
import app.common.util.getVersionLabel
import app.dialog.CommonDialog
import com.allenliu.versionchecklib.core.http.HttpHeaders
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.dalsarix.desk.R
import com.dalsarix.desk.activity.BaseActivity
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener

object VersionChecker {
    /**
     * 检测新版本
     *
     * @param activity
     */
    fun checkVersion(activity: BaseActivity, isAuto: Boolean = true) {
        // A manual check (isAuto false) shows the activity's loading state with SHOW_LOADING. Both
        // callback methods end it on that same condition, so automatic checks never show or close
        // it.
        if (!isAuto) {
            activity.start(BaseActivity.SHOW_LOADING)
        }
        // The headers send the app name, platform, installed version name, distribution channel
        // and device ID to the version endpoint.
        val versionHeaders = HttpHeaders()
        versionHeaders.put("App", "Dalsarix_app")
        versionHeaders.put("Platform", "android")
        versionHeaders.put("Version", AppUtils.getAppVersionName())
        versionHeaders.put("Source", ChannelUtils.getChannel(Utils.getApp()))
        versionHeaders.put("DeviceID", DeviceUtils.getUniqueDeviceId())
        // request() registers the callback and returns the DownloadBuilder. Both dialog listeners
        // are attached to it before executeMission starts the request with the activity as
        // context.
        val builder = AllenVersionChecker.getInstance().requestVersion()
            .setHttpHeaders(versionHeaders)
            .setRequestUrl(ApiClient.buildVersionUrl())
            .request(VersionRequestCallback(isAuto, activity))
        builder.setCustomVersionDialogListener(UpdateDialogFactory)
        builder.setCustomDownloadingDialogListener(ProgressDialogFactory())

        builder.executeMission(activity)
    }

    /**
     * Holds isAuto and the activity so that the asynchronous reply can end the loading state and
     * toast on the right screen.
     */
    class VersionRequestCallback(val isAuto: Boolean, val activity: BaseActivity) : RequestVersionListener {


        override fun onRequestVersionFailure(message: String?) {
            activity.showToast(message)
            if (!isAuto) {
                activity.end(BaseActivity.SHOW_LOADING)
            }
        }

        override fun onRequestVersionSuccess(
            downloadBuilder: DownloadBuilder?, result: String?
        ): UIData? {
            if (!isAuto) {
                activity.end(BaseActivity.SHOW_LOADING)
            }
            try {
                // result!! throws on a null reply, and a missing or mistyped field throws as well.
                // The catch below turns all of these into a null return, with a service_error
                // toast on manual checks.
                val jsonObject = JsonParser.parseString(result!!).asJsonObject
                // Update data is returned only for status_code 1000 and a version above
                // getVersionLabel(), compared number by number. A null return means no update dialog.
                if (jsonObject.get("status_code").asInt == 1000) {
                    val data = jsonObject.get("data").asJsonObject
                    val versionName = data.get("version").asString
                    if (isNewer(versionName, getVersionLabel())) {
                        val uiData = UIData.create()
                        uiData.setTitle("发现新版本")
                        uiData.setContent("暂无更新说明")
                        // download_url is read from the same data object. If it is absent, the
                        // call throws and the catch handles it.
                        uiData.setDownloadUrl(jsonObject.get("data").asJsonObject.get("download_url").asString)
                        return uiData
                    }
                }
                
                // Reached for any other status code or for a version not above the installed one.
                // Manual checks then toast the new_version string.
                if (!isAuto) {
                    activity.showToast(activity.resources.getString(R.string.new_version))
                }
                return null
            } catch (e: Exception) {
                e.printStackTrace()
                if (!isAuto) {
                    activity.showToast(activity.resources.getString(R.string.service_error))
                }
                return null
            }
        }

        /** "10.0" is newer than "9.9": each dot-separated number is compared, a missing one counting as 0. */
        private fun isNewer(version: String, installed: String): Boolean {
            // Non-numeric parts become 0. So "1.2b" against "1.1" compares [1,0] with [1,1]: the
            // second position differs by -1, which gives false.
            val new = version.split(".").map { it.toIntOrNull() ?: 0 }
            val old = installed.split(".").map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(new.size, old.size)) {
                val diff = new.getOrElse(i) { 0 } - old.getOrElse(i) { 0 }
                if (diff != 0) return diff > 0
            }
            // Equal lists give false, including "1.0" against "1" where the missing part counts as
            // 0. No update is offered in that case.
            return false
        }

    }

    /**
     * Inflates the version_update layout and shows the UIData content as HTML. That content is the
     * fixed text set in onRequestVersionSuccess.
     */
    object UpdateDialogFactory : CustomVersionDialogListener {
        override fun getCustomVersionDialog(context: Context, uiData: UIData?):Dialog {
            val dialog = CommonDialog(
                context,
                R.style.BaseDialog,
                R.layout.version_update
            )
            val tv: TextView = dialog.findViewById(R.id.content_tv)
            tv.text = Html.fromHtml(uiData?.content)
            return dialog
        }
    }

    class ProgressDialogFactory : CustomDownloadingDialogListener {
        override fun getCustomDownloadingDialog(context: Context, progress: Int, uiData: UIData?): Dialog {
            return CommonDialog(
                context,
                R.style.BaseDialog,
                R.layout.version_progress
            )
        }

        /**
         * Called with each download progress value. The bar takes the raw value and the text shows
         * it with a percent sign, so 42 becomes "42%". The ?. calls change nothing when the dialog
         * is null or lacks these views.
         */
        override fun updateUI(dialog: Dialog?, progress: Int, uiData: UIData?) {
            dialog?.findViewById<ProgressBar>(R.id.version_progress)?.progress = progress
            dialog?.findViewById<TextView>(R.id.message_tv)?.text = "${progress}%"
        }
    }
}
