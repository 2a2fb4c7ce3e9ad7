/*
 * Shows a centered dialog with a phone number and hands that number back to the caller when the
 * confirm button is tapped. Back presses and outside taps do not close it, so only the confirm and
 * close buttons dismiss it.
 */
package com.zaldadex.jiafutong.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zaldadex.jiafutong.R

object CustomerServiceDialog {
    /**
     * 客服电话弹窗
     */
    fun show(context: Context, mobile: String, listener: CustomerServiceListener) {
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.mine_dialog_layout_customer_service, null)
        val mMobile = view.findViewById<TextView>(R.id.mMobile)
        val mConfirm = view.findViewById<TextView>(R.id.mConfirm)
        val mClose = view.findViewById<ImageView>(R.id.mClose)

        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()

        mMobile.text = mobile
        // The listener is called before dismiss, and it gets the same mobile string that the
        // dialog shows, unchanged.
        mConfirm.setOnClickListener {
            listener.onCall(mobile)
            dialog.dismiss()
        }
        mClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * The caller implements this callback. Its single method receives the number that was on
     * screen when the user confirmed.
     */
    interface CustomerServiceListener {
        fun onCall(mobile: String)
    }
}
