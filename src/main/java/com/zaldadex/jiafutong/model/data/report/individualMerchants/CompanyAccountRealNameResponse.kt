/*
 * A BaseResponse whose single payload, CompanyAccountRealNameItem, is the merchant's full record.
 * It covers identity with certificate dates and photos, and the settlement card with bank, branch
 * and card photos. It also covers the business category, region and shop photos. Every field is
 * nullable text, so a missing value arrives as null.
 */
package com.zaldadex.jiafutong.model.data.report.individualMerchants

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

/**
 * Only the nested item is Serializable, so the item, not this response, is what can be serialized
 * whole.
 */
class CompanyAccountRealNameResponse : BaseResponse<CompanyAccountRealNameResponse.CompanyAccountRealNameItem>() {
    /**
     * Real name, settlement card and business data of the merchant; province, city and area are
     * region codes, the *Name fields their names.
     */
    data class CompanyAccountRealNameItem(
        val code: String?,
        val msg: String?,
        val realName: String?,
        val certNo: String?,
        val certStime: String?,
        val certEtime: String?,
        val certFace: String?,
        val certBack: String?,
        val certBody: String?,
        val accountNo: String?,
        val bankName: String?,
        val bankCode: String?,
        val subCode: String?,
        val subName: String?,
        val reservedMobile: String?,
        val openProvince: String?,
        val openCity: String?,
        val openProvinceName: String?,
        val openCityName: String?,
        val bankImg: String?,
        val bankImgBack: String?,
        val busiName: String?,
        val busiMccCode: String?,
        val busiMccName: String?,
        val province: String?,
        val city: String?,
        val area: String?,
        val provinceName: String?,
        val cityName: String?,
        val areaName: String?,
        val officeAddr: String?,
        val busiPlacePho: String?,
        val busiDoorPho: String?,
        val busiCashierPho: String?,
        val busiLicPho: String?,
        val busiLicHoldPho: String?,
        val busiOtherPho: String?
    ) : Serializable
}
