package com.dalsarix.desk

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): boots the app from its manifest's launcher activity with the server
 * stand-in, lets the splash finish and writes a PNG of each screen shown. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        File("target/screens.txt").delete()
        shot(splash, "1-splash")
        idle(3000)
        val main = next<Activity>(splash)
        repeat(50) { idle(); Thread.sleep(40) }
        shot(main, "2-" + main.javaClass.simpleName)
    }

    private fun shot(activity: Activity, name: String) {
        val view: View = activity.window.decorView
        val width = if (view.width > 0) view.width else 720
        val height = if (view.height > 0) view.height else 1280
        if (view.width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/$name.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File("target/screens.txt").appendText("$file\n")
    }
}
