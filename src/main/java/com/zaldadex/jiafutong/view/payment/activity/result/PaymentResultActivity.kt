/*
 * Shows the outcome of a face payment trade. The result code in the received bundle picks an icon
 * and status text, and either the confirm button or the back key closes the screen.
 */
package com.zaldadex.jiafutong.view.payment.activity.result

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.MvpView

/**
 * 结果
 */
class PaymentResultActivity : BackBaseActivity() {
    /**
     * Returning null means this screen runs without a presenter; it only reads the bundle and sets
     * views.
     */
    override fun createPresenter(): BasePresenter<MvpView>? {
        return null
    }

    override fun getLayoutId(): Int = R.layout.payment_activity_result

    override fun initData() {
        super.initData()
        setTitleText("刷脸付")
        // The value under PAYMENT_TRADE_RESULT maps "0" to success, "1" to processing and "2" to
        // failure. "3", any other value or a missing bundle leaves the layout's own icon and text.
        val resultCode = getReceivedBundle()?.getString("PAYMENT_TRADE_RESULT")
        when (resultCode) {
            "0" -> {
                findViewById<ImageView>(R.id.mIV).setBackgroundResource(R.drawable.payment_icon_finish)
                findViewById<TextView>(R.id.mTradeResult).text = "交易成功"
            }
            "1" -> {
                findViewById<ImageView>(R.id.mIV).setBackgroundResource(R.drawable.payment_icon_hanle_progress)
                findViewById<TextView>(R.id.mTradeResult).text = "交易处理中"
            }
            "2" -> {
                findViewById<ImageView>(R.id.mIV).setBackgroundResource(R.drawable.payment_icon_fail)
                findViewById<TextView>(R.id.mTradeResult).text = "交易失败"
            }
            "3" -> {
            }
        }
    }

    override fun onMultiClick(v: View) {
        // The click closes the screen only if this id equals the R.id.mConfirm bound in
        // initListeners.
        if (v.id == R.id.mConfirm) {
            onBackPressed()
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<TextView>(R.id.mConfirm).setOnClickListener(this)
    }

    /**
     * Finishes directly, so the back key behaves the same as the confirm button.
     */
    override fun onBackPressed() {
        finish()
    }
}
