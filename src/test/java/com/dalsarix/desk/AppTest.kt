/*
 * Shared base of the app tests: one StubServer per test class, whose base URL goes into the
 * desk.api.base system property, plus helpers over Robolectric. Replies come back on other
 * threads, so tests poll with waitFor, which pumps the main looper until a condition holds. idle
 * runs work posted for a given span of looper time, and next builds whichever activity another one
 * started last.
 */
package com.dalsarix.desk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowProcess
import stubserver.StubServer

/** Base of the app tests: the app under Robolectric, its requests answered by the server stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        /**
         * Assigned in startServer before the first test runs; it is lateinit, so reading it
         * earlier throws.
         */
        lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer.start()
            System.setProperty("desk.api.base", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /** Gives the app the JVM's own process id, so MainApplication's trace watch reads a real /proc entry. */
    @Before
    fun realPid() = ShadowProcess.setPid(ProcessHandle.current().pid().toInt())

    /** Runs the main looper until [done] holds: the requests go out on OkHttp's threads and come back to it. */
    fun waitFor(what: String = "condition", done: () -> Boolean) {
        // This is a wall-clock deadline of ten seconds. If it passes while done is still false,
        // check throws an IllegalStateException naming what.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Logs in as a seeded user, as a finished login would leave it saved. */
    fun login(uid: String = "u10001") {
        com.dalsarix.desk.common.SharedPreferenceUtil.token = server.tokenJson(uid)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The activity the given one started last, created and shown. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        // nextStartedActivity removes the intent from the shadow's queue, so each start can be
        // taken only once. The class to build comes from the intent's component name.
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /**
     * Advances the looper clock by ms and runs whatever falls due. With 0 it runs only what is
     * already due.
     */
    fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

    /** The first fragment of type [T] in the activity, nested ones included. */
    inline fun <reified T : androidx.fragment.app.Fragment> fragment(activity: androidx.fragment.app.FragmentActivity): T =
        allFragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull() ?: error("no ${T::class.simpleName}")

    /**
     * The walk is depth-first, putting each fragment before its children, so fragment returns an
     * outer match before a nested one.
     */
    fun allFragments(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    /** The item view at [position], laid out first if the list has not been. */
    fun androidx.recyclerview.widget.RecyclerView.itemAt(position: Int): android.view.View {
        // This always measures and lays out at 720 by 2560 pixels so that rows get bound. A
        // position outside that area has no view holder, and the !! then throws.
        measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(2560, android.view.View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 2560)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Titles (tv_wallpaper_title) of the wallpaper cards the list shows. */
    fun titles(rv: androidx.recyclerview.widget.RecyclerView) = (0 until rv.childCount).mapNotNull {
        // Only attached child views are read, not every adapter item; a row that lacks that text
        // view is skipped.
        rv.getChildAt(it).findViewById<android.widget.TextView>(R.id.tv_wallpaper_title)?.text?.toString()
    }

    /** Text of the latest toast: ToastUtils puts it in a custom view (android.R.id.message), not setText. */
    fun toast(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.view
        ?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    /** A button of the CommonPopup shown last (XPopup's stand-in shows it as a dialog). */
    fun popupButton(id: Int): android.view.View =
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id)
}
