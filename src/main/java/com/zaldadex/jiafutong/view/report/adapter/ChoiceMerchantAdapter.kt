/*
 * Binds plain strings to single-text rows. setMerchantTypes replaces the whole list at once
 * through setNewData.
 */
package com.zaldadex.jiafutong.view.report.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R

/**
 * One row per merchant type name.
 */
class ChoiceMerchantAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.report_layout_rv_item_choice_merchant) {

    fun setMerchantTypes(types: List<String>) {
        setNewData(types)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.mName, item)
    }
}
