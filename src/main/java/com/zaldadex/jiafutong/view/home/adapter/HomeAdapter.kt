/*
 * Shows app menu entries in the home_layout_rv_item_home row. The menu image loads through
 * FrescoUtils, with an empty string in place of a null URL, and the name fills the text view.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.AppMenuInfoResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

class HomeAdapter : BaseQuickAdapter<AppMenuInfoResponse.MenuInfo,BaseViewHolder>(R.layout.home_layout_rv_item_home) {
    override fun convert(helper: BaseViewHolder, item: AppMenuInfoResponse.MenuInfo) {
        FrescoUtils.loadImage(item.menuImg?:"",helper.getView<SimpleDraweeView>(R.id.mIV))
        helper.setText(R.id.mTV,item.name)
    }
}
