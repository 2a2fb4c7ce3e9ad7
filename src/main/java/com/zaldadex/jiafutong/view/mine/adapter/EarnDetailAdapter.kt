/*
 * Binds one earnings-detail row: pay date, profit amount formatted by StringUtils with a 元 suffix,
 * order code, a status label chosen from the status code, and a source label. The source is held
 * by the adapter, set through setSource and written into every row on each bind.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.OfficeEarnDetailResponse
import com.zaldadex.jiafutong.utils.StringUtils

/**
 *  @describe 收益记录 收益明细
 */
class EarnDetailAdapter : BaseQuickAdapter<OfficeEarnDetailResponse.EarnDetailInfo, BaseViewHolder>(R.layout.mine_layout_rv_item2_revenue_records) {

    /**
     * Shared by all rows and empty until setSource is called. A later change appears only on rows
     * bound after it.
     */
    private var source: String = ""

    override fun convert(holder: BaseViewHolder?, item: OfficeEarnDetailResponse.EarnDetailInfo) {
        if (holder != null) {
            holder.setText(R.id.mPayDate, item.payDate)
            holder.setText(R.id.mAmount, StringUtils.formatDecimal(item.profitAmt) + " 元")
            holder.setText(R.id.mName, item.orderCode)
            //0-已入账 1-未入账 2-冻结收益
            when (item.status) {
                "0" -> {
                    holder.setText(R.id.mState, "已入账")
                }
                "1" -> {
                    holder.setText(R.id.mState, "未入账")
                }
                "2" -> {
                    holder.setText(R.id.mState, "冻结收益")
                }
                else -> {
                    // Any status other than "0", "1" or "2", including null, falls back to the
                    // pending label.
                    holder.setText(R.id.mState, "待入账")
                }
            }
            holder.setText(R.id.mSource, source)
        }
    }

    fun setSource(source: String?) {
        this.source = source ?: ""
    }
}
