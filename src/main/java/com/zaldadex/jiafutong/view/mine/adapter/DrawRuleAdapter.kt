/*
 * Shows one withdrawal rule by writing the rule's name followed directly by its description, with
 * no separator, into mTvRule.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.DrawRuleResponse

/**
 *  @describe 提现规则
 */
class DrawRuleAdapter : BaseQuickAdapter<DrawRuleResponse.DrawRuleInfo, BaseViewHolder>(R.layout.mine_layout_rv_item_draw_rule) {

    @SuppressLint("WrongConstant")
    override fun convert(holder: BaseViewHolder?, info: DrawRuleResponse.DrawRuleInfo?) {
        // A null holder or item leaves the row untouched.
        if (holder != null && info != null) {
            holder.setText(R.id.mTvRule, info.name + info.desc)
        }
    }
}
