/*
 * Click callback for CommonPopup buttons; the view may be null.
 */
package app.update

import android.view.View

interface PopupClickListener {
    fun onClick(view: View?)
}
