/*
 * Shows a centered modal dialog with four text buttons and forwards each tap to the given
 * PolicyListener. The privacy and agreement taps only notify the listener and leave the dialog
 * open. The agree and refuse taps call the listener first and then dismiss. Because cancelling is
 * switched off, those two buttons are the only way the dialog closes.
 */
package com.zaldadex.jiafutong.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.zaldadex.jiafutong.R

object UserPolicyDialog {
    interface PolicyListener {
        fun onPrivacyClick()
        fun onUserAgreementClick()
        fun onAgree()
        fun onRefuse()
    }
    fun show(context: Context, listener: PolicyListener) {
        val mDialog = Dialog(context, R.style.DialogTheme)
        val mRootView = LayoutInflater.from(context).inflate(R.layout.home_dialog_layout_user_policy, null)
        mDialog.setContentView(mRootView)
        // Back presses and taps outside the dialog both do nothing, so the user must choose agree
        // or refuse.
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        val dialogWindow = mDialog.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        dialogWindow.setWindowAnimations(R.style.dialog_anim_style)
        // -2 is WRAP_CONTENT for width and height, so the window sizes itself to the inflated
        // layout.
        dialogWindow.setLayout(-2, -2)
        mDialog.show()
        val tvPolicy = mRootView.findViewById<TextView>(R.id.tvPolicy)
        val tvUserAgreement = mRootView.findViewById<TextView>(R.id.mUserAgreement)
        val tvAgree = mRootView.findViewById<TextView>(R.id.mAgree)
        val tvRefuse = mRootView.findViewById<TextView>(R.id.mRefuse)
        tvPolicy.setOnClickListener { listener?.onPrivacyClick() }
        tvUserAgreement.setOnClickListener {listener?.onUserAgreementClick() }
        tvAgree.setOnClickListener {
            listener.onAgree()
            mDialog.dismiss()
        }
        tvRefuse.setOnClickListener {
            listener.onRefuse()
            mDialog.dismiss()
        }

    }
}
