/*
 * Envelope for a payment order query whose payload adds a nullable payResult string.
 */
package com.zaldadex.jiafutong.model.data.order

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class QueryPayOrderResponse : BaseResponse<QueryPayOrderResponse.QueryPayOrderInfo>() {
    data class QueryPayOrderInfo(
        val code: String?,
        val msg: String?,
        val payResult: String?
    )
}
