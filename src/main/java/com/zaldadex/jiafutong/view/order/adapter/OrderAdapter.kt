/*
 * Fills an order row from a shopping item: name, minimum purchase, description, unit price, count
 * and total, plus the product image loaded through FrescoUtils.
 */
package com.zaldadex.jiafutong.view.order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.ShoppingResponse
import com.zaldadex.jiafutong.utils.BigDecimalUtils
import com.zaldadex.jiafutong.utils.FrescoUtils

class OrderAdapter : BaseQuickAdapter<ShoppingResponse.ShoppingItemInfo, BaseViewHolder>(R.layout.order_layout_rv_item_order) {

    override fun convert(holder: BaseViewHolder?, info: ShoppingResponse.ShoppingItemInfo?) {
        holder?.run {
            // A null item sets nothing, so a recycled row keeps whatever the previous binding
            // wrote into it.
            if (info != null) {
                setText(R.id.mTitle, info.productName)
                setText(R.id.mRise, info.buyMinCnt)
                setText(R.id.mContent, info.productDesc)
                // Unit and total amounts both go through BigDecimalUtils.formatAmount, so both
                // show the same number format.
                setText(R.id.mPrice, BigDecimalUtils.formatAmount(info.unitAmt))
                setText(R.id.mNum, info.buyCnt)
                setText(R.id.mTotal, BigDecimalUtils.formatAmount(info.totalAmt))
                FrescoUtils.loadImage(info.productListURL, getView(R.id.mSDV))
            }
        }
    }
}
