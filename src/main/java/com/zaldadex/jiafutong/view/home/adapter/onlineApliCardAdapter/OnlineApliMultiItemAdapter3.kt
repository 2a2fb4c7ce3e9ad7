/*
 * Binds goods entries into popular-item rows that show a name, a description, and either a price
 * line or a remark. Whether a price unit is present decides which of the two areas is visible. The
 * unit text then decides whether the unit is printed after the price.
 */
package com.zaldadex.jiafutong.view.home.adapter.onlineApliCardAdapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.model.data.home.share.PageBusShopListResponse
import com.zaldadex.jiafutong.utils.BigDecimalUtils

class OnlineApliMultiItemAdapter3 : BaseQuickAdapter<PageBusShopListResponse.SonMenuItemInfo, BaseViewHolder>(
    R.layout.home_onlinappliction_multi_item_popular_rv_item) {

    override fun convert(holder: BaseViewHolder?, item: PageBusShopListResponse.SonMenuItemInfo) {
        // A null holder makes the whole binding a no-op.
        holder?.apply {
            setText(R.id.mName, item.goodsName)
            setText(R.id.mDescription, item.goodsAdv)

            val mRemarkTV = getView<TextView>(R.id.mRemarkTV)
            val mBottomLL = getView<LinearLayout>(R.id.mBottomLL)

            item.goodsAdv
            // Both visibilities are set on each branch, so a reused row does not keep the other
            // branch's layout.
            if (item.goodsPriceUnit.isNullOrBlank()) {
                mBottomLL.visibility = View.GONE
                mRemarkTV.visibility = View.VISIBLE
                setText(R.id.mRemarkTV,item.goodsAdv)
            } else {
                // Order matters: the "元" test runs first, so unit "万元" prints only the price, such
                // as "5", while unit "万" prints "5 万".
                if (item.goodsPriceUnit?.contains("元") == true) {
                    setText(R.id.mAmount, item.goodsPriceStr.toString())
                } else if (item.goodsPriceUnit?.contains("万") == true) {
                    setText(R.id.mAmount, "${item.goodsPriceStr.toString()} ${item.goodsPriceUnit}")
                } else {
                    setText(R.id.mAmount, item.goodsPriceStr.toString())
                }

                mBottomLL.visibility = View.VISIBLE
                mRemarkTV.visibility = View.GONE
            }
        }
    }

    private fun isOverTenThousand(s: String): Boolean {
        return BigDecimalUtils.isGreaterThan(s,"10000")
    }
}
