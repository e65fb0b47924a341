/*
 * Turns tab selection changes into fragment switches on the activity held by the config object.
 */
package com.dalsarix.desk.activity

class TabSelectLambda(
    private val configAction: TabConfigLambda
) : (Int, List<Int>, Boolean, Boolean) -> Unit {
    /**
     * Only selectList is read; tabs other than 0 or 1 change nothing.
     */
    override fun invoke(
        index: Int,
        selectList: List<Int>,
        fromClick: Boolean,
        fromInit: Boolean
    ) {
        // The first selected tab decides which fragment is shown
        when (selectList.first()) {
            0 -> {
                configAction.activity.showFragment(2)
            }
            1 -> {
                configAction.activity.showFragment(3)
            }
        }
    }
}
