/*
 * Binds one fund-flow row. revenueName goes into mDay and actualDate into mDate. The revenue goes
 * into mAmount, formatted by BigDecimalUtils.formatAmount and prefixed with ¥.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.ExpenditureRecordResponse
import com.zaldadex.jiafutong.utils.BigDecimalUtils

/**
 *  @describe 我的收益 资金流水
 */
class ExpenditureRecordsAdapter : BaseQuickAdapter<ExpenditureRecordResponse.ExpenditureRecordDetailInfo, BaseViewHolder>(R.layout.mine_layout_rv_item3_cash_recrds) {

    @SuppressLint("WrongConstant")
    override fun convert(holder: BaseViewHolder?, info: ExpenditureRecordResponse.ExpenditureRecordDetailInfo?) {
        // A null holder or record skips the bind without clearing the old text.
        if (holder != null && info != null) {
            holder.setText(R.id.mDay, info.revenueName)
            holder.setText(R.id.mDate, info.actualDate)
            holder.setText(R.id.mAmount, "¥" + BigDecimalUtils.formatAmount(info.revenue))
        }
    }
}
