/*
 * Drops repeat clicks: clickNoRepeat ignores a click on the same view id within the interval, and
 * the array helpers give each non-null view a plain or throttled listener.
 */
package com.dalsarix.desk.ext

import android.view.View

/**
 * Ignores a click when the same view was clicked less than [interval] ms ago.
 */
fun View.clickNoRepeat(interval: Long = 500, action: (view: View) -> Unit) {
    setOnClickListener {
        val clickTime = System.currentTimeMillis()
        // With interval 500, a click at 1000 ms then one on the same id at 1300 ms gives 300 <
        // 500, so it is dropped and the stored time is not updated.
        if (lastClickTime != 0L && clickTime - lastClickTime < interval && it.id == lastViewId) {
            return@setOnClickListener
        }
        lastClickTime = clickTime
        lastViewId = it.id
        action(it)
    }
}

fun setOnClickListener(views: Array<View?>, onClick: (view: View) -> Unit) {
    views.forEach { view -> view?.setOnClickListener { onClick(it) } }
}
/**
 * These two values are shared by every throttled view, so a click on a different id always passes.
 */
var lastClickTime = 0L
var lastViewId = Int.MAX_VALUE
fun setOnclickNoRepeat(views: Array<View?>, interval: Long = 500, onClick: (view: View) -> Unit) {
    views.forEach { view -> view?.clickNoRepeat (interval,action = { onClick(it) })}
}
