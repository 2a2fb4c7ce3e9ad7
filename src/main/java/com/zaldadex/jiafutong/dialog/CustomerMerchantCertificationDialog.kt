/*
 * Shows the certification notice as a centred dialog built anew on each call and held by nothing
 * else. Unlike ConfirmCollectDialog, it does not turn off closing by an outside touch.
 */
package com.zaldadex.jiafutong.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zaldadex.jiafutong.R

object CustomerMerchantCertificationDialog {
    /**
     * 商户认证说明弹窗 (WeChat collect tab); its button closes it.
     */
    fun show(activity: Activity) {
        val dialog = Dialog(activity, R.style.DialogTheme)
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.customer_merchant_certification_dialog_layout, null)
        val mClose = view.findViewById<TextView>(R.id.mCertificationClose)!!

        dialog.setContentView(view)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.dialog_anim_style)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The click listener is set after show; a click can only arrive later on the main thread,
        // so this order makes no difference.
        dialog.show()

        mClose.setOnClickListener { dialog.dismiss() }
    }
}
