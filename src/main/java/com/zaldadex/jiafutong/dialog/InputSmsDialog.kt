/*
 * Shows a bottom dialog inflated from a fixed layout whose only wired control is a close button.
 * It reads no input and returns nothing to the caller.
 */
package com.zaldadex.jiafutong.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.zaldadex.jiafutong.R

object InputSmsDialog {

    fun show(context: Context) {
        val dialog = Dialog(context, R.style.DialogTheme)
        val view =
            LayoutInflater.from(context).inflate(R.layout.home_dialog_layout_input_sms, null)
        val mClose = view.findViewById<ImageView>(R.id.mClose)

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.dialog_anim_style)
        // The height is set to MATCH_PARENT here rather than WRAP_CONTENT, so the window fills the
        // screen vertically.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Dismissing is the only action wired up. Outside taps are ignored, but the back key still
        // closes the dialog because setCancelable keeps its default of true.
        mClose.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun checkCardNumber(number: String, context: Context): Boolean {
        if (number.length >= 16) {
            return true
        }
        Toast.makeText(context, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show()
        return false
    }

    interface InputAmountListener {
        fun onAmountEntered(amount: String)
    }
}
