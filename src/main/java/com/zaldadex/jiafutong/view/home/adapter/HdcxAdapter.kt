/*
 * Shows each activity list item by loading its img URL into the row's SimpleDraweeView through
 * FrescoUtils.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.hdcx.ActiveListResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

class HdcxAdapter : BaseQuickAdapter<ActiveListResponse.ActivateItemInfo, BaseViewHolder>(R.layout.home_layout_rv_item_hdcx) {
    override fun convert(holder: BaseViewHolder?, item: ActiveListResponse.ActivateItemInfo) {
        // A null holder ends binding at once, and a null image URL becomes an empty string.
        holder ?: return
        FrescoUtils.loadImage(item.img?:"",holder.getView<SimpleDraweeView>(R.id.mIV))
    }


}
