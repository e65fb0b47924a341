/*
 * Click callback with one method taking the clicked, non-null View.
 */
package app.common.core.listener

import android.view.View

interface OnClickFastListener {
    fun onClick(view: View)
}
