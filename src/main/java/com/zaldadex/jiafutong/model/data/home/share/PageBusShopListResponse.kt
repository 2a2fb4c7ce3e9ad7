/*
 * Envelope for a list of goods items. Each item carries its name, urls and image, price and profit
 * text split into value and unit strings, rgtLevel and isBest.
 */
package com.zaldadex.jiafutong.model.data.home.share

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

class PageBusShopListResponse : BaseResponse<PageBusShopListResponse.SonMenuInfo>() {
    data class SonMenuInfo(
        val code: String?,
        val msg: String?,
        val busShopInfoVOList: List<SonMenuItemInfo>
    )

    /**
     * isBest "1" marks a picked item; it is read through isBest().
     */
    data class SonMenuItemInfo(
        val goodsName: String?,
        val goodsUrl: String?,
        val menuImg: String?,
        val goodsAdv: String?,
        val goodsDesc: String?,
        val goodsPriceStr: String?,
        val goodsPriceUnit: String?,
        val goodsPriceDetailStr: String?,
        val totalProfitAmtStr: String?,
        val totalProfitAmtUnit: String?,
        val busRgtProfitAmtStr: String?,
        val busRgtProfitAmtUnit: String?,
        val rgtLevel: String?,
        private val isBest: String?
    ) : Serializable {
        /**
         * isBest is private, so Kotlin generates no getter for it, and this function can take the
         * JVM name isBest() without a clash. The field still counts in equals, hashCode, toString
         * and copy.
         */
        fun isBest(): String? = isBest
    }
}
