/*
 * Fills the menu grid rows, loading each menu's image through FrescoUtils into the drawee view and
 * setting the menu name below it.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.HomePageAppMenuInfoResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

/** The app menu grid: each menu's picture over its name. */
class HomeMultiItem1Adapter :
    BaseQuickAdapter<HomePageAppMenuInfoResponse.HomePageMenuInfo, BaseViewHolder>(R.layout.home_layout_rv_item_home) {
    override fun convert(helper: BaseViewHolder, item: HomePageAppMenuInfoResponse.HomePageMenuInfo) {
        // A null menuImg is replaced by an empty string, so loadImage always receives a non-null
        // address.
        FrescoUtils.loadImage(item.menuImg ?: "", helper.getView<SimpleDraweeView>(R.id.mIV))
        helper.setText(R.id.mTV, item.menuName)
    }
}
