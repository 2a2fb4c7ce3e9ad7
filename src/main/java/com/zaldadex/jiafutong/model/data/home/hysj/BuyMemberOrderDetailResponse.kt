/*
 * Membership purchase order detail reply type, giving BaseResponse the nested
 * BuyMemberOrderDetailInfo payload.
 */
package com.zaldadex.jiafutong.model.data.home.hysj

import com.zaldadex.jiafutong.model.data.base.BaseResponse
import java.io.Serializable

/**
 * 创建开通中心订单查看订单详情
 */
class BuyMemberOrderDetailResponse :
    BaseResponse<BuyMemberOrderDetailResponse.BuyMemberOrderDetailInfo>() {

    /**
     * Implements Serializable so it can go through Java serialization, and its fields are
     * read-only vals. Amounts such as mbrAmt and disAmt are nullable strings, not numbers.
     */
    data class BuyMemberOrderDetailInfo(
        val code: String?,
        val msg: String?,
        val body: String?,
        val officeCode: String?,
        val officeName: String?,
        val mbrCode: String?,
        val mbrName: String?,
        val mbrAmt: String?,
        val disAmt: String?,//优惠金额
        val status: String?,//状态
        val orderCode: String?
    ) : Serializable
}
