/*
 * Shows a centred modal dialog that reports a finished collection. Each call builds a new Dialog
 * that nothing else holds, so only its own button or the back key can close it.
 */
package com.zaldadex.jiafutong.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zaldadex.jiafutong.R

object ConfirmCollectDialog {
    /**
     * 收款成功弹窗: shows the collected amount; its button closes it after telling the listener.
     */
    fun show(activity: Activity, amount: String, listener: ConfirmDrawListener) {
        val dialog = Dialog(activity, R.style.DialogTheme)
        val view = LayoutInflater.from(activity).inflate(R.layout.confirm_collect_dialog_layout, null)
        val mAmount = view.findViewById<TextView>(R.id.mConfirmCollectAmount)!!
        val mOk = view.findViewById<TextView>(R.id.mConfirmCollectOk)!!

        dialog.setContentView(view)
        // Touches outside do not close it, but the back key still can, and in that case onConfirm
        // is not called.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()

        mAmount.text = amount
        mOk.setOnClickListener {
            // The listener runs before dismiss. onConfirm has an empty default body, so an
            // implementation may leave it out.
            listener.onConfirm()
            dialog.dismiss()
        }
    }

    interface ConfirmDrawListener {
        fun onConfirm() {
        }
    }
}
