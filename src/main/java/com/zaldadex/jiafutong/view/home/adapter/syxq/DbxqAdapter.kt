/*
 * Binds one settlement-record row per AllOfficeInfo. It fills four text columns (date, serial
 * number, total amount, reward amount) and then sets a fifth column from the settlement status
 * code.
 */
package com.zaldadex.jiafutong.view.home.adapter.syxq

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.hdcx.ActiveAllOfficeResponse

class DbxqAdapter : BaseQuickAdapter<ActiveAllOfficeResponse.AllOfficeInfo, BaseViewHolder>(R.layout.home_layout_rv_item_syxq_db) {
    override fun convert(helper: BaseViewHolder, item: ActiveAllOfficeResponse.AllOfficeInfo) {

        helper
                .setText(R.id.mTV1, item.activeDate)
                .setText(R.id.mTV2, item.productSN)
                .setText(R.id.mTV3, item.totalAmt)
                .setText(R.id.mTV4, item.rewardAmt)

        // Status "0" shows the settled label and "1" shows the unsettled label; any other value
        // sets no text on mTV5.
        when (item.settleStatus) {
            "0" -> {
                helper.setText(R.id.mTV5,"已结算")
            }
            "1" -> {
                helper.setText(R.id.mTV5,"未结算")

            }
        }
    }
}
