/*
 * Shows each goods item in a list row by loading its product image into the row's SimpleDraweeView
 * through FrescoUtils.
 */
package com.zaldadex.jiafutong.view.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.GoodsResponse
import com.zaldadex.jiafutong.utils.FrescoUtils

class GoodsAdapter : BaseQuickAdapter<GoodsResponse.GoodsItemInfo, BaseViewHolder>(R.layout.home_layout_rv_item_goods) {
    override fun convert(helper: BaseViewHolder, info: GoodsResponse.GoodsItemInfo?) {
        // A null item leaves the row as it was, and a null image URL is passed on as an empty
        // string.
        info?.let {
            FrescoUtils.loadImage(info.productImgURL ?: "", helper.getView<SimpleDraweeView>(R.id.mIV))
        }
    }

}
