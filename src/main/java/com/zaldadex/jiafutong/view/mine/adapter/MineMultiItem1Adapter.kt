/*
 * Binds one cell of the business menu grid that MineAdapter nests in its type-2 row. It shows
 * orderMenuName as the title, puts the loadImg drawable resource into mIvIcon, and loads the
 * remote menu icon into the SimpleDraweeView mSDV.
 */
package com.zaldadex.jiafutong.view.mine.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.common.BusOrderMenuListResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

/**
 * 常用功能区 RecycleView Adapter
 */
class MineMultiItem1Adapter : BaseQuickAdapter<BusOrderMenuListResponse.PageBusOrderItemInfo, BaseViewHolder>(R.layout.mine_layout_mine_multi_item_1_rv_item) {

    override fun convert(helper: BaseViewHolder, item: BusOrderMenuListResponse.PageBusOrderItemInfo) {
        helper.setText(R.id.mTvTitle, item.orderMenuName)
        helper.setImageResource(R.id.mIvIcon, item.loadImg)
        //业务icon
        val menuImg = item.menuImg ?: ""
        val view = helper.getView<View>(R.id.mSDV)
        FrescoUtils.loadImage(menuImg, view as SimpleDraweeView)
    }
}
