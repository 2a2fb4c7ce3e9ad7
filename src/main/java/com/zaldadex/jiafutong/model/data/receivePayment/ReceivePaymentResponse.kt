/*
 * A BaseResponse whose payload carries a code and a message plus a trade number and a URL, all
 * nullable text.
 */
package com.zaldadex.jiafutong.model.data.receivePayment

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class ReceivePaymentResponse : BaseResponse<ReceivePaymentResponse.ReceivePaymentInfo>() {
    data class ReceivePaymentInfo(
        val code: String?,
        val msg: String?,
        val tradeNum: String?,
        val unionUrl: String?
    )
}
