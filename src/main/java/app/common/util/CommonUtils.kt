/*
 * Small helpers with no shared state that act through the current top activity, a ViewPager2's
 * inner RecyclerView and the app's package info.
 */
package app.common.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils

fun startActivityWithExtras(cls: Class<out Activity>, extras: Bundle) {
    val top = ActivityUtils.getTopActivity()
    top.startActivity(Intent(top, cls).putExtras(extras))
}

/**
 * Raises the inner RecyclerView's touch slop so a slightly slanted vertical drag does not turn the page.
 */
fun ViewPager2.setTouchSlop() {
    val rv = getChildAt(0) as RecyclerView
    // mTouchSlop is private, so it is read and written by reflection; each call multiplies the
    // current value again, so calling twice gives sixteen times the original.
    val field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    field.isAccessible = true
    field.setInt(rv, field.getInt(rv) * 4)
}

fun getVersionLabel(): String = AppUtils.getAppVersionName()
