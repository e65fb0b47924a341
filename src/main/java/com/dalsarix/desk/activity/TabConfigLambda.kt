/*
 * Installs a tab selection handler that reaches the activity back through this config object.
 */
package com.dalsarix.desk.activity

import com.angcyo.tablayout.DslTabLayoutConfig

class TabConfigLambda(
    val activity: OtherUserInfoActivity
) : (DslTabLayoutConfig) -> Unit {
    override fun invoke(config: DslTabLayoutConfig) {
        config.onSelectIndexChange = TabSelectLambda(this)
    }
}
