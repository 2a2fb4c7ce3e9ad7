/*
 * Binds one points entry: day, time, rule description and the integral value, then colors the
 * value and picks the icon by its sign.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.mine.IntegralResponse

/**
 *  @describe 福分List子项
 */
class IntegralItemAdapter : BaseQuickAdapter<IntegralResponse.IntegralInfoItem, BaseViewHolder>(R.layout.mine_layout_rv_item2_integral) {

    override fun convert(holder: BaseViewHolder?, info: IntegralResponse.IntegralInfoItem?) {
        if (holder != null && info != null) {
            holder.setText(R.id.mDay, info.day)
            holder.setText(R.id.mDate, info.time)
            holder.setText(R.id.mTvRule, info.desc)
            // The value is shown with toString, so a negative keeps its minus sign, e.g. -20
            // displays as "-20".
            holder.setText(R.id.mIntegral, info.integral.toString())
            // Zero counts as a gain. 0 or more gets red text and the add icon, a negative gets
            // gray text and the minus icon, e.g. 5 is red and -5 is gray.
            if (info.integral >= 0) {
                holder.setTextColor(R.id.mIntegral,
                    mContext.resources.getColor(R.color.font_red))
                holder.setImageResource(R.id.mIvIcon, R.drawable.mine_icon_add)
            } else {
                holder.setTextColor(R.id.mIntegral,
                    mContext.resources.getColor(R.color.font_gray))
                holder.setImageResource(R.id.mIvIcon, R.drawable.mine_icon_minus)
            }
        }
    }
}
