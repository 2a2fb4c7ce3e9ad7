/*
 * Shows each brand entry as a text row holding its title. The text color depends on the entry's
 * isCheck flag: font_fail when true, font_gray otherwise.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.hbxq.BrandResponse

class HbxqAdapter : BaseQuickAdapter<BrandResponse.BrandInfo,BaseViewHolder>(R.layout.home_layout_rv_item_brand) {
    override fun convert(holder: BaseViewHolder?, info: BrandResponse.BrandInfo?) {
        // If either argument is null, nothing is bound, so a reused row keeps the title and color
        // from its earlier item.
        if( holder == null || info == null){
            return
        }
        holder.setText(R.id.mTitleTV,info.title)
        if(info.isCheck){
            holder.setTextColor(R.id.mTitleTV,mContext.resources.getColor(R.color.font_fail))
        }else{
            holder.setTextColor(R.id.mTitleTV,mContext.resources.getColor(R.color.font_gray))
        }

    }
}
