/*
 * Binds a revenue record row with its name and formatted amount in 元. It hides the separator line
 * on the last row and on any row whose name equals the last row's.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.RevenueRecordResponse
import com.zaldadex.jiafutong.utils.BigDecimalUtils

class RecordAdapter :
    BaseQuickAdapter<RevenueRecordResponse.RecordInfo, BaseViewHolder>(R.layout.mine_layout_rv_item3_revenue_records) {

    /**
     * The comparison reads the adapter's full data list, so this depends on the whole list as well
     * as on the current item.
     */
    override fun convert(helper: BaseViewHolder?, item: RevenueRecordResponse.RecordInfo) {
        if (helper != null) {
            helper.setText(R.id.mTime, item.revenueName)
            helper.setText(R.id.mRevenueValue, "${BigDecimalUtils.formatAmount(item.revenue)}元")

            // 名称与最后一条相同时隐藏 mLineTV
            if (item.revenueName == data[data.size - 1].revenueName) {
                // Passing false to setGone hides mLineTV. A row named like the final entry
                // therefore shows no separator.
                helper.setGone(R.id.mLineTV, false)
            } else {
                // Passing true keeps the separator visible on rows whose names differ from the
                // last entry's.
                helper.setGone(R.id.mLineTV, true)
            }
        }
    }
}
