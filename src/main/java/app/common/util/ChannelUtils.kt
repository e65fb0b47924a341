/*
 * Reads the install channel from the app's manifest metadata; RequestParamBuilder sends it as the
 * Source header.
 */
package app.common.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {

    /** The manifest's UMENG_CHANNEL meta-data, else "official". */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: "official"
}
