/*
 * Dialog with a given theme whose content comes from a layout resource.
 */
package app.dialog

import android.app.Dialog
import android.content.Context

class CommonDialog(context: Context, themeResId: Int, layoutResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(layoutResId)
    }
}
