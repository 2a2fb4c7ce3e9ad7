/*
 * Binds each totals record straight into a list row, one text view per field with no formatting.
 * The type field fills the view with id mTime.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.TotalResponse

class TotalAdapter :
    BaseQuickAdapter<TotalResponse.TotalInfo, BaseViewHolder>(R.layout.home_layout_rv_item_total) {

    override fun convert(helper: BaseViewHolder, item: TotalResponse.TotalInfo) {
        helper.setText(R.id.mTitle, item.title)
        helper.setText(R.id.mTime, item.type)
        helper.setText(R.id.mAmount, item.amount)
        helper.setText(R.id.mReward, item.reward)
        helper.setText(R.id.mDate, item.date)
        helper.setText(R.id.mDay, item.day)
    }
}
