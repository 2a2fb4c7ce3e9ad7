/*
 * Shows a bottom dialog with a text field and passes the entered text to the listener once it
 * passes a length check. If the input fails the check, the dialog stays open and shows a toast so
 * the user can correct it. The close button dismisses the dialog without calling back.
 */
package com.zaldadex.jiafutong.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.widgets.ClearEditText

object InputAmountDialog {
    fun show(context: Context, listener: InputAmountListener) {
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.mine_dialog_layout_input_amount, null)
        val mClose = view.findViewById<ImageView>(R.id.mClose)
        val mSure = view.findViewById<TextView>(R.id.mSure)
        val mAmount = view.findViewById<ClearEditText>(R.id.mAmount)

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mClose.setOnClickListener { dialog.dismiss() }
        mSure.setOnClickListener {
            // The same field text is checked and then passed on unchanged, with no trimming.
            if (checkCardNumber(mAmount.text.toString(), context)) {
                listener.onAmountEntered(mAmount.text.toString())
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Accepts any string of 16 or more characters and counts every character, not just digits.
     * "1234567890123456" passes, while a 15-character string fails and shows a short toast.
     */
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
