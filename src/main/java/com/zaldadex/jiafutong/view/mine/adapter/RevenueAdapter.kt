/*
 * Binds an earnings detail row with the payment date, profit amount in 元, order code, a settlement
 * status and a source label. The status maps "0" and "1" to labels and shows every other code as
 * failed, so each row always gets a status. The source label goes through the public sourceText
 * field: convert overwrites it for each row just before using it, so any value set from outside is
 * replaced on the next bind.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.OfficeEarnDetailResponse
import com.zaldadex.jiafutong.utils.StringUtils

class RevenueAdapter : BaseQuickAdapter<OfficeEarnDetailResponse.EarnDetailInfo, BaseViewHolder>(R.layout.mine_layout_rv_item2_revenue_records) {

    /**
     * One value is shared by all rows and overwritten in convert for every row.
     */
    var sourceText: String = ""

    /**
     * A null holder skips the row. A null item is not expected, since the parameter is non-null.
     */
    override fun convert(helper: BaseViewHolder?, item: OfficeEarnDetailResponse.EarnDetailInfo) {
        if (helper != null) {
            helper.setText(R.id.mTransactionTimeValue, item.payDate)
            // Adds a space and 元 after the formatted profit amount.
            helper.setText(R.id.mAmount, "${StringUtils.formatDecimal(item.profitAmt)} 元")
            helper.setText(R.id.mOrderNumValue, item.orderCode)
            // 0 已入账  1 未入账  其他 交易失败
            when (item.status) {
                "0" -> helper.setText(R.id.mStatus, "已入账")
                "1" -> helper.setText(R.id.mStatus, "未入账")
                else -> helper.setText(R.id.mStatus, "交易失败")
            }
            // earnType codes 1, 3, 4 and 5 set a label; any other code clears sourceText.
            when (item.earnType) {
                "1" -> sourceText = "交易分润"
                "3" -> sourceText = "会员奖励"
                "4" -> sourceText = "开通奖励"
                "5" -> sourceText = "交易达标"
                else -> sourceText = ""
            }
            // Uses the value just computed for this item, so a row never shows another row's
            // source.
            helper.setText(R.id.mSource, sourceText)
        }
    }

}
