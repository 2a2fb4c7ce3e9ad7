/*
 * Shows the outcome of a payment using strings read from the received bundle, and closes when the
 * confirm button is tapped. initView sets the title and shows the amount, merchant and bank panel
 * only for the "付款码" title, while initData picks the result text and icon.
 */
package com.zaldadex.jiafutong.view.order.activity.payResult

import android.view.View
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import kotlinx.android.synthetic.main.order_activity_pay_result.*

class PayResultActivity : BackBaseActivity(), PayResultContract.View {

    override fun getLayoutId(): Int {
        return R.layout.order_activity_pay_result
    }

    // Creates a new PayResultPresenter on each call; createPresenter returns it as the base type.
    fun buildPresenter(): PayResultPresenter? {
        return PayResultPresenter()
    }

    override fun createPresenter(): BasePresenter<*>? {
        return buildPresenter()
    }

    override fun initView() {
        super.initView()
        // A missing PAY_TITLE becomes an empty string, so the default title is used.
        val title = getReceivedBundle()?.getString("PAY_TITLE").orEmpty()
        if (title.isNotBlank()) {
            setTitleText(title)
            if (title == "付款码") {
                mPayInfoDetailLL.visibility = View.VISIBLE
                mAmount.text = getReceivedBundle()?.getString("PAY_AMOUNT")
                mMerchantName.text = getReceivedBundle()?.getString("PAY_MERCHANT_NAME")
                mBankName.text = getReceivedBundle()?.getString("PAY_BANK_NAME")
            } else {
                mPayInfoDetailLL.visibility = View.GONE
            }
        } else setTitleText("支付结果")
    }

    override fun initListeners() {
        super.initListeners()
        mConfirm.setOnClickListener { finish() }
    }

    override fun initData() {
        super.initData()
        // An absent or blank PAY_RESULT is shown as success; any text containing "失败", such as
        // "支付失败", gets the fail icon, and all other text gets the finish icon.
        val result = getReceivedBundle()?.getString("PAY_RESULT").orEmpty()
        if (result.isNotBlank()) {
            mPayTV.text = result
            if (result.contains("失败")) {
                mIV.setImageResource(R.drawable.quick_icon_fail)
            } else {
                mIV.setImageResource(R.drawable.payment_icon_finish)
            }
        } else {
            mIV.setImageResource(R.drawable.payment_icon_finish)
            mPayTV.text = "支付成功"
        }
    }
}
