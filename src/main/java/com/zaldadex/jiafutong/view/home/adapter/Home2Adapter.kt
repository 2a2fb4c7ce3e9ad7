/*
 * Shows app menu entries in the home_layout_rv_item_home_new_style row. Each row gets the menu
 * image through FrescoUtils and the menu name as its label, the same binding HomeAdapter does with
 * another layout.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.AppMenuInfoResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

class Home2Adapter : BaseQuickAdapter<AppMenuInfoResponse.MenuInfo, BaseViewHolder>(R.layout.home_layout_rv_item_home_new_style) {
    override fun convert(helper: BaseViewHolder, item: AppMenuInfoResponse.MenuInfo) {
        FrescoUtils.loadImage(item.menuImg?:"",helper.getView<SimpleDraweeView>(R.id.mIV))
        helper.setText(R.id.mTV,item.name)
    }
}
