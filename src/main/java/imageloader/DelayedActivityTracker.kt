/*
 * A single shared holder. trackActivity replaces its one weak reference and untrackLastActivity
 * drops it, while the activity can still be garbage-collected as long as it is only held here.
 */
package imageloader

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the last activity that went to the background, weakly, until one comes back.
 */
object DelayedActivityTracker {
    private var lastActivity: WeakReference<Activity>? = null

    fun getInstance() = this

    fun trackActivity(activity: Activity) {
        lastActivity = WeakReference(activity)
    }

    fun untrackLastActivity() {
        lastActivity = null
    }
}
