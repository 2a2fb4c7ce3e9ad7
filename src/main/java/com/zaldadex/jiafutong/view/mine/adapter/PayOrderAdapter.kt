/*
 * Binds an online trade list row with the channel name, transaction time, amount and a Chinese
 * label for the status code. Fields are passed to the views as they arrive, without formatting.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse

// 线上交易
class PayOrderAdapter : BaseQuickAdapter<OnlineTradeListResponse.OnlineTradeInfo, BaseViewHolder>(R.layout.mine_layout_rv_item_pay_order) {

    @SuppressLint("WrongConstant")
    override fun convert(helper: BaseViewHolder?, item: OnlineTradeListResponse.OnlineTradeInfo) {
        // The item is non-null, but a null holder skips the bind entirely.
        if (helper != null) {
            helper.setText(R.id.mChannelName, item.channelName)
            helper.setText(R.id.mTransactionTimeValue, item.txnTime)
            helper.setText(R.id.mAmount, item.amount)
            // There is no else branch. A code outside 0 to 3 leaves mStatus unchanged, so a
            // recycled holder keeps the previous row's label.
            when (item.status) {     // 0 成功  1 处理中  2 失败  3 未支付
                "0" -> helper.setText(R.id.mStatus, "成功")
                "1" -> helper.setText(R.id.mStatus, "处理中")
                "2" -> helper.setText(R.id.mStatus, "失败")
                "3" -> helper.setText(R.id.mStatus, "未支付")
            }
        }
    }
}
