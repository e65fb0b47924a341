/*
 * Shows a small dialog with a spinner and an optional message, laid out in code rather than from a
 * layout resource. The nested Builder collects the cancel options and the message, and applies
 * them after constructing the dialog.
 */
package app.common.core.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

class LoadingDialog(context: Context, message: String?) : Dialog(context) {

    init {
        // 16dp in pixels for the current screen density, used both for the outer padding and the
        // gap between spinner and text.
        val pad = SizeUtils.dp2px(16f)
        val root = LinearLayout(context)
        root.gravity = Gravity.CENTER_VERTICAL
        root.setPadding(pad, pad, pad, pad)
        root.addView(ProgressBar(context))
        root.addView(TextView(context).apply {
            text = message
            setPadding(pad, 0, 0, 0)
        })
        setContentView(root)
    }

    class Builder(private val context: Context) {
        /**
         * Both cancel flags start true, so build() with no setters gives a dialog that back or an
         * outside tap dismisses.
         */
        private var isCancelable = true
        private var isCanceledOutside = true
        private var message: String? = null

        fun setCancelable(cancelable: Boolean) = apply { isCancelable = cancelable }

        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { isCanceledOutside = cancel }

        fun setMessage(message: String) = apply { this.message = message }

        fun build(): LoadingDialog {
            val dialog = LoadingDialog(context, message)
            dialog.setCancelable(isCancelable)
            dialog.setCanceledOnTouchOutside(isCanceledOutside)
            return dialog
        }
    }
}
