/*
 * Declares a BaseResponse subclass whose payload carries channel, merchant, trade and amount
 * details, with every field optional except code and msg.
 */
package com.zaldadex.jiafutong.model.data.payment.aggregate

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class OnLinePosResponse : BaseResponse<OnLinePosResponse.OnLinePosInfo>() {
    /**
     * Amount and createTime stay raw strings here, so nothing in this type parses them as numbers
     * or dates.
     */
    data class OnLinePosInfo(
        val code: String,
        val msg: String,
        val channelMerchantNo: String?,
        val reportStatus: String?,
        val channelBusinessNo: String?,
        val tradeNum: String?,
        val notifyUrl: String?,
        val verCode: String?,
        val amount: String?,
        val channelCode: String?,
        val createTime: String?
    )
}
