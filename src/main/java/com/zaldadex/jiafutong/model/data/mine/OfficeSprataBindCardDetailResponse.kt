/*
 * Defines a response type whose payload, carried through BaseResponse, is a flat record of
 * identity, account, bank and region fields, all held as strings.
 */
package com.zaldadex.jiafutong.model.data.mine

import com.zaldadex.jiafutong.model.data.base.BaseResponse

/**
 * Passing the nested record as BaseResponse's type argument ties the payload type to this
 * response.
 */
class OfficeSprataBindCardDetailResponse : BaseResponse<OfficeSprataBindCardDetailResponse.OfficeSprataBindCardDetailInfo>() {
    /**
     * Every field is a nullable String except bankImg and bankImgBack, which the constructor
     * requires to be non-null.
     */
    data class OfficeSprataBindCardDetailInfo(
        val code: String?,
        val msg: String?,
        val realName: String?,
        val certNo: String?,
        val certEtime: String?,
        val certStime: String?,
        val openProvince: String?,
        val openCity: String?,
        val bankCode: String?,
        val accountNo: String?,
        val reservedMobile: String?,
        val name: String?,
        val certNbr: String?,
        val officeCode: String?,
        val openBankCode: String?,
        val bankImg: String,
        val openBankName: String?,
        val cityName: String?,
        val certFace: String?,
        val provinceName: String?,
        val certBack: String?,
        val certBody: String?,
        val bankImgBack: String,
        val merType:String?

    )
}
