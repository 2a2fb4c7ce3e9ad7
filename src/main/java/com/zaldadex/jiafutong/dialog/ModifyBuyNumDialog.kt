package com.zaldadex.jiafutong.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.widgets.ClearEditText

/**
 * Edits a purchase quantity. The listener fires only after checkBuyNum accepts the entered text.
 */
object ModifyBuyNumDialog {
    fun show(
        context: Context,
        maxBuyNum: String?,
        minBuyNum: String?,
        stock: String?,
        listener: ChooseBuyNumListener,
    ) {
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = LayoutInflater.from(context).inflate(R.layout.home_dialog_layout_modify_buy_num, null)
        val mDialogClearCheckCard = view.findViewById<TextView>(R.id.mConfirm)
        val mDialogBack = view.findViewById<TextView>(R.id.mDialogBack)
        val edBuyNum = view.findViewById<ClearEditText>(R.id.mNum)

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()

        mDialogBack.setOnClickListener {
            dialog.dismiss()
        }
        mDialogClearCheckCard.setOnClickListener {
            val buyNum = edBuyNum.text.toString()
            // A rejected value leaves the dialog open with a toast, so the user can correct it and
            // confirm again.
            if (checkBuyNum(buyNum, maxBuyNum, minBuyNum, stock, context)) {
                listener.onBuyNumChosen(buyNum)
                dialog.dismiss()
            }
        }
    }

    /** Validates the entered amount against the minimum, maximum and stock limits, showing a toast on failure. */
    fun checkBuyNum(
        buyNum: String,
        maxBuyNum: String?,
        minBuyNum: String?,
        stock: String?,
        context: Context
    ): Boolean {
        // Checks stop at the first failure, in this order: minimum, minimum against stock,
        // maximum, stock. With min 2, stock 1 and input 1, the user sees the minimum message, not
        // the stock one. Empty or non-numeric text fails the minimum check. A null
        // minBuyNum throws here.
        val num = buyNum.toIntOrNull()
        if (num == null || num < minBuyNum!!.toInt()) {
            showToast(context,"不能小于最低购买数量${minBuyNum!!}"+" 件")
            return false
        }

        if (minBuyNum.toInt() > stock!!.toInt()) {
            showToast(context,"最小购买数不能大于商品剩余数,请联系管理员")
            return false
        }

        if (buyNum.toInt() > maxBuyNum!!.toInt()) {
            showToast(context,"不能大于最多购买数量${maxBuyNum!!}"+" 件")
            return false
        }
        if (buyNum.toInt() > stock!!.toInt()) {
            showToast(context,"超出库存数量${stock!!}"+" 件")
            return false
        }
        return true
    }

    interface ChooseBuyNumListener {
        fun onBuyNumChosen(buyNum: String)
    }

    fun showToast(context: Context, msg: String) {
        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
