/*
 * Models a card-list query result as nested data classes: the outer response passes its info class
 * to BaseResponse as the type argument, and that info holds a code, a message and a list of
 * Serializable card items whose fields are all nullable Strings.
 */
package com.zaldadex.jiafutong.model.data.payment.card

import com.zaldadex.jiafutong.model.data.base.BaseResponse

import java.io.Serializable

/**
 * The type argument binds BaseResponse's generic payload to the nested info class.
 */
class QueryOnlineOfficeBankcardResponse : BaseResponse<QueryOnlineOfficeBankcardResponse.QueryOnlineOfficeBankcardInfo>() {

    /**
     * Unlike the item fields, code, msg and resultList are non-null, and resultList is a
     * MutableList that callers can change in place.
     */
    data class QueryOnlineOfficeBankcardInfo(
        val code: String,
        val msg: String,
        val resultList: MutableList<QueryOnlineOfficeBankcardItemInfo>
    )


    //查询线上线下聚合卡列表
    data class QueryOnlineOfficeBankcardItemInfo(
        val certNumber: String?,
        val accountBank: String?,
        val bankProvinceName: String?,
        val phoneNumber: String?,
        val accountName: String?,
        val bankCountyName: String?,
        val cardType: String?,
        val bankName: String?,
        val bankCityName: String?,
        val cardNumber: String?,
        val status: String?,
        val backGroundImageUrl: String?,
        val logoImageUrl: String?,
        val id: String?,
        val openProvince: String?,
        val openCity: String?,
        val area: String?,
        val provinceName: String?,
        val cityName: String?,
        val openBankName: String?,
        val openBankCode: String?,
        val bankCode: String?,
        val subCode: String?,
        val subName: String?,
        val centerUid: String?,
        val isSettle: String?,
        val isWithdraw: String?,
        val signUpStatus: String?,
        val sort: String?
    ) : Serializable
}
