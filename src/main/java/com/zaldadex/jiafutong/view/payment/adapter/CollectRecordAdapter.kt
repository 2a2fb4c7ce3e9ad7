package com.zaldadex.jiafutong.view.payment.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.quick.OnlineTradeListResponse
import com.zaldadex.jiafutong.utils.BigDecimalUtils

class CollectRecordAdapter  : BaseQuickAdapter<OnlineTradeListResponse.OnlineTradeInfo, BaseViewHolder>(R.layout.payment_activity_collect_record_item) {
    override fun convert(helper: BaseViewHolder?, item: OnlineTradeListResponse.OnlineTradeInfo) {
        if (helper != null) {
            // Status "0", "1" and "2" map to success, processing and failure, and any other status
            // shows an empty label.
            var tradingName = ""
            if (item.status == "0") tradingName = "成功"
            if (item.status == "1") tradingName = "处理中"
            if (item.status == "2") tradingName = "失败"
            helper.setText(R.id.mCollectName, tradingName)
            helper.setText(R.id.mCollectTime, item.payTime)
            // The amount goes through BigDecimalUtils.formatAmount before the yuan suffix is
            // appended.
            helper.setText(R.id.mCollectNum, BigDecimalUtils.formatAmount(item.amount)+"元")
        }
    }
}
