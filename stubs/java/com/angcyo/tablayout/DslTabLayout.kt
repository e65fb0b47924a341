// Stand-in for DslTabLayout (com.angcyo.tablayout, not served): a row whose child views are the tabs; a click selects one.
package com.angcyo.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class DslTabLayoutConfig {
    /** (fromIndex, selectIndexList, reselect, fromUser) */
    var onSelectIndexChange: (Int, List<Int>, Boolean, Boolean) -> Unit = { _, _, _, _ -> }
}

/**
 * DslTabLayout extends ViewGroup and lays out its tabs itself; this stub is a LinearLayout, so its
 * tabs follow LinearLayout's rules, which give a horizontal row by default.
 */
class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val tabLayoutConfig = DslTabLayoutConfig()

    var currentItemIndex = -1
        private set

    fun configTabLayoutConfig(config: DslTabLayoutConfig.() -> Unit = {}) {
        tabLayoutConfig.config()
    }

    fun setCurrentItem(index: Int, notify: Boolean = true, fromUser: Boolean = false) {
        if (index != currentItemIndex) select(index, notify, fromUser)
    }

    private fun select(index: Int, notify: Boolean, fromUser: Boolean) {
        if (index !in 0 until childCount) return
        val from = currentItemIndex
        currentItemIndex = index
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
        if (notify) tabLayoutConfig.onSelectIndexChange(from, listOf(index), from == index, fromUser)
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { select(indexOfChild(it), true, true) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (currentItemIndex < 0) select(0, false, false)
    }
}
