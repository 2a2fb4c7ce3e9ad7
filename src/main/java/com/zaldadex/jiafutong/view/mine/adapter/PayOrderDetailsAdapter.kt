/*
 * Binds an online trade detail row. It shows the channel name, the bank name with the last four
 * digits of the card, the amount, order number, time and a status label. The bank row is shown
 * only when a card number is present. Null text fields show as empty.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse

// 线上交易明细
class PayOrderDetailsAdapter :
    BaseQuickAdapter<OnlineTradeListResponse.OnlineTradeInfo, BaseViewHolder>(R.layout.mine_layout_rv_item_pay_order_details) {

    @SuppressLint("WrongConstant")
    override fun convert(helper: BaseViewHolder?, info: OnlineTradeListResponse.OnlineTradeInfo?) {
        // Both the holder and the item must be present, or nothing is bound.
        if (helper != null && info != null) {
            // mNameType
            helper.setText(R.id.mNameType, info.channelName)

            // 银行卡名称+尾号
            var bankNamePart = ""
            if (!info.payCardNo.isNullOrBlank()) {
                // Keeps the last four characters, so "6222021234567890" becomes " (7890)".
                bankNamePart = " (" + info.payCardNo!!.substring(info.payCardNo!!.length - 4, info.payCardNo!!.length) + ")"
            }
            // The suffix is blank exactly when the card number was blank, so the bank row is
            // hidden whenever there is no card.
            if (bankNamePart.isNullOrBlank()) helper.getView<LinearLayout>(R.id.mBankNameLL).visibility = View.GONE
            else helper.getView<LinearLayout>(R.id.mBankNameLL).visibility = View.VISIBLE
            helper.setText(R.id.mBankName, info.bankName?.plus(bankNamePart))

            // Null values become empty strings, so a recycled holder does not keep the previous
            // row's text.
            helper.setText(R.id.mAmount, info.amount ?: "")
            helper.setText(R.id.mOrderNum, info.orderCode ?: "")
            helper.setText(R.id.mOrderTime, info.txnTime ?: "")
            // Any code outside 0 to 3 leaves the previous label in place.
            when (info.status) {     // 0 成功  1 处理中  2 失败  3 未支付
                "0" -> helper.setText(R.id.mStatus, "成功")
                "1" -> helper.setText(R.id.mStatus, "处理中")
                "2" -> helper.setText(R.id.mStatus, "失败")
                "3" -> helper.setText(R.id.mStatus, "未支付")
            }
        }
    }

}
