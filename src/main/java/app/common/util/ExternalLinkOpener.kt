/*
 * Opens a link in whichever installed app handles ACTION_VIEW for it; the browser, JD and Taobao
 * entry points all take this same path, so the link itself decides which app opens.
 */
package app.common.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

object ExternalLinkOpener {
    fun openBrowser(activity: Activity, url: String) = open(activity, url)

    fun openJd(activity: Activity, url: String) = open(activity, url)

    fun openTaobao(activity: Activity, url: String) = open(activity, url)

    private fun open(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // no app takes this link
        }
    }
}
