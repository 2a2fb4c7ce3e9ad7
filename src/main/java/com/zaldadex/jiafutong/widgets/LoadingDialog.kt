/*
 * Wraps one non-cancelable Dialog holding a ProgressBar; show and dismiss check isShowing, so
 * repeated calls do nothing.
 */
package com.zaldadex.jiafutong.widgets

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A modal spinner shown while a request runs. */
class LoadingDialog(context: Context) {
    private val dialog: Dialog? = Dialog(context).apply {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    fun getDialog(): Dialog? = dialog

    fun show() {
        // The comparison to false is false when the dialog is null, so a null dialog is never
        // shown.
        if (dialog?.isShowing == false) dialog.show()
    }

    fun dismiss() {
        if (dialog?.isShowing == true) dialog.dismiss()
    }
}
