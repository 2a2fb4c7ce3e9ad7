/*
 * Shows a centered confirmation dialog with an amount and a payment method label. The listener is
 * called only when the confirm button is tapped. Both strings are shown as given, with no
 * formatting or checks. Back presses and outside taps do not close the dialog.
 */
package com.zaldadex.jiafutong.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zaldadex.jiafutong.R

object GoToPayConfirmDialog {
    /**
     * 确认支付弹窗
     */
    fun show(
        context: Context,
        amount: String,
        paymentMethod: String,
        listener: CustomerServiceListener
    ) {
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.home_goto_payconfirm_activity, null)
        val mAmount = view.findViewById<TextView>(R.id.mAmount)
        val mPayMethod = view.findViewById<TextView>(R.id.mPayMethod)
        val mConfirmPayment = view.findViewById<TextView>(R.id.mConfirmPayment)
        val mClosePayment = view.findViewById<TextView>(R.id.mClosePayment)

        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()

        mAmount.text = amount
        mPayMethod.text = paymentMethod

        // Confirming calls the listener and then closes the dialog. The close button only
        // dismisses and makes no callback, so the caller gets no signal when the user cancels.
        mConfirmPayment.setOnClickListener {
            listener.onConfirm()
            dialog.dismiss()
        }

        mClosePayment.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * This single callback fires on confirmation and receives neither the amount nor the method,
     * so the caller must keep track of those values itself.
     */
    interface CustomerServiceListener {
        fun onConfirm()
    }
}
