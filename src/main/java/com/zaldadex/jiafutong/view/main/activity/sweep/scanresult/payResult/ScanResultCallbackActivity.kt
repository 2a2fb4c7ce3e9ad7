/*
 * Shows the outcome of a scan payment from the ScanCodePayInfo passed in the SCAN_PAY_RESULT
 * bundle entry: the message, the amount with a yuan sign, the merchant, and the bank name with the
 * card's last four digits. The transaction status picks the icon and whether the detail block
 * shows, and the confirm button closes the screen.
 */
package com.zaldadex.jiafutong.view.main.activity.sweep.scanresult.payResult

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.base.MvpView
import com.zaldadex.jiafutong.model.data.payment.scanning.ScanCodePayResponse

/**
 * 扫码支付结果
 */
class ScanResultCallbackActivity : BackBaseActivity() {

    /**
     * No presenter is created, since everything shown comes from the received bundle.
     */
    override fun createPresenter(): BasePresenter<MvpView>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.payment_activity_result
    }

    override fun initData() {
        super.initData()
        setTitleText("扫一扫")
        val info =
            getReceivedBundle()?.getSerializable("SCAN_PAY_RESULT") as ScanCodePayResponse.ScanCodePayInfo
        findViewById<TextView>(R.id.mTradeResult).text = info.msg
        findViewById<TextView>(R.id.mAmount).text = "￥" + info.amount
        findViewById<TextView>(R.id.mMerchantName).text = info.merchantName
        // Keeps the last four characters of the card number, so a number ending in 6789 is shown
        // as the bank name followed by (6789).
        val tailBankCode = info.cardNo?.substring(info.cardNo!!.length-4,info.cardNo!!.length)
        findViewById<TextView>(R.id.mBankName).text = info.bankName+"("+tailBankCode+")"
        // Statuses 0 and 1 both show the detail block and differ only in the icon, while 2 hides
        // the block; any other value leaves the layout's own icon and visibility.
        if(info.tranStatus == "0"){
            findViewById<ImageView>(R.id.mIV).setBackgroundResource(R.drawable.payment_icon_finish)
            findViewById<LinearLayout>(R.id.mPayInfoDetailLL).visibility = View.VISIBLE
        }
        if( info.tranStatus == "1"){
            findViewById<ImageView>(R.id.mIV).setBackgroundResource(R.drawable.payment_icon_loading)
            findViewById<LinearLayout>(R.id.mPayInfoDetailLL).visibility = View.VISIBLE
        }
        if( info.tranStatus == "2"){
            findViewById<ImageView>(R.id.mIV).setBackgroundResource(R.drawable.mine_icon_bind_result_fail)
            findViewById<LinearLayout>(R.id.mPayInfoDetailLL).visibility = View.GONE
        }
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.mConfirm).setOnClickListener {
            finish()
        }
    }
}
