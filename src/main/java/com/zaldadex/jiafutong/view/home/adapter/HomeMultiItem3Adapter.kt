/*
 * Fills the new-style grid rows: the picture comes from the item's menuImg, while the caption is
 * the goodsName rather than a menu name.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

/** The business items of a menu: each item's picture over its name. */
class HomeMultiItem3Adapter :
    BaseQuickAdapter<PageBusShopListResponse.SonMenuItemInfo, BaseViewHolder>(R.layout.home_layout_rv_item_home_new_style) {
    override fun convert(helper: BaseViewHolder, item: PageBusShopListResponse.SonMenuItemInfo) {
        // A null menuImg is replaced by an empty string, so loadImage always receives a non-null
        // address.
        FrescoUtils.loadImage(item.menuImg ?: "", helper.getView<SimpleDraweeView>(R.id.mIV))
        helper.setText(R.id.mTV, item.goodsName)
    }
}
