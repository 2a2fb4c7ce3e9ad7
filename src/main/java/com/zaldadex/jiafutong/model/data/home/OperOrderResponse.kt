/*
 * Envelope whose payload carries nothing beyond code and msg.
 */
package com.zaldadex.jiafutong.model.data.home

import com.zaldadex.jiafutong.model.data.base.BaseResponse

class OperOrderResponse : BaseResponse<OperOrderResponse.OperOrderInfo>() {
    data class OperOrderInfo(
        val code: String?,
        val msg: String?
    )
}
