/*
 * Binds one settlement-record row per AllOfficeInfo, with date, serial number and reward amount.
 * The fourth column shows the settlement status; unlike DbxqAdapter, there is no total amount
 * column.
 */
package com.zaldadex.jiafutong.view.home.adapter.syxq

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.hdcx.ActiveAllOfficeResponse

class KtxqAdapter : BaseQuickAdapter<ActiveAllOfficeResponse.AllOfficeInfo, BaseViewHolder>(R.layout.home_layout_rv_item_syxq) {
    override fun convert(helper: BaseViewHolder, item: ActiveAllOfficeResponse.AllOfficeInfo) {

        helper
            .setText(R.id.mTV1, item.activeDate)
            .setText(R.id.mTV2, item.productSN)
            .setText(R.id.mTV3, item.rewardAmt)

        // Status "0" writes the settled label and "1" the unsettled label into mTV4; other values
        // leave it untouched.
        when (item.settleStatus) {
            "0" -> {
                helper.setText(R.id.mTV4,"已结算")
            }
            "1" -> {
                helper.setText(R.id.mTV4,"未结算")

            }
        }
    }
}
