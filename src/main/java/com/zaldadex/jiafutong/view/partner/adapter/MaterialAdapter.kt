/*
 * Shows each material, which is a bare image URL string, as one image loaded through FrescoUtils
 * into the row's mSDV view.
 */
package com.zaldadex.jiafutong.view.partner.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.utils.FrescoUtils

class MaterialAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.partner_layout_rv_item_material) {

    override fun convert(helper: BaseViewHolder, item: String) {
        FrescoUtils.loadImage(item, helper.getView(R.id.mSDV))
    }
}
